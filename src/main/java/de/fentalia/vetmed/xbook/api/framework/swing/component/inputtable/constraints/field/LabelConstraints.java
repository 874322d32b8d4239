package de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field;

import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntryRoot;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Constraints of a label cell, e.g. a column heading: its width weight, the columns and lines it
 * spans, the (HTML) text and the horizontal alignment (a SwingConstants value).
 */
public class LabelConstraints {

    private final AbstractEntryRoot entry;
    private final int width;
    private final int columns;
    private final int lines;
    private final String text;
    private final int alignment;

    public LabelConstraints(AbstractEntryRoot entry, int width, int columns, int lines, String text, int alignment) {
        this.entry = entry;
        // A negative width weight counts as 0, and columns and lines count as at least 1.
        this.width = Math.max(0, width);
        this.columns = Math.max(1, columns);
        this.lines = Math.max(1, lines);
        this.text = text;
        this.alignment = alignment;
    }

    public AbstractEntryRoot getEntry() {
        return entry;
    }

    /**
     * Total width weight over all spanned columns: weight 2 across 3 columns gives 6.
     */
    public int getWidth() {
        return width * columns;
    }

    public int getLines() {
        return lines;
    }

    public String getText() {
        return text;
    }

    public JLabel createLabel() {
        // JLabel renders text starting with <html> as HTML.
        JLabel label = new JLabel(text, alignment);
        label.setFont(Fonts.FONT_STANDARD);
        label.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        return label;
    }
}
