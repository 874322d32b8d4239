/*
 * Keeps a history table beside a related entry manager's table. Each save appends a timestamped
 * copy of the entry's row and then repeats the save on every child history manager with the same
 * instant. Columns are copied from the related manager the first time uncommitted entries are
 * counted. For synchronisation, getNextUncommittedEntry(DataSetOld) returns either a history entry
 * together with its children's rows at the same timestamp, or else the first pending entry of a
 * child.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.database.manager.history;

import de.fentalia.vetmed.xbook.api.database.manager.IBaseManager;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnTypeList;
import de.fentalia.vetmed.xbook.api.datatype.DataColumn;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.datatype.DataTableOld;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.EntryKey;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractBaseEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractSynchronisationManager;

import java.io.IOException;
import java.sql.Connection;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseEntryHistoryManager<MANAGER extends AbstractSynchronisationManager & HistoryManagerForEntry> extends AbstractBaseEntryManager<MANAGER> implements HistoryManagerForEntry {

    private final static Logger logger = LoggerFactory.getLogger(BaseEntryHistoryManager.class);

    /**
     * This is the manager whose table is mirrored; its table name and data row shape every history
     * row.
     */
    private final AbstractBaseEntryManager<AbstractSynchronisationManager> relatedManager;
    /**
     * The flag stays false until getNumberOfUncommittedEntries first copies the related manager's
     * columns.
     */
    private boolean columnsSynced;

    public BaseEntryHistoryManager(AbstractBaseEntryManager<AbstractSynchronisationManager> relatedManager, Connection connection, String databaseName, List<MANAGER> manager) {
        // For example, a related table named items yields a history table named items_history.
        super(relatedManager.tableName + "_history", relatedManager.localisedTableName, relatedManager.dbId, connection, databaseName, relatedManager.getUserManager(), manager);
        this.relatedManager = relatedManager;
        dataColumns.add(new ColumnType(TIMESTAMP, tableName));
        // Timestamp joins the primary columns, so rows for one entry key are told apart by their
        // save instant.
        primaryColumns.add("Timestamp");
    }

    @Override
    public EntryDataSet getNextUncommittedEntry(DataSetOld project) throws StatementNotExecutedException, IOException {
        // The key starts with no entry ID. After the lookup below, its entry key is copied into
        // data.
        EntryDataSet data = new EntryDataSet(null, project.getProjectKey(), databaseName, tableName);
        EntryKey key = new EntryKey(null, project.getProjectKey());
        DataTableOld dataTableOld = getNextUncommitedEntry(key);
        data.addDataTable(dataTableOld);
        if (data.hasEntries()) {
            data.setEntryKey(key.getEntryKey());
            // The first row's TIMESTAMP value selects which rows the children return, so their
            // rows match this history row's save.
            String timeStamp = dataTableOld.get(0).get(TIMESTAMP);
            for (HistoryManagerForEntry table : managers) {
                // Children that implement IBaseManager are skipped in both branches.
                if (table instanceof IBaseManager) {
                    continue;
                }
                data.addDataTable(table.getNextUncommittedEntry(key, timeStamp));
            }
        } else {
            // When this table has no pending row, the first child reporting uncommitted entries
            // for the project supplies one entry, and the method returns at once. If no child has
            // any, data comes back without entries.
            for (AbstractSynchronisationManager table : managers) {
                if (table instanceof IBaseManager) {
                    continue;
                }
                if (table.getNumberOfUncommittedEntries(project.getProjectKey()) > 0) {
                    // This cast requires such a child to be an AbstractEntryManager; any other
                    // AbstractSynchronisationManager throws a ClassCastException here.
                    AbstractEntryManager entryManager = (AbstractEntryManager) table;
                    data.addDataTable(entryManager.getNextUncommitedEntry(key));
                    data.setEntryKey(key.getEntryKey());
                    return data;
                }
            }
        }

        return data;
    }

    @Override
    public int getNumberOfUncommittedEntries(Key projectKey) throws StatementNotExecutedException {
        // copy the related manager's data columns once, leaving out the key and sync columns
        if (!columnsSynced) {
            ColumnTypeList relatedDataColumns = relatedManager.getDataColumns();
            for (ColumnType columnType : relatedDataColumns) {
                if (columnType.equals(ID) || columnType.equals(DATABASE_ID) || columnType.equals(PROJECT_ID) || columnType.equals(PROJECT_DATABASE_ID) || columnType.equals(MESSAGE_NUMBER) || columnType.equals(STATUS) || columnType.equals(DELETED)) {
                    continue;
                }

                dataColumns.add(new ColumnType(columnType, tableName));
            }
            columnsSynced = true;
        }

        return super.getNumberOfUncommittedEntries(projectKey);
    }

    @Override
    public DataTableOld getNextUncommittedEntry(EntryKey key, String timeStamp) throws StatementNotExecutedException, IOException {
        // This overload only logs and returns null; this manager reads its own rows through
        // getNextUncommittedEntry(DataSetOld).
        logger.error("this should not be called");
        return null;
    }

    @Override
    public DataColumn getUserInformation() throws StatementNotExecutedException {
        return relatedManager.getUserInformation();
    }

    @Override
    public String toString(Key projectKey, Key entryKey, boolean html) throws StatementNotExecutedException {
        return relatedManager.toString(projectKey, entryKey, html);
    }

    @Override
    public ArrayList<ColumnType> getConflictDisplayColumns() {
        return relatedManager.getConflictDisplayColumns();
    }

    @Override
    public void save(EntryDataSet data, Instant now) throws StatementNotExecutedException {
        // Builds one history row: the entry and project keys, the user column if
        // getUserInformation returns one, and every column of the related table's row. It then
        // adds message number 1, deleted flag N, and the instant as an ISO-8601 string. The data
        // must hold a row for the related table; otherwise dataRow is null and the loop throws.
        DataRow dataRow = data.getDataRowForTable(relatedManager.tableName);
        DataRow historyRow = new DataRow(tableName);
        historyRow.add(new DataColumn(data.getEntryKey().getID(), ID));
        historyRow.add(new DataColumn(data.getEntryKey().getDBID(), DATABASE_ID));
        historyRow.add(new DataColumn(data.getProjectKey().getID(), PROJECT_ID));
        historyRow.add(new DataColumn(data.getProjectKey().getDBID(), PROJECT_DATABASE_ID));
        DataColumn userData = getUserInformation();
        if (userData != null) {
            historyRow.add(userData);
        }
        for (DataColumn column : dataRow.iterator()) {
            historyRow.add(column);
        }
        historyRow.add(new DataColumn(1, MESSAGE_NUMBER));
        historyRow.add(new DataColumn("N", DELETED));
        historyRow.put("Timestamp", now.toString());

        // The row is inserted before any child history save runs, so an exception here stops the
        // cascade.
        insertData(historyRow, databaseName + "." + tableName);

        for (HistoryManagerForEntry table : managers) {
            table.save(data, now);
        }

        // notifyUpdate runs only after the insert and every child save have succeeded.
        notifyUpdate();
    }

    @Override
    public void save(EntryDataSet data, ArrayList<Key> list, Instant now) throws StatementNotExecutedException {
        // The superclass saves the listed keys, given the related manager's table name and the
        // instant. Each child then receives the same list and instant.
        super.save(data, list, relatedManager.tableName, now);

        for (HistoryManagerForEntry table : managers) {
            table.save(data, list, now);
        }
    }
}
