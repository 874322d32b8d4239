package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.combos;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.UniqueArrayList;

import javax.swing.JTextField;

/**
 * A specialized {@link InputMultiComboTextBox InputMultiComboTextBox} which gets its items by requesting the columns
 * found in the local database.<br>
 * Extend this for a table with only one field.<br>
 * The only thing that needs to be overridden is the getDataFromColumnType() method, which needs to return the correct
 * {@link ColumnType ColumnType} in order to display all saved items from which to choose from.
 */
public abstract class InputMultiComboTextBoxWithProjectData extends InputMultiComboTextBox {

    private ColumnType columnTypeToLoad;

    /**
     * Defaults to false. It reaches the combo box only in createFieldInput(), so the setter has no
     * effect on a box that already exists.
     */
    protected boolean setCustomInputAllowed;

    /**
     * Instantiates a new Input multi combo text box with project data.
     *
     * @param columnType the column type
     * @param table the table
     */
    public InputMultiComboTextBoxWithProjectData(ColumnType columnType, String table) {
        // columnTypeToLoad stays null, so reloadAvailableValues() does nothing unless
        // getDataFromColumnType() is overridden.
        super(columnType, table);
    }


    /**
     * Instantiates a new Input multi combo text box with project data.
     *
     * @param columnTypeToSave the column type
     * @param columnTypeToLoad the column type to load
     * @param table the table
     */
    public InputMultiComboTextBoxWithProjectData(ColumnType columnTypeToSave, ColumnType columnTypeToLoad, String table) {
        super(columnTypeToSave, table);
        this.columnTypeToLoad = columnTypeToLoad;
    }

    /**
     * Instantiates a new Input multi combo text box with project data.
     *
     * @param columnTypeToSave the column type
     * @param columnTypeToLoad the column type to load
     * @param table the table
     * @param setCustomInputAllowed whether custom input is allowed
     */
    public InputMultiComboTextBoxWithProjectData(ColumnType columnTypeToSave, ColumnType columnTypeToLoad, String table, boolean setCustomInputAllowed) {
        super(columnTypeToSave, table);
        this.columnTypeToLoad = columnTypeToLoad;
        this.setCustomInputAllowed = setCustomInputAllowed;
    }

    @Override
    protected void createFieldInput() {
        super.createFieldInput();
        // Starts with the blank entry selected.
        multiComboBox.getComboBox().setSelectedItem("");
        setGridY(3);
        reloadAvailableValues();
        multiComboBox.getComboBox().setCustomInputEnabled(setCustomInputAllowed);
    }

    /**
     * Reloads all currently available values for this multi combo text
     */
    public void reloadAvailableValues() {
        if (getDataFromColumnType() == null) {
            return;
        }
        String oldValue = "";
        if (multiComboBox.getComboBox() != null) {
            oldValue = (String) multiComboBox.getComboBox().getSelectedItem();
        }
        multiComboBox.getComboBox().removeAllItems();
        // The blank entry goes first, and the old value is appended so it stays selectable even if
        // it is no longer in the data.
        UniqueArrayList<String> data = new UniqueArrayList<>();
        data.add("");
        data.addAll(getData());
        data.add(oldValue);
        multiComboBox.getComboBox().setItems(data);
        // The editor text is set as well, so the visible text matches oldValue.
        multiComboBox.getComboBox().setSelectedItem(oldValue);
        ((JTextField) multiComboBox.getComboBox().getEditor().getEditorComponent()).setText(oldValue);
    }

    /**
     * Override this in a sub-class to return the correct column type to be read.
     *
     * @return the correct ColumnType for the desired table or null if none has been set yet
     */
    protected ColumnType getDataFromColumnType() {
        return columnTypeToLoad;
    }

    /**
     * Only stores the flag. It is applied when createFieldInput() runs.
     */
    public void setCustomInputAllowed(boolean setCustomInputAllowed) {
        this.setCustomInputAllowed = setCustomInputAllowed;
    }
}
