/*
 * Keeps a history table for an interstratigraphy table. Each save copies the non-empty rows of the
 * wrapped manager's section in an EntryDataSet into a table named after it plus the history
 * suffix. Every copied row gets the project key, the save instant, message number 1 and deleted
 * flag N. The stratigraphy settings and the entry manager come from the wrapped manager, so the
 * history refers to the same entries as the source.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.database.manager.history;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataTableOld;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.EntryKey;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractBaseEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractInterstratigraphyManager;

import java.io.IOException;
import java.sql.Connection;
import java.time.Instant;
import java.util.ArrayList;

public class InterstratigraphyHistoryManager extends AbstractInterstratigraphyManager implements HistoryManagerForEntry {

	/**
	 * Wrapped manager that supplies the table name, the stratigraphy settings and the entry
	 * manager.
	 */
	private final AbstractInterstratigraphyManager managerWithHistory;

	public InterstratigraphyHistoryManager(AbstractInterstratigraphyManager managerWithHistory, Connection con, String databaseName) {
		// Lower and higher stratigraphy are copied from the wrapped manager so the history table
		// gets the same link columns.
		super(managerWithHistory.tableName + TABLE_ADDITION_HISTORY, managerWithHistory.dbId, con, databaseName, managerWithHistory.getLowerStratigraphy(), managerWithHistory.getHigherStratigraphy());
		this.managerWithHistory = managerWithHistory;
		this.dataColumns.add(new ColumnType(TIMESTAMP, this.tableName));
		this.primaryColumns.add(COLUMN_NAME_TIMESTAMP);
	}

	@Override
	public AbstractBaseEntryManager getEntryManager() {
		// Delegated, so the history resolves entries through the same entry manager as the source
		// table.
		return managerWithHistory.getEntryManager();
	}

	public void save(EntryDataSet data, Instant now) throws StatementNotExecutedException {
        if (data.getOrCreateDataTable(managerWithHistory.tableName) == null) {
            return;
        }
		for (DataRow dataRow : data.getOrCreateDataTable(this.managerWithHistory.tableName)) {
            if (dataRow.isEmpty()) {
                continue;
            }

			DataRow dataList = new DataRow(this.tableName);
			dataList.put(PROJECT_ID, data.getProjectKey().getID());
			dataList.put(PROJECT_DATABASE_ID, data.getProjectKey().getDBID());
			// The inherited helper fills the interstratigraphy columns from the entry key and the
			// source row.
			addInterstratigraphyColumns(dataList, data.getEntryKey(), dataRow);
			dataList.put(COLUMN_NAME_TIMESTAMP, now.toString());
			dataList.put(MESSAGE_NUMBER, 1);
			dataList.put(DELETED, "N");
			insertData(dataList);
		}
    }

	public void save(EntryDataSet data, ArrayList<Key> list, Instant now) throws StatementNotExecutedException {
		// Passes the wrapped table name, so the inherited save reads rows from the source section
		// of the data set.
		save(data, list, managerWithHistory.tableName, now);
	}

	@Override
	public DataTableOld getNextUncommitedEntry(Key projectKey) throws StatementNotExecutedException, IOException {
		System.out.println("InterstratigraphyHistoryManager:getNextUncommitedEntry called! check if this is correct!");
		return super.getNextUncommitedEntry(projectKey);
	}

	@Override
	public DataTableOld getNextUncommittedEntry(EntryKey key, String timeStamp) throws StatementNotExecutedException, IOException {
		System.out.println("InterstratigraphyHistoryManager:getNextUncommitedEntry called! implement!");
		return null;
	}
}
