/*
 * Describes the restoration table: protocol number, who performed and commissioned the work, the
 * reason, a completion flag and date, and two free-text fields for the procedure. The constructor
 * appends all eight columns in the same order as their priorities. A static helper builds a short
 * text for a record from the protocol number and performer found in an export result.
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

public class CBRestorationManager extends CBAbstractBaseEntryManager {

	private static final Logger logger = LogManager.getLogger(CBRestorationManager.class);
	


	/**
	 * Every column name below starts with restoration followed by a dot, so this constant sets the
	 * prefix of all eight identifiers.
	 */
	public static final String TABLE_NAME_RESTORATION_CONSERVATION = "restoration";

	/**
	 * Input is capped at 100 characters, like the protocol number field in the other managers.
	 */
	public static final ColumnType PROTOCOL_NUMBER = new ColumnType(TABLE_NAME_RESTORATION_CONSERVATION + ".ProtocolNumber", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL)
			.setDisplayName(Loc.get("PROTOCOL_NUMBER")).setPriority(10).setMaxInputLength(100);

	/**
	 * This and the next two fields share the 100-character cap of the protocol number. Priorities
	 * run from 10 to 60 in steps of ten across the first six fields.
	 */
	public static final ColumnType PERFORMED_BY = new ColumnType(TABLE_NAME_RESTORATION_CONSERVATION + ".PerformedBy", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL)
			.setDisplayName(Loc.get("PERFORMED_BY")).setMaxInputLength(100).setPriority(20);

	public static final ColumnType COMMISSIONED_BY = new ColumnType(TABLE_NAME_RESTORATION_CONSERVATION + ".CommissionedBy", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL)
			.setDisplayName(Loc.get("COMMISSIONED_BY")).setMaxInputLength(100).setPriority(30);

	public static final ColumnType REASON = new ColumnType(TABLE_NAME_RESTORATION_CONSERVATION + ".Reason", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL)
			.setDisplayName(Loc.get("REASON")).setMaxInputLength(100).setPriority(40);

	/**
	 * A BOOLEAN flag beside the DATE column COMPLETED_AT. This class sets no rule requiring the
	 * date when the flag is set, or the reverse.
	 */
	public static final ColumnType COMPLETED = new ColumnType(TABLE_NAME_RESTORATION_CONSERVATION + ".Completed", ColumnType.Type.BOOLEAN, ColumnType.ExportType.GENERAL)
			.setDisplayName(Loc.get("COMPLETED")).setPriority(50);

	public static final ColumnType COMPLETED_AT = new ColumnType(TABLE_NAME_RESTORATION_CONSERVATION + ".CompletedAt", ColumnType.Type.DATE, ColumnType.ExportType.GENERAL)
			.setDisplayName(Loc.get("COMPLETED_AT")).setPriority(60);

	/**
	 * Uses the EXPLANATION_PROCEDURE label key, not the EXPLANATION key the other managers use for
	 * their explanation column.
	 */
	public static final ColumnType EXPLANATION = new ColumnType(TABLE_NAME_RESTORATION_CONSERVATION + ".Explanation", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL)
			.setDisplayName(Loc.get("EXPLANATION_PROCEDURE")).setPriority(900);

	/**
	 * Like the explanation, it is uncapped free text at priority 900. The two 900 fields keep
	 * their relative place only through the order in which they are appended.
	 */
	public static final ColumnType EVALUATION = new ColumnType(TABLE_NAME_RESTORATION_CONSERVATION + ".Evaluation", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL)
			.setDisplayName(Loc.get("EVALUATION_PROCEDURE")).setPriority(900);

	public CBRestorationManager(int dbNumber, Connection connection, String databaseName, UserManager user, AbstractSynchronisationManager... manager) {
		// The base class receives the table name and the localized RESTORATION title.
		super(TABLE_NAME_RESTORATION_CONSERVATION, Loc.get("RESTORATION"), dbNumber, connection, databaseName, user, manager);

		// Add data columns
		this.dataColumns.add(PROTOCOL_NUMBER);
		// The add order follows the priority values 20, 30, 40, 50, 60, then the two 900 fields,
		// so here list position and priority agree.
		this.dataColumns.add(PERFORMED_BY);
		this.dataColumns.add(COMMISSIONED_BY);
		this.dataColumns.add(REASON);
		this.dataColumns.add(COMPLETED);
		this.dataColumns.add(COMPLETED_AT);
		this.dataColumns.add(EXPLANATION);
		this.dataColumns.add(EVALUATION);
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
	 * The insertion-ordered map puts the protocol number first and the performer second. If both
	 * localized labels resolve to the same text, the second put replaces the first and only the
	 * performer column is looked up.
	 */
	public static String getRestorationString(ExportResult r) {
		LinkedHashMap<String, ColumnType> searchFor = new LinkedHashMap<String, ColumnType>();
		searchFor.put(Loc.get("PROTOCOL_NUMBER"), PROTOCOL_NUMBER);
		searchFor.put(Loc.get("PERFORMED_BY"), PERFORMED_BY);
		return getValuesFromExportResult(r, searchFor);
	}
}
