package de.fentalia.vetmed.xbook.api.helper;

/**
 * Splits qualified column names of the form "[database.]table.Column".
 */
public final class ColumnHelper {

    private ColumnHelper() {
    }

    /**
     * Returns the table part of a qualified column name: "finding.Date" and "db.finding.Date" give
     * "finding"; a name without a table gives "".
     */
    public static String getTableName(String columnName) {
        if (columnName == null) {
            return "";
        }
        int last = columnName.lastIndexOf('.');
        if (last < 0) {
            return "";
        }
        String qualifier = columnName.substring(0, last);
        // Only the segment before the last dot counts: "a.b.c.D" gives "c". Without a second dot,
        // lastIndexOf gives -1, and +1 keeps the whole qualifier.
        return qualifier.substring(qualifier.lastIndexOf('.') + 1);
    }

    /**
     * Returns the column name without database and table prefix: "finding.Date" gives "Date"; a
     * name without prefix is returned unchanged.
     */
    public static String removeDatabaseName(String columnName) {
        if (columnName == null) {
            return null;
        }
        // With no dot, -1 + 1 = 0 returns the name unchanged. A trailing dot gives "".
        return columnName.substring(columnName.lastIndexOf('.') + 1);
    }
}
