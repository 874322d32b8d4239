package de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntryRoot;

import java.awt.BorderLayout;
import java.util.function.UnaryOperator;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.DocumentFilter;

/**
 * Wraps the constraints of one editable cell of an input table row. For every line of the table the
 * helper creates a fresh editor ({@link Cell}) from these constraints.
 */
public class ITConstraintsHelper {

    /**
     * Base of the constraints of an editable cell: the column the cell edits, its width weight and
     * the number of columns and lines it spans.
     */
    public abstract static class FieldConstraints {

        /**
         * Kept for subclasses; this class does not use it.
         */
        protected final AbstractEntryRoot entry;
        protected final ColumnType columnType;
        protected final int width;
        protected final int columns;
        protected final int lines;

        protected FieldConstraints(AbstractEntryRoot entry, ColumnType columnType, int width, int columns, int lines) {
            this.entry = entry;
            this.columnType = columnType;
            // A negative width becomes 0, while span and lines are at least 1.
            this.width = Math.max(0, width);
            this.columns = Math.max(1, columns);
            this.lines = Math.max(1, lines);
        }

        public ColumnType getColumnType() {
            return columnType;
        }

        public int getWidth() {
            // The width weight covers every spanned column, e.g. width 10 over 3 columns gives 30.
            return width * columns;
        }

        public int getLines() {
            return lines;
        }

        /**
         * Creates the editor of one table line.
         */
        public abstract Cell createCell();
    }

    /**
     * The editor of one cell in one table line. Values are exchanged in the storage format of the
     * column; an empty editor gives null.
     */
    public interface Cell {

        JComponent getComponent();

        ColumnType getColumnType();

        String getValue();

        void setValue(String value);

        boolean isEmpty();

        void clear();

        void setEnabled(boolean enabled);
    }

    /**
     * A cell edited in a text field, with an optional unit label behind it. The converters turn the
     * shown text into the stored value and back.
     */
    public static class TextCell implements Cell {

        protected final ColumnType columnType;
        protected final JPanel panel;
        protected final JTextField textField;
        /**
         * Either converter may be null; the text then passes through unchanged.
         */
        private final UnaryOperator<String> toStorage;
        private final UnaryOperator<String> toDisplay;

        public TextCell(ColumnType columnType, String unit, DocumentFilter filter, UnaryOperator<String> toStorage,
                        UnaryOperator<String> toDisplay) {
            this.columnType = columnType;
            this.toStorage = toStorage;
            this.toDisplay = toDisplay;
            panel = new JPanel(new BorderLayout());
            panel.setBackground(Colors.INPUT_FIELD_BACKGROUND);
            textField = new JTextField();
            textField.setFont(Fonts.FONT_STANDARD);
            textField.setBackground(Colors.INPUT_FIELD_BACKGROUND);
            if (filter != null) {
                ((AbstractDocument) textField.getDocument()).setDocumentFilter(filter);
            }
            panel.add(textField, BorderLayout.CENTER);
            // A null or empty unit adds no label, so the text field takes the full width.
            if (unit != null && !unit.isEmpty()) {
                JLabel unitLabel = new JLabel(unit);
                unitLabel.setFont(Fonts.FONT_STANDARD);
                unitLabel.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
                panel.add(unitLabel, BorderLayout.EAST);
            }
        }

        public JTextField getTextField() {
            return textField;
        }

        @Override
        public JComponent getComponent() {
            return panel;
        }

        @Override
        public ColumnType getColumnType() {
            return columnType;
        }

        @Override
        public String getValue() {
            // Whitespace-only text counts as no value, and the converter receives the trimmed
            // text.
            String text = textField.getText().trim();
            if (text.isEmpty()) {
                return null;
            }
            return toStorage == null ? text : toStorage.apply(text);
        }

        @Override
        public void setValue(String value) {
            // Null and empty values clear the field without calling the converter.
            if (value == null || value.isEmpty()) {
                textField.setText("");
                return;
            }
            textField.setText(toDisplay == null ? value : toDisplay.apply(value));
            // Moving the caret to the start shows the beginning of a long value instead of its
            // end.
            textField.setCaretPosition(0);
        }

        @Override
        public boolean isEmpty() {
            // This agrees with getValue: empty exactly when getValue returns null.
            return textField.getText().trim().isEmpty();
        }

        @Override
        public void clear() {
            textField.setText("");
        }

        @Override
        public void setEnabled(boolean enabled) {
            // Only the text field is disabled; the unit label stays as it is.
            textField.setEnabled(enabled);
        }
    }

    private final FieldConstraints constraints;

    public ITConstraintsHelper(FieldConstraints constraints) {
        this.constraints = constraints;
    }

    public FieldConstraints getConstraints() {
        return constraints;
    }

    public Cell createCell() {
        return constraints.createCell();
    }
}
