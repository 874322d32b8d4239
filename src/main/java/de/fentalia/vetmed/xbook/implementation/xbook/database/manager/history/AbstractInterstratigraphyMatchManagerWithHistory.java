/*
 * Pairs an InterstratigraphyMatchManager with its own InterstratigraphyHistoryManager. That
 * history manager is built once in the constructor from this manager, the connection and the
 * database name, and getHistoryManager returns it unchanged. No save method is overridden here.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.database.manager.history;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.InterstratigraphyMatchManager;

import java.sql.Connection;

public abstract class AbstractInterstratigraphyMatchManagerWithHistory extends InterstratigraphyMatchManager implements EntryManagerWithHistory {

    private final InterstratigraphyHistoryManager interstratigraphyHistoryManager;

    public AbstractInterstratigraphyMatchManagerWithHistory(String tableName, int dbNumber, Connection connection, String databaseName, ColumnType columnTypeDisplay) {
        super(tableName, dbNumber, connection, databaseName, columnTypeDisplay);
        interstratigraphyHistoryManager = new InterstratigraphyHistoryManager(this, connection, databaseName);
    }

    @Override
    public InterstratigraphyHistoryManager getHistoryManager() {
        return interstratigraphyHistoryManager;
    }
}
