package com.soldaza.carebook.gui.entry.inputfields;

import com.soldaza.xbook_spring.gui.inputfields.numbers.InputLabeledIntegerFieldSpring;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * An integer input field in degrees Celsius that shows a fixed leading minus
 * and stores the entered value as a negative number.
 */
public class CBFreezingAtIntegerField extends InputLabeledIntegerFieldSpring {

    /**
     * The unit label is always degrees Celsius.
     */
    public CBFreezingAtIntegerField(ColumnType columnType) {
        super(columnType, "°C");

    }

    @Override
    protected void createFieldInput() {
        super.createFieldInput();
        // The minus is a fixed label left of the text field, so the user only types the magnitude.
        JLabel label = new JLabel("-");
        label.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 6));
        label.setBackground(Colors.INPUT_FIELD_BACKGROUND);
        multiPanel.add(BorderLayout.WEST, label);
    }

    /**
     * Adds a minus to the frontal end of the given text if it doesn't start with
     * one already.
     *
     * @param text
     *
     * @return text with preceding minus
     */
    private String addMinusToText(String text) {
        // Null and empty text are returned unchanged, so a blank field stays blank instead of
        // becoming "-".
        if (text != null && !text.isEmpty() && !text.startsWith("-")) {
            text = "-" + text;
        }
        return text;
    }

    /**
     * Removes one minus from the frontal end of the given text if one exists.
     *
     * @param text
     *
     * @return text with removed minus
     */
    private String removeMinusFromText(String text) {
        // Only one leading minus is removed, so "-18" becomes "18" and "--5" becomes "-5".
        if (text != null && text.startsWith("-")) {
            text = text.substring(1);
        }
        return text;
    }

    @Override
    public void save(DataSetOld data) {
        DataRow list = data.getDataRowForTable(getTableName());
        // The stored value always carries the minus: an entry of "18" is saved as "-18".
        list.put(columnType.getColumnName(), addMinusToText(textField.getText()));
    }

    @Override
    public void load(DataSetOld data) {
        // Stored values have their minus stripped for display, so "-18" shows as "18" next to the
        // fixed minus label.
        String value = data.getDataRowForTable(getTableName()).get(columnType);
        if (value == null) {
            textField.setText("");
        } else {
            textField.setText(removeMinusFromText(value));
        }
    }

    @Override
    public String getStringRepresentation() {
        return addMinusToText(super.getStringRepresentation());
    }

    @Override
    public String getIntegerAsString() {
        return addMinusToText(super.getIntegerAsString());
    }

    @Override
    public void setInteger(Integer number) {
        if (number != null) {
            // The number is shown without its leading minus: setInteger(-18) displays "18".
            textField.setText(removeMinusFromText(String.valueOf(number)));
        } else {
            clear();
        }
    }

    @Override
    public Integer getInteger() {
        // An empty field means no value, so null is returned instead of parsing.
        if (textField.getText().isEmpty()) {
            return null;
        }
        // The displayed magnitude is negated on read: a field showing "18" returns -18.
        return Integer.parseInt(addMinusToText(textField.getText()));
    }

}
