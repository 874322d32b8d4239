package de.fentalia.vetmed.xbook.api.datatype.right;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;

/**
 * One right (identified by the column that stores it, e.g. the read right) and whether it is
 * granted.
 */
public class Rights {

    private final ColumnType columnType;
    private final boolean right;

    public Rights(ColumnType columnType, boolean right) {
        this.columnType = columnType;
        this.right = right;
    }

    public ColumnType getColumnType() {
        return columnType;
    }

    public boolean hasRight() {
        return right;
    }

    @Override
    public String toString() {
        // The column type must not be null here, or building the text fails.
        return columnType.getDisplayName() + ": " + right;
    }
}
