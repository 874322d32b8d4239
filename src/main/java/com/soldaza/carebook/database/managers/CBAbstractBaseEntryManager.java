package com.soldaza.carebook.database.managers;

import de.fentalia.vetmed.xbook.api.database.manager.IScrollableManager;
import de.fentalia.vetmed.xbook.api.database.manager.IStandardInputUnitColumnTypes;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataColumn;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.ExportResult;
import de.fentalia.vetmed.xbook.api.datatype.ExportRow;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractBaseEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractSynchronisationManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.UserManager;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base for CareBook entry managers: adds the user id column to every table and routes
 * next/previous loading through the subclass sort columns.
 */
public abstract class CBAbstractBaseEntryManager extends AbstractBaseEntryManager implements IScrollableManager {

	private static final Logger logger = LogManager.getLogger(CBAbstractBaseEntryManager.class);

	public CBAbstractBaseEntryManager(String tableName, String localisedTableName, int dbNumber, Connection connection,
			String databaseName, UserManager user, AbstractSynchronisationManager... manager) {
		super(tableName, localisedTableName, dbNumber, connection, databaseName, user, manager);
		// The user id column is bound to this manager's own table name, so each subclass gets its
		// own column instance rather than a shared static one.
		USER_ID = new ColumnType(IStandardInputUnitColumnTypes.USER_ID_INPUTUNIT, tableName);
		dataColumns.add(USER_ID);
	}

	ColumnType USER_ID;

	@Override
	public DataColumn getUserInformation() throws StatementNotExecutedException {
		return new DataColumn(user.getCurrentUserId(), USER_ID);
	}

	/**
	 * Columns used to order the entries when loading the next or previous entry.
	 */
	protected abstract ArrayList<ColumnType> getSortColumns();

	/**
	 * The overloads without explicit identifiers use getSortColumns(), so a subclass returning
	 * null passes null on as the identifier list.
	 */
	@Override
	public EntryDataSet loadNextEntry(EntryDataSet currentEntry) throws StatementNotExecutedException {
		return loadNextEntry(currentEntry, getSortColumns());
	}

	@Override
	public EntryDataSet loadNextEntry(EntryDataSet currentEntry, List<ColumnType> identifiers)
			throws StatementNotExecutedException {
		return loadNextOrPreviousEntry(currentEntry, identifiers, true);
	}

	@Override
	public EntryDataSet loadPreviousEntry(EntryDataSet currentEntry) throws StatementNotExecutedException {
		return loadPreviousEntry(currentEntry, getSortColumns());
	}

	@Override
	public EntryDataSet loadPreviousEntry(EntryDataSet currentEntry, List<ColumnType> identifiers)
			throws StatementNotExecutedException {
		return loadNextOrPreviousEntry(currentEntry, identifiers, false);
	}

	@Override
	public EntryDataSet loadNextOrPreviousEntry(EntryDataSet currentEntry, boolean next)
			throws StatementNotExecutedException {
		return loadNextOrPreviousEntry(currentEntry, getSortColumns(), next);
	}

	/**
	 * Always returns null here, so every next/previous load ends with no entry.
	 */
	@Override
	public EntryDataSet loadNextOrPreviousEntry(EntryDataSet currentEntry, List<ColumnType> identifiers, boolean next)
			throws StatementNotExecutedException {
		return null;
	}

	/**
	 * Give a list of columns to be searched for in export results and get back a
	 * string that contains those columns found in the export results, each with
	 * the text before it. Values that are null, "-1" or "-1.0" are shown as n.a.
	 * 
	 * @param r
	 * @param values Key is text displayed in front of value - Value is column with
	 *               the value
	 * @return the found columns joined with " ; "
	 */
	protected static String getValuesFromExportResult(ExportResult r, LinkedHashMap<String, ColumnType> values) {
		// Insertion order of the search map is kept, so the output lists labels in the order the
		// caller put them.
		LinkedHashMap<String, String> result = new LinkedHashMap<String, String>();
		int found = 0; // integer to break out of loop when all columns were found
		// Rows are scanned in order; a column found in a later row overwrites the earlier value.
		// The count also grows on repeated finds, so the loop can stop early before every distinct
		// column was found. Columns never found are left out of the result entirely.
		label: for (ExportRow entry : r.getEntries().values()) {
			for (Map.Entry<String, ColumnType> value : values.entrySet()) {
				if (entry.containsKey(value.getValue())) {
					result.put(value.getKey(), entry.getValue(value.getValue()));
					found++;
				}
			}
			if (found == values.size()) {
				break label;
			}
		}
		return getStringFromResultMap(result);
	}

	/**
	 * Create string from a map of data
	 */
	private static String getStringFromResultMap(LinkedHashMap<String, String> values) {
		ArrayList<String> result = new ArrayList<String>();
		for (Map.Entry<String, String> value : values.entrySet()) {
			// Example: {"No": "12", "Date": "-1"} becomes "No: 12 ; Date: n.a.". An empty map
			// gives an empty string.
			if (value.getValue() == null || value.getValue().equals("-1") || value.getValue().equals("-1.0")) {
				result.add(value.getKey() + ": n.a.");
				continue;
			}
			result.add(value.getKey() + ": " + value.getValue());
		}
		return String.join(" ; ", result);
	}

}
