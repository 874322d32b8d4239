/*
 * Defines the "drying_desalination" table for the shared entry-manager base class. It has four
 * columns: date, type, temperature and duration. The constructor registers all four and uses the
 * date as the primary column. getRow turns each result row into an export row keyed by entry and
 * project.
 */
package com.soldaza.carebook.database.managers.tables;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.database.xResultSet;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.EntryKey;
import de.fentalia.vetmed.xbook.api.datatype.ExportResult;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.datatype.UniqueArrayList;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractExtendedEntryManager;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

public class CBDryingDesalinationTableManager extends AbstractExtendedEntryManager {
	
	/**
	 * Prefix for every column name here, so DATE becomes "drying_desalination.Date". TYPE's label
	 * joins the localized KIND and MEDIUM texts with a slash, and TYPE and DURATION cap input at
	 * 100 and 50 characters.
	 */
	public static final String TABLE_NAME_DRYING_DESALINATION = "drying_desalination";
	// Date
	public static final ColumnType DATE = new ColumnType(TABLE_NAME_DRYING_DESALINATION + ".Date", ColumnType.Type.DATE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("DATE")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_DESALINATION_CONSERVATION>DRYING>DATE"));
	// Type
	public static final ColumnType TYPE = new ColumnType(TABLE_NAME_DRYING_DESALINATION + ".Type", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("KIND") + "/" + Loc.get("MEDIUM")).setPriority(50).setMaxInputLength(100).setTableSidebarText(Loc.get("SIDEBAR_EDIT_DESALINATION_CONSERVATION>DRYING>TYPE"));
	// Temperature
	public static ColumnType TEMPERATURE = new ColumnType(TABLE_NAME_DRYING_DESALINATION + ".Temperature", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("TEMPERATURE")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_DESALINATION_CONSERVATION>DRYING>TEMPERATURE"));
	// Duration
	public static final ColumnType DURATION = new ColumnType(TABLE_NAME_DRYING_DESALINATION + ".Duration", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("DURATION")).setPriority(50).setMaxInputLength(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_DESALINATION_CONSERVATION>DRYING>DURATION"));

	/**
	 * The base constructor receives this table name and the localized DRYING label along with the
	 * connection arguments.
	 */
	public CBDryingDesalinationTableManager(int dbPublicity, Connection connection, String prefix) {
		super(TABLE_NAME_DRYING_DESALINATION, Loc.get("DRYING"), dbPublicity, connection, prefix);
		dataColumns.add(DATE);
		dataColumns.add(TYPE);
		dataColumns.add(TEMPERATURE);
		dataColumns.add(DURATION);
		// The date is the only primary column, registered by its full name
		// "drying_desalination.Date".
		primaryColumns.add(DATE.getColumnName());
	}

	/**
	 * Returns null, so no conflictable columns are declared for this table.
	 */
	@Override
	protected ArrayList<ColumnType> getConflictableColumns() {
		return null;
	}

	/**
	 * Builds the entry key from ID and DATABASE_ID and the project key from PROJECT_ID and
	 * PROJECT_DATABASE_ID, then passes both as one EntryKey to getExportRow.
	 */
	@Override
	protected void getRow(xResultSet res, ExportResult resultObject, UniqueArrayList<ColumnType> tableColumns, ColumnType.ExportType exportFilter, boolean listMode) throws SQLException{
		int entryID = res.getInt(ID.getColumnName());
		int databaseID = res.getInt(DATABASE_ID.getColumnName());
		
		Key entry = new Key(entryID, databaseID);
		Key project = new Key(res.getInt(PROJECT_ID), res.getInt(PROJECT_DATABASE_ID));
		
		EntryKey entryItem = new EntryKey(entry, project);
		
		resultObject.getExportRow(entryItem);
	}
}
