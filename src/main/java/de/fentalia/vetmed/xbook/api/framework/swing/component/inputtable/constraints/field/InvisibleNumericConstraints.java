package de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.ITConstraintsHelper;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntryRoot;

/**
 * Constraints of a hidden table cell that carries a number of the row, such as its id, from loading
 * to saving. It takes no width and does not count when deciding whether a line is empty.
 */
public class InvisibleNumericConstraints extends ITConstraintsHelper.FieldConstraints {

    public InvisibleNumericConstraints(AbstractEntryRoot entry, ColumnType columnType) {
        // Width weight 0 takes no room; the cell spans one column and one line.
        super(entry, columnType, 0, 1, 1);
    }

    @Override
    public ITConstraintsHelper.Cell createCell() {
        // No filter or conversion, so the value stays the text it was loaded as.
        ITConstraintsHelper.TextCell cell = new ITConstraintsHelper.TextCell(columnType, null, null, null, null) {
            @Override
            public boolean isEmpty() {
                // Only a key: a line holding nothing else counts as empty.
                return true;
            }
        };
        // Hidden, yet the cell still holds its value.
        cell.getComponent().setVisible(false);
        return cell;
    }
}
