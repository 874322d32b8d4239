/*
 * Pairs an interstratigraphy manager with an InterstratigraphyHistoryManager. The history manager
 * is created in the constructor once the superclass is set up, and it shares the connection and
 * database name. The final field keeps the same history manager for the life of the instance.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.database.manager.history;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractInterstratigraphyManager;

import java.sql.Connection;

public abstract class AbstractInterstratigraphyManagerWithHistory extends AbstractInterstratigraphyManager implements EntryManagerWithHistory {

    private final InterstratigraphyHistoryManager interstratigraphyHistoryManager;

    public AbstractInterstratigraphyManagerWithHistory(String tableName, int dbNumber, Connection connection, String databaseName, ColumnType lowerStratigraphy, ColumnType higherStratigraphy) {
        super(tableName, dbNumber, connection, databaseName, lowerStratigraphy, higherStratigraphy);
        interstratigraphyHistoryManager = new InterstratigraphyHistoryManager(this, connection, databaseName);
    }

    @Override
    public InterstratigraphyHistoryManager getHistoryManager() {
        return interstratigraphyHistoryManager;
    }
}
