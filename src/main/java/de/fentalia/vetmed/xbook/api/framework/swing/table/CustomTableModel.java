package de.fentalia.vetmed.xbook.api.framework.swing.table;

import javax.swing.table.DefaultTableModel;

/**
 * Table model of the listings: a column per headline and a fixed number of rows, filled with
 * setValueAt. The cells cannot be edited in the table, so a double click reaches the listing
 * instead of opening a cell editor.
 */
public class CustomTableModel extends DefaultTableModel {

    /**
     * @param headlines the column names; null gives a model without columns
     * @param rows the number of empty rows to create
     */
    public CustomTableModel(String[] headlines, int rows) {
        // The rows hold null cells until setValueAt fills them.
        super(headlines, rows);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Only the table's editor is blocked. setValueAt on the model still changes cells.
        return false;
    }
}
