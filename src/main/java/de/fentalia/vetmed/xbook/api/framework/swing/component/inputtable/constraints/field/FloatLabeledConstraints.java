package de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.ITConstraintsHelper;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntryRoot;

/**
 * Constraints of a table cell that takes a decimal number, shown with a unit label behind it.
 */
public class FloatLabeledConstraints extends ITConstraintsHelper.FieldConstraints {

    /**
     * Passed to the cell as the label shown behind the number.
     */
    private final String unit;

    public FloatLabeledConstraints(AbstractEntryRoot entry, ColumnType columnType, int width, int columns, int lines, String unit) {
        super(entry, columnType, width, columns, lines);
        this.unit = unit;
    }

    @Override
    public ITConstraintsHelper.Cell createCell() {
        // Same decimal filter and storage form as FloatConstraints; only the label differs.
        return FloatConstraints.createDecimalCell(columnType, unit);
    }
}
