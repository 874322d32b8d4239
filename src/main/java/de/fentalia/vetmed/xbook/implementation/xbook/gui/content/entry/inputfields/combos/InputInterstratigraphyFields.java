/*
 * Base for input fields that record links from the current entry to other entries in one
 * hierarchy, stored as rows of other id, other database number and hierarchy name in one table.
 * Available entries come from the subclass's getInterstratigraphyData, keyed by the item chosen in
 * an optional acpp field; selecting a new item there reloads them. load matches each stored row of
 * this hierarchy against those entries. It adds the match to the list, or, after a warning dialog,
 * a placeholder built from the key. save writes the list back. load reads interstratigraphyData,
 * so reloadAvailableValues, which createFieldInput calls, must have run first.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.combos;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.datatype.DataTableOld;
import de.fentalia.vetmed.xbook.api.datatype.InterstratigraphyData;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.exception.NoRightException;
import de.fentalia.vetmed.xbook.api.exception.NotConnectedException;
import de.fentalia.vetmed.xbook.api.exception.NotLoadedException;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractBaseEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractInterstratigraphyManager;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputDynamicComboBoxList;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous.InputIdDbnrField;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract class for displaying input fields for definition the interstratigraphy of an item.<br>
 * If new classes for interstratigraphy are added, extend this class to reflect the table to save to.
 */
