/*
 * Defines the find recovery table with four text columns, of which only the status description is
 * mandatory, and keeps its entries out of listings. Its string helper ignores the export data and
 * always returns one fixed localised label.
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

public class CBFindRecoveryManager extends CBAbstractBaseEntryManager {

	public static final String TABLE_NAME_FIND_RECOVERY = "find_recovery";

	public static final ColumnType STATUS_DESCRIPTION = new ColumnType(TABLE_NAME_FIND_RECOVERY + "." + "StatusDescription", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("STATUS_DESCRIPTION")).setMandatory().setPriority(900);
	public static final ColumnType TECHNICAL_PROCEDURE = new ColumnType(TABLE_NAME_FIND_RECOVERY + "." + "TechnicalProcedure", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("TECHNICAL_PROCEDURE")).setPriority(900);
	public static final ColumnType DESCRIPTION_PLANA = new ColumnType(TABLE_NAME_FIND_RECOVERY + "." + "DescriptionPlana", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("DESCRIPTION_PLANA")).setPriority(900);
	public static final ColumnType RESULT = new ColumnType(TABLE_NAME_FIND_RECOVERY + "." + "Result", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("RESULT")).setPriority(900);

	/**
	 * The four columns are added after the user ID column that the base constructor registers, in
	 * the order shown.
	 */
	public CBFindRecoveryManager(int dbNumber, Connection connection, String databaseName, UserManager user, AbstractSynchronisationManager... manager) {
		super(TABLE_NAME_FIND_RECOVERY, Loc.get("FIND_RECOVERY"), dbNumber, connection, databaseName, user, manager);
		setShowInListing(false);
		dataColumns.add(STATUS_DESCRIPTION);
		dataColumns.add(TECHNICAL_PROCEDURE);
		dataColumns.add(DESCRIPTION_PLANA);
		dataColumns.add(RESULT);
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
	 * The parameter r is never read, so every entry gets the same label whatever its data, even
	 * when r is null.
	 */
	public static String getFindRecoveryString(ExportResult r) {
		return Loc.get("FROM_BLOCK_EXCAVATION");
	}

}
