package de.fentalia.vetmed.xbook.api.datatype;

import java.util.ArrayList;

/**
 * The data of one project-bound item: its tables with their rows, the key of the project and
 * the table the item is based on.
 */
public class DataSetOld {

    /**
     * Not final because setProjectKey may replace it after construction.
     */
    protected Key projectKey;
    protected final String databaseName;
    protected final String tableName;
    private final ArrayList<DataTableOld> tables = new ArrayList<>();

    public DataSetOld(Key projectKey, String databaseName, String tableName) {
        this.projectKey = projectKey;
        this.databaseName = databaseName;
        this.tableName = tableName;
    }

    public Key getProjectKey() {
        return projectKey;
    }

    public void setProjectKey(Key projectKey) {
        this.projectKey = projectKey;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    /**
     * The table this data set is based on, e.g. "inputunit" for a finding.
     */
    public String getBaseTableName() {
        return tableName;
    }

    /**
     * Adds the rows of the given table. Rows of a table that is already present are appended to
     * it; a null table is ignored.
     */
    public void addDataTable(DataTableOld table) {
        if (table == null) {
            return;
        }
        // Tables are matched by exact, case-sensitive name, so a data set holds at most one table
        // per name.
        DataTableOld existing = getDataTable(table.getTableName());
        if (existing == null) {
            tables.add(table);
        } else if (existing != table) {
            existing.addAll(table);
        }
    }

    /**
     * Returns the table with the given name, adding an empty one if there is none.
     */
    public DataTableOld getOrCreateDataTable(String tableName) {
        DataTableOld table = getDataTable(tableName);
        if (table == null) {
            table = new DataTableOld(tableName);
            tables.add(table);
        }
        return table;
    }

    private DataTableOld getDataTable(String tableName) {
        for (DataTableOld table : tables) {
            // Every table needs a non-null name, or this comparison throws.
            if (table.getTableName().equals(tableName)) {
                return table;
            }
        }
        return null;
    }

    /**
     * Returns the first row of the given table, adding the table and an empty row if missing.
     */
    public DataRow getDataRowForTable(String tableName) {
        DataTableOld table = getOrCreateDataTable(tableName);
        // An empty table gets one row so that index 0 below always exists.
        if (table.isEmpty()) {
            table.add(new DataRow(tableName));
        }
        return table.get(0);
    }

    /**
     * Same as getDataRowForTable: the first row of the given table, created if missing.
     */
    public DataRow getDataRow(String tableName) {
        return getDataRowForTable(tableName);
    }

    /**
     * @return all tables of this data set (the list itself, not a copy)
     */
    public ArrayList<DataTableOld> getTablesList() {
        // Adding to this list directly skips the merge in addDataTable, so two tables of the same
        // name can arise.
        return tables;
    }

    /**
     * @return whether any table holds at least one row
     */
    public boolean hasEntries() {
        // A data set with only empty tables counts as having no entries.
        for (DataTableOld table : tables) {
            if (!table.isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
