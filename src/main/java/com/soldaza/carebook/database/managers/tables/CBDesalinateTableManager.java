/*
 * Defines the "desalinate" table for the shared entry-manager base class. Eight static ColumnType
 * constants name its columns, and the constructor registers all of them on the inherited
 * dataColumns list, with the bath number as the primary column. getRow builds an entry-and-project
 * key from each result row and passes it to the export result. The constants are built in static
 * initializers, so each Loc.get label is looked up once, when the class is first initialized.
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

public class CBDesalinateTableManager extends AbstractExtendedEntryManager {
	
	/**
	 * Every column name below is this value plus a dot and the column part, so BATH_NUMBER becomes
	 * "desalinate.BathNumber". Changing this string renames all eight columns together.
	 */
	public static final String TABLE_NAME_DESALINATE = "desalinate";
	// Bath number
	public static ColumnType BATH_NUMBER = new ColumnType(TABLE_NAME_DESALINATE + ".BathNumber", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("BATH_NUMBER")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_DESALINATION_CONSERVATION>DESALINATE>BATH_NUMBER"));
	// Date
	public static final ColumnType DATE = new ColumnType(TABLE_NAME_DESALINATE + ".Date", ColumnType.Type.DATE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("DATE")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_DESALINATION_CONSERVATION>DESALINATE>DATE"));
	// Volume
	public static ColumnType VOLUME = new ColumnType(TABLE_NAME_DESALINATE + ".Volume", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("VOLUME")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_DESALINATION_CONSERVATION>DESALINATE>VOLUME"));
	// Temperature
	public static ColumnType TEMPERATURE = new ColumnType(TABLE_NAME_DESALINATE + ".Temperature", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("TEMPERATURE")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_DESALINATION_CONSERVATION>DESALINATE>TEMPERATURE"));
	// Circulation
	public static final ColumnType CIRCULATION = new ColumnType(TABLE_NAME_DESALINATE + ".Circulation", ColumnType.Type.BOOLEAN, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("CIRCULATION")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_DESALINATION_CONSERVATION>DESALINATE>CIRCULATION"));
	// Date sample
	public static final ColumnType DATE_SAMPLE = new ColumnType(TABLE_NAME_DESALINATE + ".DateSample", ColumnType.Type.DATE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("DATE_SAMPLE")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_DESALINATION_CONSERVATION>DESALINATE>DATE_SAMPLE"));
	// Chloride
	public static ColumnType CHLORIDE = new ColumnType(TABLE_NAME_DESALINATE + ".Chloride", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("CHLORIDE")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_DESALINATION_CONSERVATION>DESALINATE>CHLORIDE"));
	// PH-Value
	public static ColumnType PH_VALUE = new ColumnType(TABLE_NAME_DESALINATE + ".PHValue", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("PH_VALUE")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_DESALINATION_CONSERVATION>DESALINATE>PH_VALUE"));

	/**
	 * The table name, its localized label, dbPublicity, connection and prefix all go to the base
	 * constructor before any column is registered.
	 */
	public CBDesalinateTableManager(int dbPublicity, Connection connection, String prefix) {
		super(TABLE_NAME_DESALINATE, Loc.get("DESALINATE"), dbPublicity, connection, prefix);
		// Registers the columns in the order below. All of them share priority 50 and the GENERAL
		// export type.
		dataColumns.add(BATH_NUMBER);
		dataColumns.add(DATE);
		dataColumns.add(VOLUME);
		dataColumns.add(TEMPERATURE);
		dataColumns.add(CIRCULATION);
		dataColumns.add(DATE_SAMPLE);
		dataColumns.add(CHLORIDE);
		dataColumns.add(PH_VALUE);
		// Registers the primary column by its full column name string, "desalinate.BathNumber",
		// not by the ColumnType object itself.
		primaryColumns.add(BATH_NUMBER.getColumnName());
	}

	/**
	 * Returns null rather than a list, so this table reports no conflictable columns.
	 */
	@Override
	protected ArrayList<ColumnType> getConflictableColumns() {
		return null;
	}

	/**
	 * Reads only the identifying IDs from the current row and hands them to the export result as
	 * one EntryKey. tableColumns, exportFilter and listMode are not read here.
	 */
	@Override
	protected void getRow(xResultSet res, ExportResult resultObject, UniqueArrayList<ColumnType> tableColumns, ColumnType.ExportType exportFilter, boolean listMode) throws SQLException{
		int entryID = res.getInt(ID.getColumnName());
		int databaseID = res.getInt(DATABASE_ID.getColumnName());
		
		// Pairs the row ID with its database ID, so ID 12 from database 3 gives Key(12, 3). The
		// project key on the next line is built the same way from the project columns.
		Key entry = new Key(entryID, databaseID);
		Key project = new Key(res.getInt(PROJECT_ID), res.getInt(PROJECT_DATABASE_ID));
		
		EntryKey entryItem = new EntryKey(entry, project);
		
		resultObject.getExportRow(entryItem);
	}
}
