package de.fentalia.vetmed.xbook.implementation.xbook.database.manager.history;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnTypeList;
import de.fentalia.vetmed.xbook.api.datatype.DataColumn;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.datatype.DataTableOld;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractBaseProjectEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractExtendedProjectEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.ProjectManager;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Instant;
import java.util.List;

/*
    This class stores Datasets with the Timestamp they were changed at.
    Every change on a Project Dataset or its attachments is thereby saved historically and is grouped with other historical changes by Timestamp.
 */

public class BaseProjectHistoryManager<MANAGER extends AbstractExtendedProjectEntryManager & HistoryManagerForProject> extends AbstractBaseProjectEntryManager<MANAGER> implements HistoryManagerForProject { //maybe the History Managers should not be their own SubTables but only Spread tables. Detach SyncManager from Manager and create manager seperately.

    /**
     * The manager whose table this history mirrors; its data columns are copied in lazily on first
     * count.
     */
    private final AbstractBaseProjectEntryManager<AbstractExtendedProjectEntryManager> relatedManager;
    private boolean columnsSynced;

    /**
     * The history table is named after the related table plus TABLE_ADDITION_HISTORY, e.g.
     * "project" becomes "project_history".
     */
    public BaseProjectHistoryManager(AbstractBaseProjectEntryManager<AbstractExtendedProjectEntryManager> relatedManager, Connection con, String databaseName, List<MANAGER> listofsubmanager){
        super(relatedManager.tableName + TABLE_ADDITION_HISTORY, relatedManager.localisedTableName, relatedManager.dbId, con, databaseName, listofsubmanager);
        this.relatedManager = relatedManager;
        this.dataColumns.add(new ColumnType(TIMESTAMP, this.tableName));
        // Timestamp joins the primary key so the same project can have one history row per save
        // time.
        this.primaryColumns.add(COLUMN_NAME_TIMESTAMP);
    }

    /**
     * Only the table and project key of dataSet are used; sub-managers are queried only when the
     * first lookup found entries.
     */
    public DataSetOld getNextUncommittedEntry(DataSetOld dataSet) throws StatementNotExecutedException, IOException { //Returns all entries with the Timestamp of the next changed entry

        DataSetOld result = new DataSetOld(dataSet.getProjectKey(), databaseName, this.tableName);

        DataTableOld projectTable = getNextUncommitedEntry(dataSet.getProjectKey());
        result.addDataTable(projectTable);
        if (result.hasEntries()) {

            // The timestamp of the first returned row groups the sub-manager rows with this
            // project row.
            String timeStamp = projectTable.get(0).get(TIMESTAMP);
            for (HistoryManagerForProject abstractExtendedProjectEntryManager : managers) {
                result.addDataTable(abstractExtendedProjectEntryManager.getNextUncommittedEntry(dataSet.getProjectKey(), timeStamp));
            }
        }

        return result;
    }

    public int getNumberOfUncommittedEntries(Key projectKey) throws StatementNotExecutedException {
        // The columns of the other manager may not exist when this class is instantiated.
        // They need to be synced before the count is computed.
        if (!this.columnsSynced) {

            // Adds all columns from the related manager.
            ColumnTypeList relatedDataColumns = this.relatedManager.getDataColumns();

            // Key and synchronisation columns are skipped because the history table already
            // defines its own; copying them again would duplicate columns.
            for (ColumnType columnType : relatedDataColumns) {
                //TODO: Maybe exclude all values which are contained in the project as well to prevent double counting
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

            // Set only after all columns are added, so the copy runs once per instance.
            this.columnsSynced = true;
        }

        return super.getNumberOfUncommittedEntries(projectKey);
    }

    @Override
    public String toString(DataSetOld dataSet) throws StatementNotExecutedException {
        return this.relatedManager.toString(dataSet);
    }

    @Override
    public void save(DataSetOld data, Instant now) throws StatementNotExecutedException {
        // Rows are read from the related manager's table in the data set, not from this history
        // table's name.
        for (DataRow entryData : data.getOrCreateDataTable(this.relatedManager.tableName)) {
            if (entryData.isEmpty()) {
                continue;
            }

            DataRow dataList = new DataRow(this.tableName);
            // Project keys are written before the row's own columns, so a matching column in
            // entryData is added after them.
            dataList.put(PROJECT_ID, data.getProjectKey().getID());
            dataList.put(PROJECT_DATABASE_ID, data.getProjectKey().getDBID());

            for (DataColumn row : entryData.iterator()) {
                dataList.add(row);
            }

            if (data instanceof ProjectDataSet) {
                int projectOwnerId = ((ProjectDataSet) data).getProjectOwnerId();
                dataList.put(ProjectManager.PROJECT_PROJECTOWNER, projectOwnerId);
            }

            // Message number 1 marks the row as not yet synchronised; isSynchronised looks for any
            // non-zero value.
            dataList.put(MESSAGE_NUMBER, 1);
            dataList.put(DELETED, "N");
            // The same Instant string is used for every row and every sub-manager, which is what
            // groups one change together.
            dataList.put(COLUMN_NAME_TIMESTAMP, now.toString());

            insertData(dataList);
        }

        // Sub-managers receive the same instant so their rows share this timestamp.
        for (HistoryManagerForProject table : this.managers) { //Saves all Spread Tables from BasisProjektHistoryManager
            table.save(data, now);
        }

        notifyUpdate();
    }

    @Override
    public DataTableOld getNextUncommittedEntry(Key projectKey, String timeStamp) { //TODO implement
        return null;
    }

    @Override
    public boolean isSynchronised(DataSetOld entry) throws StatementNotExecutedException {
        // The project keys are concatenated straight into the SQL text.
        String query = "SELECT " + MESSAGE_NUMBER + " FROM " + databaseName + "." + tableName +
                " WHERE " + PROJECT_ID + " = " + entry.getProjectKey().getID() +
                " AND " + PROJECT_DATABASE_ID + " = " + entry.getProjectKey().getDBID() +
                " AND " + MESSAGE_NUMBER + " != 0";

        try (ResultSet rs = executeSelect(query)) {
            // True only when no row of the project has a non-zero message number, including when
            // the project has no history rows.
            return !rs.next();
        } catch (SQLException e) {
            throw new StatementNotExecutedException(query, e);
        }
    }

}
