package de.fentalia.vetmed.xbook.api.datatype;

import de.fentalia.vetmed.xbook.api.helper.ColumnHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One row of a table: the values of the row keyed by column name, in the order they were put.
 * A value put with a ColumnType is stored under the column's name, so put(ColumnType, ..) and
 * put(String, ..) meet, and get(ColumnType) finds either.
 */
public class DataRow {

    private final String tableName;
    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    public DataRow(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }

    public void put(String columnName, String value) {
        values.put(columnName, value);
    }

    public void put(ColumnType column, String value) {
        values.put(column.getColumnName(), value);
    }

    public void put(ColumnType column, Integer value) {
        // A null Integer stays null instead of becoming the text "null".
        values.put(column.getColumnName(), value == null ? null : String.valueOf(value));
    }

    /**
     * Stores the value of the given column under the column's name.
     */
    public void add(DataColumn column) {
        values.put(column.getColumnName(), column.getValue());
    }

    /**
     * Copies all values of the other row into this one, replacing values of equal columns.
     */
    public void putAll(DataRow other) {
        // Columns this row already holds keep their position and take the other row's value; new
        // columns are appended in the other row's order.
        values.putAll(other.values);
    }

    public String get(ColumnType column) {
        return get(column.getColumnName());
    }

    /**
     * Returns the value stored under the column name, or null. When nothing is stored under that
     * exact name, a qualified and a plain name of the same column meet: "Timestamp" finds a value
     * stored as "finding_history.Timestamp" and vice versa.
     */
    public String get(String columnName) {
        // A null name or an exact match is answered from the map directly; the map allows a null
        // key.
        if (columnName == null || values.containsKey(columnName)) {
            return values.get(columnName);
        }
        // A name that loses a qualifier here was asked for qualified, so only its plain form is
        // tried.
        String plainName = ColumnHelper.removeDatabaseName(columnName);
        if (!plainName.equals(columnName)) {
            return values.get(plainName);
        }
        // A plain name is matched against the plain form of every stored key; the first one put
        // wins when several qualified names share it.
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (entry.getKey() != null && plainName.equals(ColumnHelper.removeDatabaseName(entry.getKey()))) {
                return entry.getValue();
            }
        }
        return null;
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    /**
     * The values of this row as columns, in the order they were put. The list is a copy.
     */
    public ArrayList<DataColumn> iterator() {
        ArrayList<DataColumn> columns = new ArrayList<>();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            columns.add(new DataColumn(entry.getValue(), entry.getKey()));
        }
        return columns;
    }

    @Override
    public String toString() {
        // The table name followed by the map, e.g. "project{name=x}".
        return tableName + values;
    }
}
