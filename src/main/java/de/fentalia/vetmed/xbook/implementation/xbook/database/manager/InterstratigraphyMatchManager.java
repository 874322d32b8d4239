package de.fentalia.vetmed.xbook.implementation.xbook.database.manager;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;

import java.sql.Connection;

/**
 * Base of the managers of tables that record which entries match each other (the same layer or
 * the same time); a match has no direction, so one column shows the matching entries.
 */
public abstract class InterstratigraphyMatchManager extends AbstractInterstratigraphyManager {

    /**
     * @param columnTypeDisplay the column under which the matching entries are shown
     */
    public InterstratigraphyMatchManager(String tableName, int dbNumber, Connection connection, String databaseName,
                                         ColumnType columnTypeDisplay) {
        // The same column is passed for both sides, so a match is shown alike from either of its
        // entries.
        super(tableName, dbNumber, connection, databaseName, columnTypeDisplay, columnTypeDisplay);
    }
}
