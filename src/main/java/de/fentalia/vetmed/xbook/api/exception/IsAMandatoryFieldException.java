package de.fentalia.vetmed.xbook.api.exception;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;

/**
 * Thrown when a mandatory input field is left empty; carries the column of that field.
 */
public class IsAMandatoryFieldException extends Exception {

    private final ColumnType columnType;

    public IsAMandatoryFieldException(ColumnType columnType) {
        // A null column gives a null message instead of failing, and is still stored.
        super(columnType == null ? null : columnType.getDisplayName());
        this.columnType = columnType;
    }

    public ColumnType getColumnType() {
        return columnType;
    }
}
