package de.fentalia.vetmed.xbook.implementation.xbook.database.manager;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;

import java.sql.Connection;
import java.util.ArrayList;

/**
 * Base of the managers of tables attached to an entry: each row belongs to one entry, which it
 * references by the entry's ID and DatabaseNumber, and an entry may have several rows (e.g. the
 * dimensions of a finding or the values of a multi-value field).
 */
public abstract class AbstractExtendedEntryManager extends AbstractEntryManager {

    public AbstractExtendedEntryManager(String tableName, String localisedTableName, int dbNumber, Connection connection,
                                        String databaseName) {
        super(tableName, localisedTableName, dbNumber, connection, databaseName);
        // Here ID and DATABASE_ID are the key of the owning entry. As primary columns they follow
        // the project key, so the next unsynchronised row is picked by project, then by entry.
        dataColumns.add(ID);
        dataColumns.add(DATABASE_ID);
        primaryColumns.add(ID.getColumnName());
        primaryColumns.add(DATABASE_ID.getColumnName());
    }

    /**
     * The columns whose values are compared when a local and a server version of the rows
     * conflict; null or empty if none are.
     */
    protected abstract ArrayList<ColumnType> getConflictableColumns();
}
