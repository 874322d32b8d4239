/*
 * Defines the desalination conservation table as a set of column definitions and registers them
 * with the shared entry-manager base, which has already added the user ID column. Each column name
 * is the table name, a dot and the field name, and each column has a localised display name and a
 * priority. A static helper reduces an export result to a short text that holds only the protocol
 * number.
 */
package com.soldaza.carebook.database.managers;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ExportResult;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractSynchronisationManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.UserManager;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CBDesalinationConservationManager extends CBAbstractBaseEntryManager {

	private static final Logger logger = LogManager.getLogger(CBDesalinationConservationManager.class);

	/*
	 * Table names
	 */
	public static final String TABLE_NAME_DESALINATION_CONSERVATION = "desalination_conservation";

	/*
	 * Columns
	 */
	public static final ColumnType PROTOCOL_NUMBER = new ColumnType(
			TABLE_NAME_DESALINATION_CONSERVATION + "." + "ProtocolNumber", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL)
			.setDisplayName(Loc.get("PROTOCOL_NUMBER")).setPriority(10);

	public static final ColumnType PERFORMED_BY = new ColumnType(
			TABLE_NAME_DESALINATION_CONSERVATION + "." + "PerformedBy", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL)
			.setDisplayName(Loc.get("PERFORMED_BY")).setPriority(20).setMaxInputLength(100);

	public static final ColumnType COMPLETED = new ColumnType(
			TABLE_NAME_DESALINATION_CONSERVATION + "." + "Completed", ColumnType.Type.BOOLEAN, ColumnType.ExportType.GENERAL)
			.setDisplayName(Loc.get("COMPLETED")).setPriority(30);

	public static final ColumnType COMPLETED_AT = new ColumnType(
			TABLE_NAME_DESALINATION_CONSERVATION + "." + "CompletedAt", ColumnType.Type.DATE, ColumnType.ExportType.GENERAL)
			.setDisplayName(Loc.get("COMPLETED_AT")).setPriority(40);

	/**
	 * Of these six columns, only method is tied to a connected table, desalination_method, and
	 * that name is not among those declared in CBCodeTableManager.
	 */
	public static final ColumnType METHOD = new ColumnType(TABLE_NAME_DESALINATION_CONSERVATION + "." + "method",
			ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("METHOD"))
			.setConnectedTableName("desalination_method").setPriority(900);

	public static final ColumnType EXPLANATION = new ColumnType(
			TABLE_NAME_DESALINATION_CONSERVATION + "." + "Explanation", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL)
			.setDisplayName(Loc.get("EXPLANATION")).setPriority(900);

	/**
	 * The base constructor adds the user ID column first, so these six columns follow it in
	 * dataColumns in the order added.
	 */
	public CBDesalinationConservationManager(int dbNumber, Connection connection, String databaseName, UserManager user,
			AbstractSynchronisationManager... manager) {
		super(TABLE_NAME_DESALINATION_CONSERVATION, Loc.get("DESALINATION_CONSERVATION"), dbNumber, connection,
				databaseName, user, manager);
		dataColumns.add(PROTOCOL_NUMBER);
		dataColumns.add(PERFORMED_BY);
		dataColumns.add(COMPLETED);
		dataColumns.add(COMPLETED_AT);
		dataColumns.add(METHOD);
		dataColumns.add(EXPLANATION);
	}

	@Override
	protected ArrayList<ColumnType> getSortColumns() {
		return null;
	}

	@Override
	public String toString(Key projectKey, Key entryKey, boolean html) throws StatementNotExecutedException {
		return null;
	}

	@Override
	public ArrayList<ColumnType> getConflictDisplayColumns() {
		return null;
	}

	/**
	 * The search map has a single entry, so the result is either the localised protocol number
	 * label with its value or an empty string when no export row holds the column. A null, -1 or
	 * -1.0 value is shown as n.a. For example, a found value 17 gives the label followed by ":
	 * 17".
	 */
	public static String getDesalinationConservationString(ExportResult r) {
		LinkedHashMap<String, ColumnType> searchFor = new LinkedHashMap<>();
		searchFor.put(Loc.get("PROTOCOL_NUMBER"), PROTOCOL_NUMBER);
		return getValuesFromExportResult(r, searchFor);
	}

}