public abstract class InputInterstratigraphyFields<T extends InterstratigraphyData>
        extends AbstractInputDynamicComboBoxList<T> {

    private static final Logger logger = LoggerFactory.getLogger(InputInterstratigraphyFields.class);

    /**
     * Instance of {@link AbstractInterstratigraphyManager.Hierarchy}
     */
    private final AbstractInterstratigraphyManager.Hierarchy hierarchy;
    /**
     * Optional selector whose chosen id and database id form the key for loading available values.
     * When it is null, values are loaded with a null key.
     */
    private final InputIdDbnrField acppField;


    /**
     * Available entries as last loaded by reloadAvailableValues; load searches its values for
     * stored keys. After a reload it is never null, because a null result is replaced with an
     * empty map.
     */
    private LinkedHashMap<String, T> interstratigraphyData;
    /**
     * Used for the plausibility check in checkIfValueIsValid.
     */
    private final AbstractBaseEntryManager manager;


    /**
     * Constructor for InputInterstratigraphyFields.
     *
     * @param manager the manager
     * @param displayName the displayed name
     * @param tableName the table
     * @param hierarchy the hierarchy
     * @param acppField the acpp field
     */
    public InputInterstratigraphyFields(AbstractBaseEntryManager manager, String displayName, String tableName,
                                        AbstractInterstratigraphyManager.Hierarchy hierarchy, InputIdDbnrField acppField) {
        // The column type exports nothing, and rows are read from and written to tableName.
        super(new ColumnType(displayName, ColumnType.Type.VALUE, ColumnType.ExportType.NONE), tableName);
        this.hierarchy = hierarchy;
        this.acppField = acppField;
        this.manager = manager;

        if (acppField != null) {
            // Only SELECTED events reload, so the deselect event that comes with a change does not
            // cause a second load.
            acppField.addItemListener(e -> {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    reloadAvailableValues();
                }
            });
        }
        setGridY(2);
    }

    @Override
    public void load(DataSetOld data) {
        // getOrCreateDataTable lets a data set without this table simply yield no rows.
        DataTableOld dataTable = data.getOrCreateDataTable(table);
        try {
            for (DataRow list : dataTable) {
                // The table can hold rows of other hierarchies, so only rows whose HIERARCHY
                // equals this field's hierarchy name are used.
                String hr = list.get("HIERARCHY");
                if (hr.equals(hierarchy.toString())) {
                    int otherId = Integer.parseInt(list.get(AbstractInterstratigraphyManager.OTHER_INTERSTRATIGRAPHY_ID));
                    int otherDbNumber =
                            Integer.parseInt(list.get(AbstractInterstratigraphyManager.OTHER_INTERSTRATIGRAPHY_DATABASE_NUMBER));
                    Key key = new Key(otherId, otherDbNumber);
                    // This is a linear scan that uses the first item whose key equals the stored
                    // key. For example, stored id 12 with database number 3 matches only an item
                    // keyed 12/3.
                    boolean found = false;
                    for (T item : interstratigraphyData.values()) {
                        if (!item.getKey().equals(key)) {
                            continue;
                        }
                        found = true;
                        // checkIfValueIsValid always returns true, so a found item is always
                        // added; the check can only raise a warning.
                        if (checkIfValueIsValid(item.getKey(), data.getProjectKey())) {
                            dynamicCombo.addItemToList(item);
                        }
                        break;
                    }
                    // A stored link whose key is not among the available values is still kept. The
                    // user is warned, and a placeholder built from the key is added so that save
                    // writes the link again.
                    if (!found) {
                        displayEntryInvalidError(key);
                        dynamicCombo.addItemToList(getInterstratigraphyDataWithMissingValues(key));
                    }
                }
            }
        } catch (NumberFormatException ignored) {
            // rows with non-numeric keys are skipped
        }

    }

    /**
     * Gets interstratigraphy data with missing values.
     *
     * @param key the key
     */
    protected abstract T getInterstratigraphyDataWithMissingValues(Key key);

    /**
     * Shows an error if the entry is not valid; the value is kept in any case.
     */
    private boolean checkIfValueIsValid(Key key, Key pkey) {
        // The database check runs only when the feature configuration enables plausibility checks.
        // A failed statement is printed and no dialog is shown.
        if (mainFrame.getController().getFeatureConfiguration().isPlausibilityCheckAvailable()) {
            try {
                boolean valid = this.manager.isEntryValid(pkey, key);
                if (!valid) {
                    displayEntryInvalidError(key);
                }
            } catch (StatementNotExecutedException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Marks the field as having loaded an invalid value and switches to error styling before the
     * modal dialog opens; clear resets both. The message shows the key as id/database id, e.g.
     * 12/3.
     */
    private void displayEntryInvalidError(Key key) {
        invalidValueLoaded = true;
        setErrorStyle();
        JOptionPane.showMessageDialog(this,
                Loc.get("INVALID_VALUES_DETECTED_DIALOG_MESSAGE", key.getID() + "/" + key.getDBID(),
                        columnType.getDisplayName()),
                Loc.get("INVALID_VALUES_DETECTED"), JOptionPane.WARNING_MESSAGE);
    }

    @Override
    public void save(DataSetOld data) {
        DataTableOld dataTable = data.getOrCreateDataTable(table);
        // Each list element becomes one appended row, in list order. The hierarchy name is stored
        // with it so load can tell this field's rows apart from those of other hierarchies in the
        // same table.
        for (int i = 0; i < dynamicCombo.getListModel().size(); i++) {
            InterstratigraphyData inter = (InterstratigraphyData) dynamicCombo.getListModel().getElementAt(i);
            DataRow row = new DataRow(table);
            row.put(AbstractInterstratigraphyManager.OTHER_INTERSTRATIGRAPHY_ID, inter.getKey().getID());
            row.put(AbstractInterstratigraphyManager.OTHER_INTERSTRATIGRAPHY_DATABASE_NUMBER, inter.getKey().getDBID());
            row.put("HIERARCHY", hierarchy.toString());
            dataTable.add(row);
        }
    }

    /**
     * Loads in the interstratigraphyData according to the AcPP selected in the {@link InputIdDbnrField acppField}.
     */
    protected void reloadAvailableValues() {
        try {
            // With an acpp field, a current selection that gives an invalid key leads to an empty
            // map instead of a lookup.
            if (acppField != null) {
                String selectedID = this.acppField.getSelectedID();
                String selectedDBID = this.acppField.getSelectedDBID();
                Key key = new Key(selectedID, selectedDBID);
                if (key.isValidKey()) {
                    interstratigraphyData = getInterstratigraphyData(key);
                } else {
                    interstratigraphyData = new LinkedHashMap<>();
                }
            } else {
                // Without an acpp field, subclasses receive a null key and must load their values
                // without it.
                Key key = null;
                interstratigraphyData = getInterstratigraphyData(key);
            }
        } catch (NotLoggedInException | NotLoadedException | NoRightException
                 | StatementNotExecutedException e) {
            // Data errors are only logged, while connection and I/O errors also show an offline
            // notice in the footer. In both cases the previously loaded map stays in place.
            logger.error("Exception", e);
        } catch (NotConnectedException | IOException e) {
            logger.error("Exception", e);
            Footer.displayError(Loc.get("WORKING_OFFLINE"));
        }

        // Covers a subclass returning null and a first call that failed before any map was
        // assigned.
        if (interstratigraphyData == null) {
            interstratigraphyData = new LinkedHashMap<>();
        }

        // The current selection is saved before the items are replaced and then applied again to
        // the refilled combo box.
        InterstratigraphyData bak = (InterstratigraphyData) dynamicCombo.getComboBox().getSelectedItem();
        dynamicCombo.getComboBox().removeAllItems();
        dynamicCombo.setItems(interstratigraphyData);
        dynamicCombo.getComboBox().setSelectedItem(bak);
    }

    /**
     * Gets available items.
     *
     * @param key the key to the corresponding item in the AcPP table
     *
     * @return the items
     */
    protected abstract LinkedHashMap<String, T> getInterstratigraphyData(Key key) throws
            NotLoadedException, NotConnectedException, StatementNotExecutedException, IOException, NoRightException,
            NotLoggedInException;

    @Override
    public void reload() {
        if (apiControllerAccess.isProjectLoaded()) {
            // Values are only fetched while a project is loaded.
            reloadAvailableValues();
        }
    }

    @Override
    public T getEmptyItem() {
        return null;
    }

    @Override
    public ArrayList<Component> getMyFocusableComponents() {
        // Builds a fresh list instead of extending the parent's, so the focusable components are
        // exactly the combo box, the add button, the remove button and the list, in that order.
        ArrayList<Component> list = new ArrayList<>();
        list.add(dynamicCombo.getComboBox());
        list.add(dynamicCombo.getButtonAdd().getButton());
        list.add(dynamicCombo.getButtonRemove().getButton());
        list.add(dynamicCombo.getList());
        return list;
    }

    @Override
    public void actionOnFocusLost() {
        // Whatever is selected in the combo box is added to the list before the parent's
        // focus-lost handling runs.
        dynamicCombo.addInputToList();
        super.actionOnFocusLost();
    }

    @Override
    public Comparator<InterstratigraphyData> getComparator() {
        return (o1, o2) -> {
            // Nulls sort first. Otherwise items are ordered numerically by primary number, so "9"
            // precedes "10", although string order would put "10" first.
            if (o1 == null) {
                return -1;
            } else if (o2 == null) {
                return 1;
            }
            Integer i1 = Integer.parseInt(o1.getPrimaryNumber());
            Integer i2 = Integer.parseInt(o2.getPrimaryNumber());
            return i1.compareTo(i2);
        };
    }

    @Override
    protected void createFieldInput() {
        super.createFieldInput();
        // Non-editable, so only loaded values can be picked; the values are loaded right after the
        // combo box exists.
        dynamicCombo.getComboBox().setEditable(false);
        reloadAvailableValues();
    }

    @Override
    public void clear() {
        super.clear();
        // Resets the invalid flag and the error styling set by displayEntryInvalidError.
        invalidValueLoaded = false;
        setDefaultStyle(true);
    }
}
