package de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.ITConstraintsHelper;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntryRoot;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Constraints of a table cell that takes a date. Dates are typed and shown as dd.MM.yyyy
 * (yyyy-MM-dd is accepted too) and stored as yyyy-MM-dd; text that is no date is shown in red and
 * not stored.
 */
public class DateChooserConstraints extends ITConstraintsHelper.FieldConstraints {

    private static final String DISPLAY_PATTERN = "dd.MM.yyyy";
    private static final String STORAGE_PATTERN = "yyyy-MM-dd";
    private static final String NO_DATE = "0001-01-01";

    public DateChooserConstraints(AbstractEntryRoot entry, ColumnType columnType, int width, int columns, int lines) {
        super(entry, columnType, width, columns, lines);
    }

    @Override
    public ITConstraintsHelper.Cell createCell() {
        ITConstraintsHelper.TextCell cell = new ITConstraintsHelper.TextCell(columnType, null, null,
                DateChooserConstraints::toStorage, DateChooserConstraints::toDisplay);
        Color normal = cell.getTextField().getForeground();
        cell.getTextField().addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                String text = cell.getTextField().getText().trim();
                Date date = parse(text);
                if (date != null) {
                    cell.getTextField().setText(new SimpleDateFormat(DISPLAY_PATTERN).format(date));
                }
                cell.getTextField().setForeground(text.isEmpty() || date != null ? normal : Color.RED);
            }
        });
        return cell;
    }

    private static String toStorage(String text) {
        Date date = parse(text);
        return date == null ? null : new SimpleDateFormat(STORAGE_PATTERN).format(date);
    }

    private static String toDisplay(String value) {
        if (NO_DATE.equals(value)) {
            return "";
        }
        Date date = parse(value);
        return date == null ? value : new SimpleDateFormat(DISPLAY_PATTERN).format(date);
    }

    private static Date parse(String text) {
        if (text == null || text.isEmpty() || NO_DATE.equals(text)) {
            return null;
        }
        for (String pattern : new String[] {DISPLAY_PATTERN, STORAGE_PATTERN}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(text, position);
            // A parse that stops before the end ("1.2.2020x") is no date.
            if (date != null && position.getIndex() == text.length()) {
                return date;
            }
        }
        return null;
    }
}
