package com.soldaza.xbook_spring.datatype;

import java.util.Objects;

/**
 * An item of a filter row's column combo: the text shown, the table the column belongs to and the
 * column name the search request uses.
 */
public class FilterRowComboValue {

    /**
     * The fields are final, so an item's hash never changes while it sits in a set or map.
     */
    private final String displayValue;
    private final String tableName;
    private final String columnName;

    public FilterRowComboValue(String displayValue, String tableName, String columnName) {
        this.displayValue = displayValue;
        this.tableName = tableName;
        this.columnName = columnName;
    }

    public String getTableName() {
        return tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    /**
     * The combo shows this text.
     */
    @Override
    public String toString() {
        return displayValue;
    }

    /**
     * Equal items let a rebuilt combo select the item that was selected before.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FilterRowComboValue)) {
            return false;
        }
        FilterRowComboValue other = (FilterRowComboValue) o;
        // All three parts count. Two items with the same shown text but a different table or
        // column are different items.
        return Objects.equals(displayValue, other.displayValue)
                && Objects.equals(tableName, other.tableName)
                && Objects.equals(columnName, other.columnName);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal items give equal hashes.
        return Objects.hash(displayValue, tableName, columnName);
    }
}
