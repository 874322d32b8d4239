/*
 * Keeps a history table for a project-level extended manager. Save copies every non-empty row of
 * the related manager's section in a DataSetOld into the history table, adding the project key,
 * message number 1, deleted flag N and the save instant as text. The column list starts with only
 * the timestamp and is completed lazily from the related manager the first time either the
 * uncommitted count or the per-timestamp lookup runs, guarded by a shared flag. The per-timestamp
 * lookup then selects one project's rows saved at exactly the given timestamp text, which is how
 * rows written by one save call are fetched together.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.database.manager.history;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnTypeList;
import de.fentalia.vetmed.xbook.api.datatype.DataColumn;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.datatype.DataTableOld;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractExtendedProjectEntryManager;

import java.io.IOException;
import java.sql.Connection;
import java.time.Instant;
import java.util.ArrayList;

public class ExtendedProjectHistoryManager extends AbstractExtendedProjectEntryManager implements HistoryManagerForProject {

    /**
     * Source of the history table's name and of the columns mirrored into it.
     */
    private final AbstractExtendedProjectEntryManager relatedManager;
    /**
     * Set once the related manager's columns have been copied; without it a later call would add
     * the same columns again.
     */
    private boolean columnsSynced;

    public ExtendedProjectHistoryManager(AbstractExtendedProjectEntryManager relatedManager, Connection con, String databaseName){
        super(relatedManager.tableName + TABLE_ADDITION_HISTORY, relatedManager.localisedTableName, relatedManager.dbId, con, databaseName);
        this.relatedManager = relatedManager;
        this.dataColumns.add(new ColumnType(TIMESTAMP, this.tableName));
        this.primaryColumns.add(COLUMN_NAME_TIMESTAMP);
    }

    public int getNumberOfUncommittedEntries(Key projectKey) throws StatementNotExecutedException {
        // The columns of the other manager may not exist when this class is instantiated.
        // They need to be synced before the count is computed.
        if (!this.columnsSynced) {

            // Adds all columns from the related manager.
            ColumnTypeList relatedDataColumns = this.relatedManager.getDataColumns();

            // For example, related columns ID, DELETED and two value columns add only the two
            // value columns, each re-bound to this table's name.
            for (ColumnType columnType : relatedDataColumns) {
                // Skip key and synchronisation columns
                if (!columnType.equals(ID)
                        && !columnType.equals(DATABASE_ID)
                        && !columnType.equals(PROJECT_ID)
                        && !columnType.equals(PROJECT_DATABASE_ID)
                        && !columnType.equals(MESSAGE_NUMBER)
                        && !columnType.equals(STATUS)
                        && !columnType.equals(DELETED)) {
                    this.dataColumns.add(new ColumnType(columnType, this.tableName));
                }
            }

            this.columnsSynced = true;
        }

        return super.getNumberOfUncommittedEntries(projectKey);
    }

    @Override
    public DataTableOld getNextUncommittedEntry(Key projectKey, String timeStamp) throws StatementNotExecutedException, IOException {

        // Same one-time column copy as in the count, so this lookup also works when it is the
        // first call on the instance; whichever method runs first does the copy.
        if (!this.columnsSynced) {

            // Adds all columns from the related manager.
            ColumnTypeList relatedDataColumns = this.relatedManager.getDataColumns();

            for (ColumnType columnType : relatedDataColumns) {
                // Skip key and synchronisation columns
                if (!columnType.equals(ID)
                        && !columnType.equals(DATABASE_ID)
                        && !columnType.equals(PROJECT_ID)
                        && !columnType.equals(PROJECT_DATABASE_ID)
                        && !columnType.equals(MESSAGE_NUMBER)
                        && !columnType.equals(STATUS)
                        && !columnType.equals(DELETED)) {
                    this.dataColumns.add(new ColumnType(columnType, this.tableName));
                }
            }

            this.columnsSynced = true;
        }

        // The project id is compared as a quoted string and the database id unquoted; the
        // timestamp must match the stored text exactly, such as the string an earlier save wrote
        // from now.toString().
        String condition = " WHERE " + PROJECT_ID + "='" + projectKey.getID() + "' AND " + PROJECT_DATABASE_ID + "=" + projectKey.getDBID() + " AND " + TIMESTAMP + "='" + timeStamp + "'";
        return getEntry(condition);
    }

    @Override
    public Iterable<? extends ColumnType> getConflictableColumns() {
        // A new empty list on each call, so no history column is offered for conflict handling.
        return new ArrayList<>();
    }

    @Override
    public void save(DataSetOld data, Instant now) throws StatementNotExecutedException {
        if (data.getOrCreateDataTable(this.relatedManager.tableName) == null) {
            return;
        }
        DataRow dataList = new DataRow(this.tableName);
        for (DataRow entryData : data.getOrCreateDataTable(this.relatedManager.tableName)) {
            if (entryData.isEmpty()) {
                continue;
            }

            // Each non-empty source row gets a fresh row, starting with the project key so history
            // rows can be filtered by project.
            dataList = new DataRow(this.tableName);
            dataList.add(new DataColumn(data.getProjectKey().getID(), PROJECT_ID));
            dataList.add(new DataColumn(data.getProjectKey().getDBID(), PROJECT_DATABASE_ID));

            for (DataColumn row : entryData.iterator()) {
                dataList.add(row);
            }

            // Message number 1 and deleted flag N are written on every history row, and all rows
            // of this call share one timestamp text.
            dataList.add(new DataColumn(1, MESSAGE_NUMBER));
            dataList.add(new DataColumn("N", DELETED));
            dataList.put(COLUMN_NAME_TIMESTAMP, now.toString());

            insertData(dataList);
        }

        // notifyUpdate runs once, after the loop, also when every source row was empty and nothing
        // was inserted.
        notifyUpdate();
    }

}
