package de.fentalia.vetmed.xbook.implementation.xbook.database.manager;

import de.fentalia.vetmed.xbook.api.database.xResultSet;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.EntryKey;
import de.fentalia.vetmed.xbook.api.datatype.ExportResult;
import de.fentalia.vetmed.xbook.api.datatype.ExportRow;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.datatype.SearchEntryInfo;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of the managers of cross-link tables, which link the entries of two entry tables (many to
 * many). Each row holds the id and database number of an entry of the first table (idOne, dbOne)
 * and of an entry of the second table (idTwo, dbTwo). The entry managers of both tables are set
 * once they exist; the first table is the one of manager one.
 */
public abstract class AbstractCrossLinkedManager extends AbstractEntryManager {

    /**
     * Column of the id of the entry of the first table.
     */
    public final ColumnType idOne;

    /**
     * Column of the database number of the entry of the first table.
     */
    public final ColumnType dbOne;

    /**
     * Column of the id of the entry of the second table.
     */
    public final ColumnType idTwo;

    /**
     * Column of the database number of the entry of the second table.
     */
    public final ColumnType dbTwo;

    /**
     * Null until set. While managerOne is null, isFirst is false for every table, so every lookup
     * resolves as if the table were the second.
     */
    private AbstractBaseEntryManager managerOne;
    private AbstractBaseEntryManager managerTwo;

    public AbstractCrossLinkedManager(String tableName, String localisedTableName, int dbId, Connection connection,
                                      String databaseName, ColumnType idOne, ColumnType dbOne, ColumnType idTwo,
                                      ColumnType dbTwo) {
        super(tableName, localisedTableName, dbId, connection, databaseName);
        this.idOne = idOne;
        this.dbOne = dbOne;
        this.idTwo = idTwo;
        this.dbTwo = dbTwo;
        dataColumns.add(idOne);
        dataColumns.add(dbOne);
        dataColumns.add(idTwo);
        dataColumns.add(dbTwo);
        // All four columns form the key, so a pair of entries is linked at most once.
        primaryColumns.add(idOne.getColumnName());
        primaryColumns.add(dbOne.getColumnName());
        primaryColumns.add(idTwo.getColumnName());
        primaryColumns.add(dbTwo.getColumnName());
    }

    /**
     * Sets the entry manager of the first table.
     */
    public void setManagerOne(AbstractBaseEntryManager managerOne) {
        this.managerOne = managerOne;
    }

    /**
     * Sets the entry manager of the second table.
     */
    public void setManagerTwo(AbstractBaseEntryManager managerTwo) {
        this.managerTwo = managerTwo;
    }

    /**
     * Whether the given table is the first of the two linked tables.
     */
    public boolean isFirst(String tableName) {
        // A table name that matches neither table is treated as the second table.
        return managerOne != null && managerOne.getTableName().equals(tableName);
    }

    /**
     * The entry manager of the given table (getThisLinkedTable true) or of the table linked to it
     * (false).
     */
    public AbstractBaseEntryManager getManager(String linkedTableName, boolean getThisLinkedTable) {
        // Same table and first: manager one. First but asking for the linked table: manager two.
        // Not first: the reverse.
        return isFirst(linkedTableName) == getThisLinkedTable ? managerOne : managerTwo;
    }

    /**
     * The id column of the entries of the given table.
     */
    public ColumnType getId(String linkedTableName) {
        return getId(linkedTableName, true);
    }

    /**
     * The id column of the entries of the given table (getThisLinkedTable true) or of the table
     * linked to it (false).
     */
    public ColumnType getId(String linkedTableName, boolean getThisLinkedTable) {
        return isFirst(linkedTableName) == getThisLinkedTable ? idOne : idTwo;
    }

    /**
     * The database number column of the entries of the given table (getThisLinkedTable true) or of
     * the table linked to it (false).
     */
    public ColumnType getDbid(String linkedTableName, boolean getThisLinkedTable) {
        return isFirst(linkedTableName) == getThisLinkedTable ? dbOne : dbTwo;
    }

    /**
     * The rows of an entry of the given base table are those holding its key in that table's
     * columns; without a base table, those of the first table.
     */
    @Override
    protected ColumnType getEntryIdColumn(String baseTableName) {
        // Without a base table, the first table's columns are used.
        return baseTableName == null ? idOne : getId(baseTableName, true);
    }

    @Override
    protected ColumnType getEntryDatabaseIdColumn(String baseTableName) {
        return baseTableName == null ? dbOne : getDbid(baseTableName, true);
    }

    /**
     * Adds the links of the entries of the given table to the result: the export row of each entry
     * gets the ids of the entries linked to it, in the id column of the linked table. Nothing is
     * added if the filter columns leave out that column.
     */
    @Override
    public ExportResult getEntryData(ExportResult result, Key project, String tableToCheck,
                                     ArrayList<ColumnType> filterColumns, ColumnType.ExportType type, boolean forInput,
                                     ArrayList<Key> entries, HashMap<ColumnType, SearchEntryInfo> query,
                                     boolean showMultipleEntriesOnly) throws StatementNotExecutedException {
        ColumnType thisId = getId(tableToCheck, true);
        ColumnType thisDatabaseId = getDbid(tableToCheck, true);
        ColumnType otherId = getId(tableToCheck, false);
        // A null or empty filter means all columns are exported.
        if (filterColumns != null && !filterColumns.isEmpty() && !filterColumns.contains(otherId)) {
            return result;
        }
        String select = "SELECT * FROM " + databaseName + "." + tableName
                + getEntryDataCondition(project, thisId, thisDatabaseId, entries, query, showMultipleEntriesOnly);
        try (xResultSet rs = executeSelect(select)) {
            while (rs.next()) {
                // There is one export row per entry of tableToCheck. Each link row adds one value,
                // so an entry with three links gets three ids.
                Key entry = new Key(rs.getInt(thisId), rs.getInt(thisDatabaseId));
                ExportRow row = result.getExportRow(new EntryKey(entry, project));
                // Only the linked entry's id is added; its database number is not.
                row.getExportColumn(otherId).addData(rs.getString(otherId));
            }
        } catch (SQLException e) {
            throw new StatementNotExecutedException(select, e);
        }
        return result;
    }
}
