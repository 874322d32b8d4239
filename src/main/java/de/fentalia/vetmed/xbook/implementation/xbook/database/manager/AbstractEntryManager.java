package de.fentalia.vetmed.xbook.implementation.xbook.database.manager;

import de.fentalia.vetmed.xbook.api.database.xResultSet;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataTableOld;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.EntryKey;
import de.fentalia.vetmed.xbook.api.datatype.ExportResult;
import de.fentalia.vetmed.xbook.api.datatype.ExportRow;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.datatype.SearchEntryInfo;
import de.fentalia.vetmed.xbook.api.datatype.UniqueArrayList;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.history.HistoryManager;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the managers of tables whose rows belong to one entry of a project: the entry table
 * itself and the tables attached to an entry. The rows of an entry are found through the entry's
 * key columns (ID and DatabaseNumber unless a subclass uses other columns).
 */
public abstract class AbstractEntryManager extends AbstractSynchronisationManager {

    public AbstractEntryManager(String tableName, String localisedTableName, int dbId, Connection connection,
                                String databaseName) {
        super(tableName, localisedTableName, dbId, connection, databaseName);
    }

    /**
     * The column holding the id of the entry the rows belong to, for entries of the given base
     * table (null if unknown).
     */
    protected ColumnType getEntryIdColumn(String baseTableName) {
        // Subclasses whose rows point to their entry through other columns override this. Callers
        // may pass null as the base table name, so overrides must accept null.
        return ID;
    }

    /**
     * The column holding the database number of the entry the rows belong to.
     */
    protected ColumnType getEntryDatabaseIdColumn(String baseTableName) {
        return DATABASE_ID;
    }

    /**
     * The condition selecting the rows of one entry of the project.
     */
    protected String getEntryCondition(Key projectKey, Key entryKey, String baseTableName) {
        // Builds on the project condition, which starts with " WHERE ". For project 3/0 and entry
        // 5/1 it adds the conditions that the entry id column equals 5 and the database number
        // column equals 1. The key values are put in without quotes.
        return getProjectCondition(projectKey)
                + " AND " + quoteColumn(getEntryIdColumn(baseTableName).getColumnName()) + "=" + entryKey.getID()
                + " AND " + quoteColumn(getEntryDatabaseIdColumn(baseTableName).getColumnName()) + "=" + entryKey.getDBID();
    }

    /**
     * Writes the rows of this table found in the data set as the rows of its entry: rows stored
     * before are marked deleted, the given rows are stored (again) as not deleted. Every changed
     * row is marked as not synchronised.
     */
    public void save(EntryDataSet data) throws StatementNotExecutedException {
        Key projectKey = data.getProjectKey();
        Key entryKey = data.getEntryKey();
        String baseTableName = data.getBaseTableName();
        // Old rows are marked deleted before the new ones are written. A row left out of the data
        // set therefore stays deleted, while a row given again is revived by the update with
        // DELETED set to 'N'. The reverse order would delete the rows just written.
        markDeleted(getEntryCondition(projectKey, entryKey, baseTableName));
        for (DataRow row : data.getOrCreateDataTable(tableName)) {
            // An empty row would store only keys and flags. Skipping it means an entry whose rows
            // are all empty ends up with every row deleted.
            if (row.isEmpty()) {
                continue;
            }
            insertOrUpdateData(storedRow(row, baseTableName, entryKey, projectKey));
        }
        // Listeners are told once, after all rows are written.
        notifyUpdate();
    }

    /**
     * Writes the rows of this table found in the data set as the rows of each of the given
     * entries. If the data set has no rows for this table, the entries keep their rows.
     */
    public void save(EntryDataSet data, ArrayList<Key> list) throws StatementNotExecutedException {
        DataTableOld rows = data.getOrCreateDataTable(tableName);
        // Without this check the call below would mark every row of each entry deleted. An empty
        // table leaves those rows as they are.
        if (rows.isEmpty()) {
            return;
        }
        for (Key entryKey : list) {
            EntryDataSet entryData = new EntryDataSet(entryKey, data.getProjectKey(), data.getDatabaseName(),
                    data.getBaseTableName());
            // Every entry gets the same table. storedRow copies each row into a new one, so one
            // entry's keys are never written into the shared rows.
            entryData.addDataTable(rows);
            save(entryData);
        }
    }

    /**
     * Writes the rows of the given table found in the data set into this table once for each of
     * the given entries, stamped with the given time (for history tables).
     */
    public void save(EntryDataSet data, ArrayList<Key> list, String tableName, Instant now)
            throws StatementNotExecutedException {
        // The tableName parameter hides the field: rows are read from the data set's table of that
        // name but written into this manager's table. Nothing is marked deleted, so each call adds
        // rows.
        Key projectKey = data.getProjectKey();
        String baseTableName = data.getBaseTableName();
        for (Key entryKey : list) {
            for (DataRow row : data.getOrCreateDataTable(tableName)) {
                if (row.isEmpty()) {
                    continue;
                }
                DataRow stored = storedRow(row, baseTableName, entryKey, projectKey);
                // Stored as the ISO-8601 text of the instant in UTC. All rows of one call share
                // the same time.
                stored.put(HistoryManager.COLUMN_NAME_TIMESTAMP, now.toString());
                insertData(stored);
            }
        }
        notifyUpdate();
    }

