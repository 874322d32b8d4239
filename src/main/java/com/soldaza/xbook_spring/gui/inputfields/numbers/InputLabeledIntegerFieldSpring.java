package com.soldaza.xbook_spring.gui.inputfields.numbers;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.numeric.ILabeledIntegerField;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.numbers.InputIntegerField;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Input field for a whole number with a label, e.g. a unit, shown behind the text field. The text
 * field and the label sit in multiPanel, where subclasses may add more components.
 */
public class InputLabeledIntegerFieldSpring extends InputIntegerField implements ILabeledIntegerField {

    private final String label;
    protected JPanel multiPanel;

    public InputLabeledIntegerFieldSpring(ColumnType columnType, String label) {
        super(columnType);
        this.label = label;
    }

    @Override
    protected void createFieldInput() {
        multiPanel = new JPanel(new BorderLayout());
        multiPanel.setOpaque(false);
        multiPanel.add(BorderLayout.CENTER, textField);
        JLabel unitLabel = new JLabel(label);
        unitLabel.setFont(Fonts.FONT_STANDARD);
        unitLabel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 6));
        multiPanel.add(BorderLayout.EAST, unitLabel);
        add(BorderLayout.CENTER, multiPanel);
    }
}
