/*
 * Wraps a base entry manager so that each of the two save overloads first stores data through the
 * superclass and then records a history copy through a BaseEntryHistoryManager. The constructor
 * builds the history manager from this manager and the history managers of every child manager. As
 * a result, a history save cascades down the same child tree as the normal save. Both sides share
 * the connection and the database name.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.database.manager.history;

import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractBaseEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractSynchronisationManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.UserManager;

import java.sql.Connection;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public abstract class AbstractHistoryBaseEntryManager<HISTORY_MANAGERS extends AbstractSynchronisationManager & HistoryManagerForEntry, MANAGERS extends AbstractSynchronisationManager & EntryManagerWithHistory<HISTORY_MANAGERS>> extends AbstractBaseEntryManager<AbstractSynchronisationManager> implements ManagerWithHistory<BaseEntryHistoryManager<?>> {

    BaseEntryHistoryManager<HISTORY_MANAGERS> baseEntryHistoryManager;

    public AbstractHistoryBaseEntryManager(String tableName, String localisedTableName, int dbNumber, Connection connection, String databaseName, UserManager user, MANAGERS... manager) {
        super(tableName, localisedTableName, dbNumber, connection, databaseName, user, manager);
        // Each child is cast to EntryManagerWithHistory, and its history manager is collected into
        // the raw list that becomes the history manager's own children.
        baseEntryHistoryManager = new BaseEntryHistoryManager<>(this, connection, databaseName, (List) Arrays.stream(manager).map(item -> ((EntryManagerWithHistory) item).getHistoryManager()).collect(Collectors.toList()));
    }

    @Override
    public BaseEntryHistoryManager<HISTORY_MANAGERS> getHistoryManager() {
        return baseEntryHistoryManager;
    }

    @Override
    public void save(EntryDataSet data) throws StatementNotExecutedException {
        super.save(data);
        // The time is captured once, after the main save succeeds. BaseEntryHistoryManager hands
        // this same instant to every child history manager, so all history rows from one save
        // share a timestamp.
        Instant now = Instant.now();
        baseEntryHistoryManager.save(data, now);
    }

    @Override
    public void save(EntryDataSet data, ArrayList<Key> list) throws StatementNotExecutedException {
        super.save(data, list);
        Instant now = Instant.now();
        // The key list is passed unchanged, together with the instant taken after the main save.
        baseEntryHistoryManager.save(data, list, now);
    }
}