    /**
     * The row as stored for the entry: its values, the entry and project keys, not deleted and
     * not synchronised.
     */
    private DataRow storedRow(DataRow row, String baseTableName, Key entryKey, Key projectKey) {
        // The given row's values go in first, so the keys and flags put afterwards win over any
        // values the row holds for those columns.
        DataRow stored = new DataRow(tableName);
        stored.putAll(row);
        stored.put(getEntryIdColumn(baseTableName), entryKey.getID());
        stored.put(getEntryDatabaseIdColumn(baseTableName), entryKey.getDBID());
        stored.put(PROJECT_ID, projectKey.getID());
        stored.put(PROJECT_DATABASE_ID, projectKey.getDBID());
        // A message number other than 0 marks the row for the next synchronisation.
        stored.put(MESSAGE_NUMBER, 1);
        stored.put(DELETED, "N");
        return stored;
    }

    /**
     * Whether a difference between the local and the server values of an entry is no real
     * conflict (e.g. two spellings of an empty value). None is ignored here.
     */
    protected boolean continueForCustomValue(HashMap<ColumnType, String> localValue,
                                             HashMap<ColumnType, String> globalValue) {
        return false;
    }

    /**
     * The not synchronised rows of the next entry of the project that has such rows. The key of
     * that entry is set into the given entry key; the table is empty if there is no such entry.
     */
    public DataTableOld getNextUncommitedEntry(EntryKey key) throws StatementNotExecutedException, IOException {
        // The row returned comes first in the order of the primary columns. Its entry then decides
        // which rows are returned.
        DataTableOld first = getNextUncommitedEntry(key.getProjectKey());
        if (first.isEmpty()) {
            return first;
        }
        DataRow row = first.get(0);
        // No base table name is known here, so the entry columns are asked for with null.
        Key entryKey = new Key(row.get(getEntryIdColumn(null)), row.get(getEntryDatabaseIdColumn(null)));
        key.setEntryKey(entryKey);
        // Only the not synchronised rows of that entry are returned, not all of its rows.
        return getEntry(getEntryCondition(key.getProjectKey(), entryKey, null) + " AND " + MESSAGE_NUMBER + "!=0");
    }

    /**
     * Adds the rows of this table of the project to the result, one export row per entry.
     *
     * @param result                  the result to fill
     * @param project                 the project
     * @param tableToCheck            the base table of the entries
     * @param filterColumns           the columns to include; all when null or empty
     * @param type                    the export the rows are read for
     * @param forInput                whether the rows are read for an input mask (all columns)
     * @param entries                 the entries to read; all when null or empty
     * @param query                   search values the rows must match, by column
     * @param showMultipleEntriesOnly whether only entries with more than one row are read
     * @return the given result
     */
    public ExportResult getEntryData(ExportResult result, Key project, String tableToCheck,
                                     ArrayList<ColumnType> filterColumns, ColumnType.ExportType type, boolean forInput,
                                     ArrayList<Key> entries, HashMap<ColumnType, SearchEntryInfo> query,
                                     boolean showMultipleEntriesOnly) throws StatementNotExecutedException {
        UniqueArrayList<ColumnType> columns = new UniqueArrayList<>();
        for (ColumnType column : dataColumns) {
            // Key and synchronisation columns are never part of the export or the input rows.
            if (isSystemColumn(column)) {
                continue;
            }
            if (filterColumns != null && !filterColumns.isEmpty() && !filterColumns.contains(column)) {
                continue;
            }
            // For an input mask every remaining column is taken, whatever its export type.
            if (forInput || isExported(column, type)) {
                columns.add(column);
            }
        }
        // The condition ends with an ORDER BY on the entry key, so the rows of one entry are read
        // one after another.
        String select = "SELECT * FROM " + databaseName + "." + tableName
                + getEntryDataCondition(project, getEntryIdColumn(tableToCheck), getEntryDatabaseIdColumn(tableToCheck),
                entries, query, showMultipleEntriesOnly);
        try (xResultSet rs = executeSelect(select)) {
            while (rs.next()) {
                getRow(rs, result, columns, type, !forInput);
            }
        } catch (SQLException e) {
            throw new StatementNotExecutedException(select, e);
        }
        return result;
    }

