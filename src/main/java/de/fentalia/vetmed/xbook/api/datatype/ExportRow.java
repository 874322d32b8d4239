package de.fentalia.vetmed.xbook.api.datatype;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The exported values of one entry, keyed by column. Asking for the column of a column type
 * that the row does not hold yet adds it, and adds the column's headline to the export result
 * the row belongs to.
 */
public class ExportRow {

    private final Map<ColumnType, String> headlines;
    private final LinkedHashMap<ColumnType, ExportColumn> columns = new LinkedHashMap<>();

    /**
     * @param headlines the headlines of the export result this row belongs to
     */
    public ExportRow(Map<ColumnType, String> headlines) {
        this.headlines = headlines;
    }

    /**
     * Returns the column of the given column type, adding an empty one (and its headline) if the
     * row has none.
     */
    public ExportColumn getExportColumn(ColumnType columnType) {
        // Columns are keyed by ColumnType, so the type's equals and hashCode decide which column
        // is found.
        ExportColumn column = columns.get(columnType);
        if (column == null) {
            column = new ExportColumn();
            columns.put(columnType, column);
            // A headline already present keeps its earlier text.
            headlines.putIfAbsent(columnType, columnType.getDisplayName());
        }
        return column;
    }

    /**
     * Takes over the columns of the other row; a column this row already holds gets the other
     * row's values instead of its own.
     */
    void addColumns(ExportRow other) {
        for (Map.Entry<ColumnType, ExportColumn> column : other.columns.entrySet()) {
            // Called for its side effect: it adds the headline to this row's result.
            getExportColumn(column.getKey());
            // The column object is then shared with the other row, not copied, so values added
            // later show in both rows.
            columns.put(column.getKey(), column.getValue());
        }
    }

    public boolean containsKey(ColumnType columnType) {
        return columns.containsKey(columnType);
    }

    /**
     * @return the values of the given column joined with ", ", or null if the row has no such
     *         column
     */
    public String getValue(ColumnType columnType) {
        ExportColumn column = columns.get(columnType);
        return column == null ? null : column.toString();
    }

    /**
     * The column types of this row. The set is backed by the row, so removing a column type
     * removes its value.
     */
    public Set<ColumnType> keySet() {
        // Removing a column type leaves its headline in place; iteration then gives "" for it.
        return columns.keySet();
    }
}
