/*
 * Edits a one-line text in a text field created on first use, whose length the column type can
 * limit. load and setText write the text, save and the getters read it, all through getTextField
 * so the field exists whichever is called first.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.texts;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.exception.IsAMandatoryFieldException;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTextField;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.text.ITextField;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Input field for a one-line free text, stored as typed.
 */
public class InputTextField extends AbstractInputElement implements ITextField {

    protected XTextField textField;

    public InputTextField(ColumnType columnType) {
        super(columnType);
    }

    @Override
    protected void createFieldInput() {
        add(BorderLayout.CENTER, getTextField());
    }

    /**
     * The text field, created on first use so that text can be set before the field is built.
     */
    protected XTextField getTextField() {
        if (textField == null) {
            textField = new XTextField();
            // Only a positive maximum length sets up the limit; zero, a negative value or a
            // missing column type leave the length unlimited.
            if (columnType != null && columnType.getMaxInputLength() > 0) {
                final int max = columnType.getMaxInputLength();
                ((AbstractDocument) textField.getDocument()).setDocumentFilter(new DocumentFilter() {
                    @Override
                    public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
                            throws BadLocationException {
                        // Insertions go through replace with nothing replaced, so both paths apply
                        // the same limit.
                        replace(fb, offset, 0, string, attr);
                    }

                    @Override
                    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
                            throws BadLocationException {
                        String insert = text == null ? "" : text;
                        // The room is the maximum minus what remains after the replaced part is
                        // taken out: with a maximum of 10, 8 characters present and 2 of them
                        // selected, typing "abcdef" leaves room for 4 and inserts "abcd".
                        int room = max - (fb.getDocument().getLength() - length);
                        // If the document is already longer than the maximum, room is negative and
                        // Math.max turns it into an empty insertion instead of a failing
                        // substring.
                        super.replace(fb, offset, length, insert.length() > room ? insert.substring(0, Math.max(0, room)) : insert, attrs);
                    }
                });
            }
        }
        return textField;
    }

    @Override
    public void load(DataSetOld data) {
        String value = getDataRow(data).get(columnType);
        setText(value == null ? "" : value);
    }

    @Override
    public void save(DataSetOld data) throws IsAMandatoryFieldException {
        String text = getText();
        saveValue(data, text, text.trim().isEmpty());
    }

    @Override
    public void clear() {
        setText("");
    }

    @Override
    public void setText(String s) {
        // setText goes through the document filter, so a loaded value longer than the maximum is
        // cut to it: with a maximum of 5, "abcdefg" is shown as "abcde".
        getTextField().setText(s == null ? "" : s);
        getTextField().setCaretPosition(0);
    }

    @Override
    public String getText() {
        return getTextField().getText();
    }

    @Override
    public ArrayList<Component> getMyFocusableComponents() {
        ArrayList<Component> components = new ArrayList<>();
        components.add(getTextField());
        return components;
    }

    @Override
    public String getStringRepresentation() {
        return getText();
    }
}
