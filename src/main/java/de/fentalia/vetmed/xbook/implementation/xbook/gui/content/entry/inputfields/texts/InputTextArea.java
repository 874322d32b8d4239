/*
 * Edits a multi-line text in a wrapped, scrolling text area that is created on first use. load and
 * setText put the text in, save and the getters read it back, all through getTextArea, so the area
 * exists whichever of them is called first.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.texts;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.exception.IsAMandatoryFieldException;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.text.ITextArea;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Input field for a free text of several lines; line breaks are kept. Tab moves the focus on
 * instead of being typed.
 */
public class InputTextArea extends AbstractInputElement implements ITextArea {

    protected JTextArea textArea;

    public InputTextArea(ColumnType columnType) {
        super(columnType);
    }

    @Override
    protected void createFieldInput() {
        add(BorderLayout.CENTER, new JScrollPane(getTextArea()));
    }

    protected JTextArea getTextArea() {
        // Lazy creation means setText or load work even before createFieldInput has added the
        // area.
        if (textArea == null) {
            textArea = new JTextArea();
            textArea.setFont(Fonts.FONT_STANDARD);
            textArea.setLineWrap(true);
            textArea.setWrapStyleWord(true);
            textArea.setBackground(Colors.INPUT_FIELD_BACKGROUND);
            // Setting null makes the area inherit the traversal keys of its parent instead of
            // keeping its own, which is why Tab leaves the area rather than being inserted.
            textArea.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
            textArea.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);
        }
        return textArea;
    }

    @Override
    public void load(DataSetOld data) {
        String value = getDataRow(data).get(columnType);
        setText(value == null ? "" : value);
    }

    @Override
    public void save(DataSetOld data) throws IsAMandatoryFieldException {
        String text = getText();
        // Emptiness is judged on the trimmed text, so a text of only spaces or line breaks counts
        // as empty, while the text itself is stored untrimmed.
        saveValue(data, text, text.trim().isEmpty());
    }

    @Override
    public void clear() {
        setText("");
    }

    @Override
    public void setText(String text) {
        getTextArea().setText(text == null ? "" : text);
        // Moving the caret to the start shows the beginning of a long text rather than its end.
        getTextArea().setCaretPosition(0);
    }

    @Override
    public String getText() {
        return getTextArea().getText();
    }

    @Override
    public ArrayList<Component> getMyFocusableComponents() {
        ArrayList<Component> components = new ArrayList<>();
        components.add(getTextArea());
        return components;
    }

    @Override
    public String getStringRepresentation() {
        return getText();
    }
}
