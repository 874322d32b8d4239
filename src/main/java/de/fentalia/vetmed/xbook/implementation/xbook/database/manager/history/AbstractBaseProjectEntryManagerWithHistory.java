/*
 * Extends a project-level entry manager so that saving a DataSetOld also writes a history record
 * through a paired BaseProjectHistoryManager. The constructor builds that history manager from
 * this manager and from the history managers of the child managers passed in, so the history side
 * follows the same child tree. Callers reach the history side through getHistoryManager.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.database.manager.history;

import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractBaseProjectEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractExtendedProjectEntryManager;

import java.sql.Connection;
import java.time.Instant;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public abstract class AbstractBaseProjectEntryManagerWithHistory<HISTORY_MANAGERS extends AbstractExtendedProjectEntryManager & HistoryManagerForProject, MANAGER extends AbstractExtendedProjectEntryManager & ManagerWithHistory<HISTORY_MANAGERS>> extends AbstractBaseProjectEntryManager<AbstractExtendedProjectEntryManager> implements ManagerWithHistory<BaseProjectHistoryManager<HISTORY_MANAGERS>> {

    BaseProjectHistoryManager<HISTORY_MANAGERS> baseEntryHistoryManager;

    public AbstractBaseProjectEntryManagerWithHistory(String tableName, String localisedTableName, int dbNumber, Connection connection, String databaseName, MANAGER... manager) {
        super(tableName, localisedTableName, dbNumber, connection, databaseName, manager);
        // Each child is read as a ManagerWithHistory, and its history manager is cast to
        // AbstractExtendedProjectEntryManager before it goes into a raw list. A child whose
        // history manager has another type fails here with a ClassCastException.
        baseEntryHistoryManager = new BaseProjectHistoryManager<>(this, connection, databaseName, (List) Arrays.stream(manager).map(item -> ((AbstractExtendedProjectEntryManager) ((ManagerWithHistory) item).getHistoryManager())).collect(Collectors.toList()));
    }

    @Override
    public BaseProjectHistoryManager<HISTORY_MANAGERS> getHistoryManager() {
        return baseEntryHistoryManager;
    }

    @Override
    public void save(DataSetOld entry) throws StatementNotExecutedException {
        super.save(entry);
        Instant now = Instant.now();
        // The history write runs only after super.save returns. If that call throws
        // StatementNotExecutedException, no history record is written.
        baseEntryHistoryManager.save(entry, now);
    }
}
