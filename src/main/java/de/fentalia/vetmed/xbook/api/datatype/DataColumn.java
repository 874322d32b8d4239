package de.fentalia.vetmed.xbook.api.datatype;

/**
 * One value of a row together with the name of its column. Code-table lookups use the same pair
 * for a value and its id (the id is then kept as the column name).
 */
public class DataColumn {

    /**
     * The value is kept as text even when it was given as a number.
     */
    private final String value;
    private final String columnName;

    public DataColumn(String value, String columnName) {
        this.value = value;
        this.columnName = columnName;
    }

    public DataColumn(String value, ColumnType column) {
        this(value, column.getColumnName());
    }

    public DataColumn(int value, ColumnType column) {
        // The number is kept as its decimal text, e.g. 7 becomes "7".
        this(String.valueOf(value), column.getColumnName());
    }

    public String getValue() {
        return value;
    }

    public String getColumnName() {
        return columnName;
    }

    @Override
    public String toString() {
        // Lists and input fields show the value, not the column name.
        return value;
    }
}
