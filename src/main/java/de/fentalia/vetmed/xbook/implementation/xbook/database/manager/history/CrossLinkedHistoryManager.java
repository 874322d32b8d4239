/*
 * Keeps a history table for a cross-link table. Each save copies the links of one entry, as found
 * in the linked manager's section of an EntryDataSet, into a table named after that manager plus
 * the history suffix, stamped with the instant of the save. The link column names come from the
 * linked manager and depend on which base table the data set belongs to, so one history table
 * serves both directions of the link. Rows are written with message number 1 and deleted flag N,
 * and all rows of one save share the same timestamp text.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.database.manager.history;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataColumn;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataTableOld;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.EntryKey;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractCrossLinkedManager;

import java.io.IOException;
import java.sql.Connection;
import java.time.Instant;
import java.util.ArrayList;

public class CrossLinkedHistoryManager extends AbstractCrossLinkedManager implements HistoryManagerForEntry {

    /**
     * The cross-link manager whose table name, link columns and settings this history mirrors; the
     * code here only reads it.
     */
    private final AbstractCrossLinkedManager linkedManager;

    public CrossLinkedHistoryManager(AbstractCrossLinkedManager linkedManager, Connection con, String databaseName){
        // Copies both id/database-id column pairs of the linked manager, so the history table
        // carries the same link columns as the source.
        super(linkedManager.tableName + TABLE_ADDITION_HISTORY, linkedManager.localisedTableName, linkedManager.dbId, con, databaseName, linkedManager.idOne, linkedManager.dbOne, linkedManager.idTwo, linkedManager.dbTwo);
        this.linkedManager = linkedManager;
        // Timestamp is added both as a data column and as a primary column, so the instant passed
        // to save becomes part of each history row's key.
        this.dataColumns.add(new ColumnType(TIMESTAMP, this.tableName));
        this.primaryColumns.add(COLUMN_NAME_TIMESTAMP);
    }

    public void save(EntryDataSet data, Instant now) throws StatementNotExecutedException {
        if (!(data instanceof EntryDataSet)) {
            return;
        }

        // Source rows are read from the section named after the linked table, not after this
        // history table.
        DataTableOld table = data.getOrCreateDataTable(linkedManager.tableName);

        String tableLinkedFrom = data.getBaseTableName();

        for (DataRow row : table) {
            // With false the linked manager yields the columns for the other side of the link
            // relative to tableLinkedFrom; the columns resolved with true below receive this
            // entry's own key.
            String otherEntryID = row.get(linkedManager.getId(tableLinkedFrom, false));
            String otherEntryDB = row.get(linkedManager.getDbid(tableLinkedFrom, false));
            DataRow rowData = new DataRow(this.tableName);
            rowData.add(new DataColumn(data.getEntryKey().getID(), linkedManager.getId(tableLinkedFrom, true)));
            rowData.add(new DataColumn(data.getEntryKey().getDBID(), linkedManager.getDbid(tableLinkedFrom, true)));
            rowData.add(new DataColumn(otherEntryID, linkedManager.getId(tableLinkedFrom, false)));
            rowData.add(new DataColumn(otherEntryDB, linkedManager.getDbid(tableLinkedFrom, false)));
            rowData.add(new DataColumn(data.getProjectKey().getID(), PROJECT_ID));
            rowData.add(new DataColumn(data.getProjectKey().getDBID(), PROJECT_DATABASE_ID));
            rowData.add(new DataColumn("N", DELETED));
            rowData.add(new DataColumn("1", MESSAGE_NUMBER));
            // now.toString() gives the ISO-8601 text of the instant; every row of this call gets
            // the same string, which groups them as one change.
            rowData.put(COLUMN_NAME_TIMESTAMP, now.toString());
            insertData(rowData);
        }
    }

    @Override
    public void save(EntryDataSet data, ArrayList<Key> list, Instant now) throws StatementNotExecutedException {
        // Passes the linked table name, so the inherited save reads the source section of the data
        // set rather than a history section.
        super.save(data, list, linkedManager.tableName, now);
    }

    @Override
    public DataTableOld getNextUncommitedEntry(Key projectKey) throws StatementNotExecutedException, IOException {
        System.out.println("CrossLinkedHistoryManager:getNextUncommitedEntry called! check if this is correct!");
        return super.getNextUncommitedEntry(projectKey);
    }

    @Override
    public DataTableOld getNextUncommittedEntry(EntryKey key, String timeStamp) throws StatementNotExecutedException, IOException {
        System.out.println("CrossLinkedHistoryManager:getNextUncommitedEntry called! implement!");
        return null;
    }
}
