/*
 * Extends a project manager so that saving a DataSetOld also records it through a
 * BaseProjectHistoryManager. The constructor creates that history manager with this manager as its
 * related manager and the history managers of the given child managers as its children. The user
 * manager goes only to the superclass.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.database.manager.history;

import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractExtendedProjectEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractProjectManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.UserManager;

import java.sql.Connection;
import java.time.Instant;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public abstract class AbstractProjectManagerWithHistory<HISTORY_MANAGERS extends AbstractExtendedProjectEntryManager & HistoryManagerForProject, MANAGER extends AbstractExtendedProjectEntryManager & ProjectManagerWithHistory<HISTORY_MANAGERS>> extends AbstractProjectManager<AbstractExtendedProjectEntryManager> implements ManagerWithHistory<BaseProjectHistoryManager<HISTORY_MANAGERS>> {

    BaseProjectHistoryManager<HISTORY_MANAGERS> baseEntryHistoryManager;

    public AbstractProjectManagerWithHistory(String tableName, String localisedTableName, int dbNumber, Connection connection, String databaseName, UserManager user, MANAGER... manager) {
        super(tableName, localisedTableName, dbNumber, connection, databaseName, user, manager);
        // Children are read through ProjectManagerWithHistory, and each history manager is cast to
        // AbstractExtendedProjectEntryManager before it is collected into a raw list.
        baseEntryHistoryManager = new BaseProjectHistoryManager<>(this, connection, databaseName, (List) Arrays.stream(manager).map(item -> ((AbstractExtendedProjectEntryManager) ((ProjectManagerWithHistory) item).getHistoryManager())).collect(Collectors.toList()));
    }

    @Override
    public BaseProjectHistoryManager<HISTORY_MANAGERS> getHistoryManager() {
        return baseEntryHistoryManager;
    }

    @Override
    public void save(DataSetOld entry) throws StatementNotExecutedException {
        super.save(entry);
        Instant now = Instant.now();
        // This line is reached only if super.save did not throw. The instant is taken after that
        // save completes, not when it starts.
        baseEntryHistoryManager.save(entry, now);
    }
}
