package de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.ITConstraintsHelper;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntryRoot;

import java.awt.Toolkit;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Constraints of a table cell that takes a decimal number. A comma may be typed as the decimal
 * separator; the value is stored with a dot ("1,5" is stored as "1.5").
 */
public class FloatConstraints extends ITConstraintsHelper.FieldConstraints {

    /**
     * Matches every prefix of a decimal as it is typed, such as "-", "1,", ",5" or "-1.25". It
     * allows at most one separator and a minus only in front.
     */
    private static final Pattern DECIMAL = Pattern.compile("-?\\d*([.,]\\d*)?");

    public FloatConstraints(AbstractEntryRoot entry, ColumnType columnType, int width, int columns, int lines) {
        super(entry, columnType, width, columns, lines);
    }

    @Override
    public ITConstraintsHelper.Cell createCell() {
        return createDecimalCell(columnType, null);
    }

    /**
     * Shared with FloatLabeledConstraints; unit is null for a plain cell.
     */
    static ITConstraintsHelper.Cell createDecimalCell(ColumnType columnType, String unit) {
        return new ITConstraintsHelper.TextCell(columnType, unit, new DecimalFilter(), FloatConstraints::toStorage, null);
    }

    /**
     * Stores a typed decimal with a dot; a lone separator or minus stores nothing.
     */
    public static String toStorage(String text) {
        String value = text.replace(',', '.');
        // These pass the filter but are no number.
        if (value.equals("-") || value.equals(".") || value.equals("-.")) {
            return null;
        }
        // "1." becomes "1", ".5" becomes "0.5" and "-,5" becomes "-0.5".
        if (value.endsWith(".")) {
            value = value.substring(0, value.length() - 1);
        }
        if (value.startsWith(".")) {
            value = "0" + value;
        } else if (value.startsWith("-.")) {
            value = "-0" + value.substring(1);
        }
        return value;
    }

    /**
     * Refuses any edit after which the text is no decimal number.
     */
    public static class DecimalFilter extends DocumentFilter {

        @Override
        public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
            // Inserts are tested as a replacement of zero characters, so both paths apply the same
            // check.
            replace(fb, offset, 0, string, attr);
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
            // A null text removes the selected range.
            String replacement = text == null ? "" : text;
            String current = fb.getDocument().getText(0, fb.getDocument().getLength());
            // The whole text as it would be after the edit is tested, not only the new characters.
            // Typing "," into "1,5" gives "1,,5" and is refused with a beep.
            String result = current.substring(0, offset) + replacement + current.substring(offset + length);
            if (DECIMAL.matcher(result).matches()) {
                super.replace(fb, offset, length, replacement, attrs);
            } else {
                Toolkit.getDefaultToolkit().beep();
            }
        }
    }
}
