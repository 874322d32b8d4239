/*
 * Gives an input-unit manager a history trail. The constructor pairs it with a
 * BaseEntryHistoryManager whose children are the history managers of the given child managers.
 * Each save overload stores through the superclass and then passes the same data, plus any key
 * list, to that history manager. If the superclass save throws, no history is written.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.database.manager.history;

import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractInputUnitManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractSynchronisationManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.LanguageManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.UserManager;

import java.sql.Connection;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public abstract class AbstractInputUnitManagerWithHistory<HISTORY_MANAGERS extends AbstractSynchronisationManager & HistoryManagerForEntry, MANAGERS extends AbstractSynchronisationManager & EntryManagerWithHistory<HISTORY_MANAGERS>> extends AbstractInputUnitManager<AbstractSynchronisationManager> implements ManagerWithHistory<BaseEntryHistoryManager<?>> {

    BaseEntryHistoryManager<HISTORY_MANAGERS> baseEntryHistoryManager;

    public AbstractInputUnitManagerWithHistory(String localisedTableName, int dbNumber, Connection connection, String databaseName, UserManager user, LanguageManager language, MANAGERS... manager) {
        super(localisedTableName, dbNumber, connection, databaseName, user, language, manager);
        // The history manager takes this manager's table name with a _history suffix and reuses
        // its localised name, database number and user manager.
        baseEntryHistoryManager = new BaseEntryHistoryManager<>(this, connection, databaseName, (List) Arrays.stream(manager).map(item -> ((EntryManagerWithHistory) item).getHistoryManager()).collect(Collectors.toList()));
    }

    @Override
    public BaseEntryHistoryManager<HISTORY_MANAGERS> getHistoryManager() {
        return baseEntryHistoryManager;
    }

    @Override
    public void save(EntryDataSet data) throws StatementNotExecutedException {
        super.save(data);
        Instant now = Instant.now();
        // The instant is read after the superclass save completes, and the whole history cascade
        // for this save uses it.
        baseEntryHistoryManager.save(data, now);
    }

    @Override
    public void save(EntryDataSet data, ArrayList<Key> list) throws StatementNotExecutedException {
        // The key list goes unchanged to the history save. That save writes using this manager's
        // table name and then repeats the call on every child history manager.
        super.save(data, list);
        Instant now = Instant.now();
        baseEntryHistoryManager.save(data, list, now);
    }
}
