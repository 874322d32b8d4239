/*
 * Adds a CrossLinkedHistoryManager to a cross-linked manager and keeps the two in step. Whenever
 * one of the two linked managers is set, the history manager receives it before the superclass
 * stores it. The history manager is created once per instance, and getHistoryManager hands it out.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.database.manager.history;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractBaseEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractCrossLinkedManager;

import java.sql.Connection;

public abstract class AbstractCrossLinkedManagerWithHistory extends AbstractCrossLinkedManager implements EntryManagerWithHistory<CrossLinkedHistoryManager> {

    CrossLinkedHistoryManager crossLinkedHistoryManager;

    public AbstractCrossLinkedManagerWithHistory(String tableName, String localisedTableName, int dbId, Connection connection, String databaseName, ColumnType idOne, ColumnType dbOne, ColumnType idTwo, ColumnType dbTwo) {
        super(tableName, localisedTableName, dbId, connection, databaseName, idOne, dbOne, idTwo, dbTwo);
        // It is created after super(...) has run, so that this constructed manager can be passed
        // in as its related manager.
        crossLinkedHistoryManager = new CrossLinkedHistoryManager(this, connection, databaseName);
    }

    @Override
    public CrossLinkedHistoryManager getHistoryManager() {
        return crossLinkedHistoryManager;
    }

    @Override
    public void setManagerOne(AbstractBaseEntryManager managerOne) {
        // Both setters forward the same argument to both sides, so the history manager and this
        // manager always refer to the same partner managers.
        crossLinkedHistoryManager.setManagerOne(managerOne);
        super.setManagerOne(managerOne);
    }

    @Override
    public void setManagerTwo(AbstractBaseEntryManager managerTwo) {
        crossLinkedHistoryManager.setManagerTwo(managerTwo);
        super.setManagerTwo(managerTwo);
    }
}
