/*
 * Builds date cells on top of the shared TextCell, handing it one conversion to storage and one to
 * display. toStorage parses the text with InputDateChooser.parse and gives null when it does not
 * parse. toDisplay shows the NO_DATE marker as empty text. On focus loss, a parseable text is
 * rewritten in the display pattern.
 */
package de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.ITConstraintsHelper;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntryRoot;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous.InputDateChooser;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Constraints of a table cell that takes a date. Dates are typed and shown as dd.MM.yyyy
 * (yyyy-MM-dd is accepted too) and stored as yyyy-MM-dd; text that is no date is shown in red and
 * not stored.
 */
public class DateChooserConstraints extends ITConstraintsHelper.FieldConstraints {

    public DateChooserConstraints(AbstractEntryRoot entry, ColumnType columnType, int width, int columns, int lines) {
        super(entry, columnType, width, columns, lines);
    }

    @Override
    public ITConstraintsHelper.Cell createCell() {
        ITConstraintsHelper.TextCell cell = new ITConstraintsHelper.TextCell(columnType, null, null,
                DateChooserConstraints::toStorage, DateChooserConstraints::toDisplay);
        // The foreground at creation is kept so that it can be restored once the text is valid
        // again.
        Color normal = cell.getTextField().getForeground();
        cell.getTextField().addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                String text = cell.getTextField().getText().trim();
                Date date = InputDateChooser.parse(text);
                if (date != null) {
                    cell.getTextField().setText(new SimpleDateFormat(InputDateChooser.DISPLAY_PATTERN).format(date));
                }
                // Empty text counts as valid, so clearing a red field restores the normal colour.
                cell.getTextField().setForeground(text.isEmpty() || date != null ? normal : Color.RED);
            }
        });
        return cell;
    }

    private static String toStorage(String text) {
        Date date = InputDateChooser.parse(text);
        return date == null ? null : new SimpleDateFormat(InputDateChooser.STORAGE_PATTERN).format(date);
    }

    private static String toDisplay(String value) {
        if (InputDateChooser.NO_DATE.equals(value)) {
            return "";
        }
        Date date = InputDateChooser.parse(value);
        // A stored value that does not parse is shown unchanged rather than dropped.
        return date == null ? value : new SimpleDateFormat(InputDateChooser.DISPLAY_PATTERN).format(date);
    }
}
