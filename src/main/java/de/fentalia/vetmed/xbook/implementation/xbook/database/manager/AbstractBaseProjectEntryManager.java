package de.fentalia.vetmed.xbook.implementation.xbook.database.manager;

import de.fentalia.vetmed.xbook.api.database.xResultSet;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.datatype.DataTableOld;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the managers of the project table: one row per project, to which the managers of the
 * project's attached tables belong; they save together with it.
 *
 * @param <M> the type of the attached managers
 */
public abstract class AbstractBaseProjectEntryManager<M extends AbstractExtendedProjectEntryManager>
        extends AbstractExtendedProjectEntryManager {

    /**
     * The managers of the tables attached to the project.
     */
    protected final ArrayList<M> managers;

    @SafeVarargs
    public AbstractBaseProjectEntryManager(String tableName, String localisedTableName, int dbNumber,
                                           Connection connection, String databaseName, M... managers) {
        // A null varargs array becomes an empty list, as in the entry managers.
        this(tableName, localisedTableName, dbNumber, connection, databaseName,
                managers == null ? new ArrayList<M>() : Arrays.asList(managers));
    }

    public AbstractBaseProjectEntryManager(String tableName, String localisedTableName, int dbNumber,
                                           Connection connection, String databaseName, List<M> managers) {
        super(tableName, localisedTableName, dbNumber, connection, databaseName);
        this.managers = new ArrayList<>(managers);
    }

    @Override
    public ArrayList<M> getManagers() {
        return managers;
    }

    /**
     * A short text naming the project of the data set.
     */
    public abstract String toString(DataSetOld dataSet) throws StatementNotExecutedException;

    /**
     * Every column except the key and synchronisation columns.
     */
    @Override
    public ArrayList<ColumnType> getConflictableColumns() {
        ArrayList<ColumnType> columns = new ArrayList<>();
        for (ColumnType column : dataColumns) {
            // Key and synchronisation columns are left out, so a conflict only compares the
            // project's own data.
            if (!isSystemColumn(column)) {
                columns.add(column);
            }
        }
        return columns;
    }

    /**
     * Saves the project row (a new project gets the next free id of this database first) and the
     * rows of the attached tables, all marked as not synchronised.
     */
    @Override
    public void save(DataSetOld entry) throws StatementNotExecutedException {
        // A missing key, or an id of 0 or less, counts as a new project.
        if (entry.getProjectKey() == null || entry.getProjectKey().getID() <= 0) {
            // The new id is one above the highest project id of this database number, e.g. 7 gives
            // 8.
            entry.setProjectKey(new Key(getNextFreeProjectId(), dbId));
        }
        DataTableOld rows = entry.getOrCreateDataTable(tableName);
        // Only the first row is stored. Without a row an empty one is written, so the project row
        // still exists.
        DataRow row = rows.isEmpty() ? new DataRow(tableName) : rows.get(0);
        insertOrUpdateData(getStoredRow(entry, row));
        // Every attached manager is saved, with no type check. This happens after the key is set,
        // so they all get the new project key.
        for (M manager : managers) {
            manager.save(entry);
        }
        notifyUpdate();
    }

    private int getNextFreeProjectId() throws StatementNotExecutedException {
        String query = "SELECT MAX(" + PROJECT_ID + ") FROM " + databaseName + "." + tableName + " WHERE "
                + PROJECT_DATABASE_ID + "=" + dbId;
        try (xResultSet rs = executeSelect(query)) {
            return rs.next() ? rs.getInt(1) + 1 : 1;
        } catch (SQLException e) {
            throw new StatementNotExecutedException(query, e);
        }
    }

    /**
     * Whether the project row and the rows of the attached tables are all synchronised.
     */
    public boolean isSynchronised(DataSetOld entry) throws StatementNotExecutedException {
        Key projectKey = entry.getProjectKey();
        // Stops at the first table with pending rows. The project table is checked before the
        // attached ones.
        if (getNumberOfUncommittedEntries(projectKey) > 0) {
            return false;
        }
        for (M manager : managers) {
            if (manager.getNumberOfUncommittedEntries(projectKey) > 0) {
                return false;
            }
        }
        return true;
    }
}
