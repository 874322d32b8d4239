/*
 * Holds a filtered text field and converts between its text and an Integer. load passes the
 * column's stored text to setInteger(String), which parses it and shows it through
 * setInteger(Integer); save reads it back through getInteger, so text that does not parse is saved
 * as empty.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.numbers;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.exception.IsAMandatoryFieldException;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTextField;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.numeric.IIntegerField;
import de.fentalia.vetmed.xbook.api.gui.documentFilter.IntegerDocumentFilter;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.text.AbstractDocument;

/**
 * Input field for a whole number. Only digits and a leading minus can be typed; the number is
 * stored as text ("" when the field is empty).
 */
public class InputIntegerField extends AbstractInputElement implements IIntegerField {

    protected XTextField textField;

    public InputIntegerField(ColumnType columnType) {
        super(columnType);
        // The document filter limits what can be typed; the parsing below still guards against
        // text that is no number.
        textField = new XTextField();
        ((AbstractDocument) textField.getDocument()).setDocumentFilter(new IntegerDocumentFilter());
    }

    @Override
    protected void createFieldInput() {
        add(BorderLayout.CENTER, textField);
    }

    @Override
    public void load(DataSetOld data) {
        setInteger(getDataRow(data).get(columnType));
    }

    @Override
    public void save(DataSetOld data) throws IsAMandatoryFieldException {
        String value = getIntegerAsString();
        if (value == null) {
            value = "";
        }
        // An empty string is both the stored value and the sign that nothing was entered.
        saveValue(data, value, value.isEmpty());
    }

    @Override
    public void clear() {
        textField.setText("");
    }

    /**
     * Shows the number; text that is no whole number empties the field.
     */
    @Override
    public void setInteger(String integer) {
        if (integer == null || integer.trim().isEmpty()) {
            clear();
            return;
        }
        try {
            // Numbers beyond the int range fail here too: "3000000000" throws
            // NumberFormatException and empties the field, while " 42 " is trimmed and shown as
            // "42".
            setInteger(Integer.valueOf(integer.trim()));
        } catch (NumberFormatException e) {
            clear();
        }
    }

    @Override
    public void setInteger(Integer integer) {
        if (integer == null) {
            clear();
        } else {
            textField.setText(String.valueOf(integer));
        }
    }

    @Override
    public String getIntegerAsString() {
        Integer value = getInteger();
        return value == null ? "" : String.valueOf(value);
    }

    @Override
    public Integer getInteger() {
        String text = textField.getText().trim();
        // A lone minus is what the field holds when a negative number has been started but has no
        // digits; it counts as no number, so saving then stores "".
        if (text.isEmpty() || text.equals("-")) {
            return null;
        }
        try {
            // Leading zeros are dropped on the way through: "007" becomes 7, so getIntegerAsString
            // gives "7".
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public ArrayList<Component> getMyFocusableComponents() {
        ArrayList<Component> components = new ArrayList<>();
        components.add(textField);
        return components;
    }

    @Override
    public String getStringRepresentation() {
        return getIntegerAsString();
    }
}
