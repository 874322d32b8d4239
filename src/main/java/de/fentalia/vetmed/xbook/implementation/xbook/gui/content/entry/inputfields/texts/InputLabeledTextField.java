/*
 * Reuses the text handling of InputTextField and changes only the layout: the text field and a
 * fixed label sit side by side in one panel.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.texts;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.text.ILabeledTextField;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Input field for a one-line free text with a label, e.g. a unit, shown behind the text field.
 */
public class InputLabeledTextField extends InputTextField implements ILabeledTextField {

    private final String label;

    public InputLabeledTextField(ColumnType columnType, String label) {
        super(columnType);
        this.label = label;
    }

    @Override
    protected void createFieldInput() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        // getTextField is called rather than reading the field, because the field is created on
        // first use.
        panel.add(BorderLayout.CENTER, getTextField());
        JLabel unitLabel = new JLabel(label);
        unitLabel.setFont(Fonts.FONT_STANDARD);
        // Six pixels of empty space on both sides separate the label from the field.
        unitLabel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 6));
        panel.add(BorderLayout.EAST, unitLabel);
        add(BorderLayout.CENTER, panel);
    }
}