    /**
     * The condition and order of a query reading the rows of the project's entries: not deleted,
     * restricted to the given entries, matching the search values, and, if asked for, only of
     * entries with more than one row.
     */
    protected String getEntryDataCondition(Key project, ColumnType idColumn, ColumnType databaseIdColumn,
                                           ArrayList<Key> entries, HashMap<ColumnType, SearchEntryInfo> query,
                                           boolean showMultipleEntriesOnly) {
        String id = quoteColumn(idColumn.getColumnName());
        String databaseId = quoteColumn(databaseIdColumn.getColumnName());
        StringBuilder condition = new StringBuilder(getProjectCondition(project));
        // Rows marked deleted never appear.
        condition.append(" AND ").append(DELETED).append("='N'");
        if (entries != null && !entries.isEmpty()) {
            // The alternatives are wrapped in parentheses so the OR cannot escape the project and
            // deleted conditions. For entries 5/1 and 7/1 this appends " AND ((id=5 AND db=1) OR
            // (id=7 AND db=1))", using the quoted column names.
            condition.append(" AND (");
            for (int i = 0; i < entries.size(); i++) {
                if (i > 0) {
                    condition.append(" OR ");
                }
                condition.append("(").append(id).append("=").append(entries.get(i).getID()).append(" AND ")
                        .append(databaseId).append("=").append(entries.get(i).getDBID()).append(")");
            }
            condition.append(")");
        }
        if (query != null) {
            for (Map.Entry<ColumnType, SearchEntryInfo> search : query.entrySet()) {
                // Search values for columns this table does not have, and search values without
                // text, are ignored and do not fail the query.
                if (!dataColumns.contains(search.getKey()) || search.getValue() == null || search.getValue().getText() == null) {
                    continue;
                }
                String text = escapeValue(search.getValue().getText());
                condition.append(" AND ").append(quoteColumn(search.getKey().getColumnName()));
                if (search.getValue().getMode() == SearchEntryInfo.SearchMode.EQUALS) {
                    condition.append("='").append(text).append("'");
                } else {
                    // Any mode other than EQUALS is a contains search. Percent signs and
                    // underscores in the text get a backslash so LIKE matches them as plain
                    // characters.
                    condition.append(" LIKE '%").append(text.replace("%", "\\%").replace("_", "\\_")).append("%'");
                }
            }
        }
        if (showMultipleEntriesOnly) {
            // Counts the not deleted rows of each entry of the project, and entries with a single
            // row drop out. The subquery ignores the entry and search restrictions above.
            condition.append(" AND (").append(id).append(", ").append(databaseId).append(") IN (SELECT ")
                    .append(id).append(", ").append(databaseId).append(" FROM ").append(databaseName).append(".")
                    .append(tableName).append(getProjectCondition(project)).append(" AND ").append(DELETED)
                    .append("='N' GROUP BY ").append(id).append(", ").append(databaseId).append(" HAVING COUNT(*)>1)");
        }
        // The ORDER BY is appended last, so callers must not append further conditions to the
        // returned text.
        condition.append(" ORDER BY ").append(id).append(", ").append(databaseId);
        return condition.toString();
    }

    /**
     * Adds one row of the query result to the export row of its entry: every given column that
     * holds a value. In listings, columns hidden in listings are left out.
     */
    protected void getRow(xResultSet rs, ExportResult result, UniqueArrayList<ColumnType> columns,
                          ColumnType.ExportType type, boolean forListing) throws SQLException {
        Key entry = new Key(rs.getInt(getEntryIdColumn(null)), rs.getInt(getEntryDatabaseIdColumn(null)));
        Key project = new Key(rs.getInt(PROJECT_ID), rs.getInt(PROJECT_DATABASE_ID));
        // All rows of one entry land in the same export row. Each row adds its values to the same
        // columns, giving several values per column for entries with several rows.
        ExportRow row = result.getExportRow(new EntryKey(entry, project));
        for (ColumnType column : columns) {
            if (forListing && column.isHiddenInListing()) {
                continue;
            }
            String value = rs.getString(column);
            // SQL NULL adds nothing, but an empty text is still added.
            if (value != null) {
                row.getExportColumn(column).addData(value);
            }
        }
    }

    /**
     * Whether the column belongs to the given export: ALL takes every exported column, GENERAL and
     * SPECIFIC take their own columns and those exported everywhere.
     */
    protected static boolean isExported(ColumnType column, ColumnType.ExportType type) {
        ColumnType.ExportType columnExportType = column.getExportType();
        // No export type, or NONE, means no filtering: every column counts.
        if (type == null || type == ColumnType.ExportType.NONE) {
            return true;
        }
        if (type == ColumnType.ExportType.ALL) {
            return columnExportType != ColumnType.ExportType.NONE;
        }
        // For GENERAL this accepts columns of type GENERAL or ALL. Columns of type NONE or of the
        // other type are left out.
        return Arrays.asList(type, ColumnType.ExportType.ALL).contains(columnExportType);
    }

    /**
     * A value for a quoted SQL string literal, with quotes and backslashes escaped.
     */
    protected static String escapeValue(String value) {
        // Quotes are doubled rather than escaped with a backslash. For example, a'b\c becomes
        // a''b\\c.
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
