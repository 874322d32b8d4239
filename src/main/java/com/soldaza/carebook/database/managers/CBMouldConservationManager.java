/*
 * Describes the mould conservation table through static column definitions. Each column is bound
 * to a mould_conservation column name and given a type, a localized label and a priority. The
 * constructor appends all five columns to the inherited data column list. A static helper builds a
 * short text for a record from an export result, using only the protocol number.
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

public class CBMouldConservationManager extends CBAbstractBaseEntryManager {

	private static final Logger logger = LogManager.getLogger(CBMouldConservationManager.class);
	
	/**
	 * Every column name below is this table name, a dot and the field name, so changing this
	 * constant changes all five column identifiers at once.
	 */
	public static final String TABLE_NAME_MOULD_CONSERVATION = "mould_conservation";

	/**
	 * Input is capped at 100 characters, like the protocol number field in the other managers.
	 */
	public static final ColumnType PROTOCOL_NUMBER = new ColumnType(TABLE_NAME_MOULD_CONSERVATION + ".ProtocolNumber", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL)
			.setDisplayName(Loc.get("PROTOCOL_NUMBER")).setPriority(10).setMaxInputLength(100);
	/**
	 * Free text capped at 100 characters like the protocol number. Priorities step by ten (10, 20,
	 * 30, 40) in the order the first four fields are declared, while the explanation stands apart
	 * at 900.
	 */
	public static final ColumnType PERFORMED_BY = new ColumnType(TABLE_NAME_MOULD_CONSERVATION + ".PerformedBy", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL)
			.setDisplayName(Loc.get("PERFORMED_BY")).setPriority(20).setMaxInputLength(100);
	/**
	 * Stored as a BOOLEAN column beside the DATE column COMPLETED_AT. This class sets no rule
	 * linking the flag to the date, so either can be filled without the other.
	 */
	public static final ColumnType COMPLETED = new ColumnType(TABLE_NAME_MOULD_CONSERVATION + ".Completed", ColumnType.Type.BOOLEAN, ColumnType.ExportType.GENERAL)
			.setDisplayName(Loc.get("COMPLETED")).setPriority(30);
	public static final ColumnType COMPLETED_AT = new ColumnType(TABLE_NAME_MOULD_CONSERVATION + ".CompletedAt", ColumnType.Type.DATE, ColumnType.ExportType.GENERAL)
			.setDisplayName(Loc.get("COMPLETED_AT")).setPriority(40);

	/**
	 * No input length cap is set here, unlike the protocol number and performer fields.
	 */
	public static final ColumnType EXPLANATION = new ColumnType(TABLE_NAME_MOULD_CONSERVATION + ".Explanation", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL)
			.setDisplayName(Loc.get("EXPLANATION")).setPriority(900);
	
	public CBMouldConservationManager(int dbNumber, Connection connection, String databaseName, UserManager user, AbstractSynchronisationManager... manager) {
		// The base class receives the table name and the localized MOULD_CONSERVATION title. The
		// columns are then appended below in priority order, so list order and priority agree in
		// this class.
		super(TABLE_NAME_MOULD_CONSERVATION, Loc.get("MOULD_CONSERVATION"), dbNumber, connection, databaseName, user, manager);

		// Add data columns
		this.dataColumns.add(PROTOCOL_NUMBER);
		this.dataColumns.add(PERFORMED_BY);
		this.dataColumns.add(COMPLETED);
		this.dataColumns.add(COMPLETED_AT);
		this.dataColumns.add(EXPLANATION);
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
	 * Puts one entry, the localized protocol number label mapped to its column, into an
	 * insertion-ordered map. It hands that map with the export result to the inherited
	 * getValuesFromExportResult, whose return value is passed straight back.
	 */
	public static String getMouldConservationString(ExportResult r) {
		LinkedHashMap<String, ColumnType> searchFor = new LinkedHashMap<String, ColumnType>();
		searchFor.put(Loc.get("PROTOCOL_NUMBER"), PROTOCOL_NUMBER);
		return getValuesFromExportResult(r, searchFor);
	}
}
