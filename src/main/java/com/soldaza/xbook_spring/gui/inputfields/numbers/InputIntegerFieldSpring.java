/*
 * Integer input field that moves its text to and from a DataSetOld row for its table as a plain
 * string, with no parsing or validation in load or save.
 */
package com.soldaza.xbook_spring.gui.inputfields.numbers;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.numeric.IIntegerField;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.numbers.InputIntegerField;

public class InputIntegerFieldSpring extends InputIntegerField implements IIntegerField {
    public InputIntegerFieldSpring(ColumnType columnType) {
        super(columnType);
    }

    @Override
    public void load(DataSetOld data) {
        String value = data.getDataRowForTable(getTableName()).get(columnType);
        // A missing (null) or empty stored value both show as an empty text field.
        if (value != null && !value.isEmpty()) {
            textField.setText(value);
        } else {
            textField.setText("");
        }
    }

    @Override
    public void save(DataSetOld data) {
        DataRow list = data.getDataRowForTable(getTableName());
        // Stores the raw text, which may be empty or non-numeric, under the column name.
        list.put(columnType.getColumnName(), textField.getText());
    }

    @Override
    public String getStringRepresentation() {
        return textField.getText();
    }
}
