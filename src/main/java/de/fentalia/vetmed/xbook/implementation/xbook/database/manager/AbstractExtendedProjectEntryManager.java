package de.fentalia.vetmed.xbook.implementation.xbook.database.manager;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;

import java.sql.Connection;

/**
 * Base of the managers of tables whose rows belong to a project as a whole: the project table and
 * the tables attached to a project, which may hold several rows per project.
 */
public abstract class AbstractExtendedProjectEntryManager extends AbstractSynchronisationManager {

    public AbstractExtendedProjectEntryManager(String tableName, String localisedTableName, int dbNumber,
                                               Connection connection, String databaseName) {
        super(tableName, localisedTableName, dbNumber, connection, databaseName);
    }

    /**
     * The columns whose values are compared when a local and a server version of the rows
     * conflict.
     */
    public abstract Iterable<? extends ColumnType> getConflictableColumns();

    /**
     * Writes the rows of this table found in the data set as the project's rows: rows stored
     * before are marked deleted, the given rows are stored (again) as not deleted, all of them as
     * not synchronised.
     */
    public void save(DataSetOld data) throws StatementNotExecutedException {
        // Same order as for entries: all rows of the project are marked deleted first. Rows
        // missing from the data set stay deleted, and rows given again are revived.
        markDeleted(getProjectCondition(data.getProjectKey()));
        for (DataRow row : data.getOrCreateDataTable(tableName)) {
            if (row.isEmpty()) {
                continue;
            }
            // Overridable so subclasses can add values; the project manager adds the owner.
            insertOrUpdateData(getStoredRow(data, row));
        }
        notifyUpdate();
    }

    /**
     * The row as stored: its values, the project key, not deleted and not synchronised.
     */
    protected DataRow getStoredRow(DataSetOld data, DataRow row) {
        // The given values go in first, so the project key and flags put afterwards override them.
        DataRow stored = new DataRow(tableName);
        stored.putAll(row);
        stored.put(PROJECT_ID, data.getProjectKey().getID());
        stored.put(PROJECT_DATABASE_ID, data.getProjectKey().getDBID());
        stored.put(MESSAGE_NUMBER, 1);
        stored.put(DELETED, "N");
        return stored;
    }
}
