package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous;

import de.fentalia.vetmed.xbook.api.database.manager.BaseEntryManager;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.datatype.EntryKey;
import de.fentalia.vetmed.xbook.api.datatype.ExportResult;
import de.fentalia.vetmed.xbook.api.datatype.ExportRow;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.exception.IsAMandatoryFieldException;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;
import de.fentalia.vetmed.xbook.implementation.xbook.controller.AbstractController;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JComboBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Input field choosing one entry of another table. The entry is identified by its id and its
 * database number, which are stored in two columns of the row; the choices are the entries of the
 * manager's table in the loaded project.
 */
public class InputIdDbnrField extends AbstractInputElement {

    private static final Logger logger = LogManager.getLogger(InputIdDbnrField.class);

    private final ColumnType dbNumberColumnType;
    private final BaseEntryManager manager;
    private final JComboBox<EntryItem> combo;

    /**
     * @param idColumnType the column holding the id of the chosen entry
     * @param dbNumberColumnType the column holding its database number
     * @param manager the manager of the table the entries are chosen from
     */
    public InputIdDbnrField(ColumnType idColumnType, ColumnType dbNumberColumnType, BaseEntryManager manager) {
        super(idColumnType);
        this.dbNumberColumnType = dbNumberColumnType;
        this.manager = manager;
        combo = new JComboBox<>();
        combo.setFont(Fonts.FONT_STANDARD);
        combo.setBackground(Colors.INPUT_FIELD_BACKGROUND);
        // Index 0 is always the item with a null key, meaning "none chosen"; clear and select rely
        // on this position.
        combo.addItem(new EntryItem(null, ""));
    }

    @Override
    protected void createFieldInput() {
        add(BorderLayout.CENTER, combo);
        // The choices are read when the field is built, and only if a controller and a manager are
        // present.
        reloadEntries();
    }

    /**
     * Reads the entries to choose from again; the chosen entry stays chosen if it still exists.
     */
    private void reloadEntries() {
        // Taken before removeAllItems, which drops the selection.
        Key selected = getSelectedKey();
        combo.removeAllItems();
        combo.addItem(new EntryItem(null, ""));
        AbstractController<?, ?> controller = getController();
        if (controller != null && manager != null) {
            try {
                ExportResult result = controller.getEntries(manager, controller.getCurrentProject(), new ArrayList<>(),
                        ColumnType.ExportType.ALL, false, 0, 0, null, false);
                // Each label joins the non-empty column values with " ; ", e.g. "12 ; Sheep";
                // empty values are skipped, so there is no leading separator.
                for (Map.Entry<EntryKey, ExportRow> entry : result.getEntries().entrySet()) {
                    StringBuilder label = new StringBuilder();
                    for (ColumnType column : entry.getValue().keySet()) {
                        String value = entry.getValue().getValue(column);
                        if (value != null && !value.isEmpty()) {
                            label.append(label.length() == 0 ? "" : " ; ").append(value);
                        }
                    }
                    combo.addItem(new EntryItem(entry.getKey().getEntryKey(), label.toString()));
                }
            } catch (Exception e) {
                // On failure only the empty item is left, plus the restored selection if its key
                // is valid.
                logger.error("Could not load the entries of " + manager.getTableName(), e);
            }
        }
        select(selected);
    }

    public void addItemListener(ItemListener listener) {
        combo.addItemListener(listener);
    }

    /**
     * The id of the chosen entry as text; "-1" if none is chosen.
     */
    public String getSelectedID() {
        Key key = getSelectedKey();
        return key == null ? NO_ID : String.valueOf(key.getID());
    }

    /**
     * The database number of the chosen entry as text; "-1" if none is chosen.
     */
    public String getSelectedDBID() {
        Key key = getSelectedKey();
        return key == null ? NO_ID : String.valueOf(key.getDBID());
    }

    private Key getSelectedKey() {
        EntryItem item = (EntryItem) combo.getSelectedItem();
        return item == null ? null : item.key;
    }

    private void select(Key key) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            Key itemKey = combo.getItemAt(i).key;
            // A null key matches only the empty item.
            if (key == null ? itemKey == null : key.equals(itemKey)) {
                combo.setSelectedIndex(i);
                return;
            }
        }
        if (key != null && key.isValidKey()) {
            // An entry that is not among the choices is kept, shown by its key.
            EntryItem item = new EntryItem(key, key.getID() + "/" + key.getDBID());
            combo.addItem(item);
            combo.setSelectedItem(item);
        } else {
            // An invalid key falls back to "none chosen".
            combo.setSelectedIndex(0);
        }
    }

    @Override
    public void load(DataSetOld data) {
        DataRow row = getDataRow(data);
        // The key is built from both columns; if it is not a valid key, the field shows no choice.
        Key key = new Key(row.get(columnType), row.get(dbNumberColumnType));
        select(key.isValidKey() ? key : null);
    }

    @Override
    public void save(DataSetOld data) throws IsAMandatoryFieldException {
        // Checked before either column is written.
        if (isMandatory() && getSelectedKey() == null) {
            throw new IsAMandatoryFieldException(columnType);
        }
        DataRow row = getDataRow(data);
        // Both columns are always written; with no choice both get NO_ID, so an earlier choice is
        // overwritten.
        row.put(columnType, getSelectedID());
        row.put(dbNumberColumnType, getSelectedDBID());
    }

    @Override
    public void clear() {
        // Index 0 is the empty item.
        combo.setSelectedIndex(0);
    }

    @Override
    public ArrayList<Component> getMyFocusableComponents() {
        ArrayList<Component> components = new ArrayList<>();
        components.add(combo);
        return components;
    }

    @Override
    public String getStringRepresentation() {
        EntryItem item = (EntryItem) combo.getSelectedItem();
        // The empty item's label is "".
        return item == null ? "" : item.label;
    }

    /**
     * An entry to choose, with its key and the text shown for it.
     */
    private static class EntryItem {

        private final Key key;
        private final String label;

        EntryItem(Key key, String label) {
            this.key = key;
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }
}
