/*
 * Builds plain text cells for an input table. Each createCell call returns a new TextCell with no
 * unit, no document filter, and no conversion to storage or display. Nothing is kept between
 * calls.
 */
package de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.ITConstraintsHelper;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntryRoot;

/**
 * Constraints of a table cell edited as free text.
 */
public class TextFieldConstraints extends ITConstraintsHelper.FieldConstraints {

    public TextFieldConstraints(AbstractEntryRoot entry, ColumnType columnType, int width, int columns, int lines) {
        super(entry, columnType, width, columns, lines);
    }

    @Override
    public ITConstraintsHelper.Cell createCell() {
        return new ITConstraintsHelper.TextCell(columnType, null, null, null, null);
    }
}
