/*
 * Defines the "mould_approach" table with four columns: procedure, date, method and comment. The
 * constructor registers them on the inherited dataColumns list without a primary column. getRow
 * builds an entry-and-project key from each result row and passes it to the export result.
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

public class CBMouldApproachTableManager extends AbstractExtendedEntryManager {
	
	public static final String TABLE_NAME_MOULD_APPROACH = "mould_approach";
	/**
	 * APPROACH has type ID and is linked by setConnectedTableName to the table "approach". Its
	 * column name is "mould_approach.Approach", but its display label uses the PROCEDURE key.
	 */
	public static final ColumnType APPROACH = new ColumnType(TABLE_NAME_MOULD_APPROACH + ".Approach", ColumnType.Type.ID, ColumnType.ExportType.GENERAL).setConnectedTableName("approach").setDisplayName(Loc.get("PROCEDURE")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_MOULD_CONSERVATION>APPROACH>PROCEDURE"));
	public static final ColumnType DATE = new ColumnType(TABLE_NAME_MOULD_APPROACH + ".Date", ColumnType.Type.DATE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("DATE")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_MOULD_CONSERVATION>APPROACH>DATE"));
	public static final ColumnType METHOD = new ColumnType(TABLE_NAME_MOULD_APPROACH + ".Method", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("METHOD")).setPriority(50).setMaxInputLength(100).setTableSidebarText(Loc.get("SIDEBAR_EDIT_MOULD_CONSERVATION>APPROACH>METHOD"));
	/**
	 * The column part is "Comment", but the label comes from the REMARK key. METHOD and COMMENT
	 * both cap input at 100 characters.
	 */
	public static final ColumnType COMMENT = new ColumnType(TABLE_NAME_MOULD_APPROACH + ".Comment", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("REMARK")).setPriority(50).setMaxInputLength(100).setTableSidebarText(Loc.get("SIDEBAR_EDIT_MOULD_CONSERVATION>APPROACH>COMMENT"));

	public CBMouldApproachTableManager(int dbPublicity, Connection connection, String prefix) {
		// The localized APPROACH label names the whole table, separate from the PROCEDURE label of
		// the APPROACH column.
		super(TABLE_NAME_MOULD_APPROACH, Loc.get("APPROACH"), dbPublicity, connection, prefix);
		dataColumns.add(APPROACH);
		dataColumns.add(DATE);
		dataColumns.add(METHOD);
		dataColumns.add(COMMENT);
	}

	/**
	 * Returns null rather than a list of columns that may conflict.
	 */
	@Override
	protected ArrayList<ColumnType> getConflictableColumns() {
		return null;
	}

	/**
	 * Two keys are built: entry ID 5 from database 1 gives Key(5, 1), and the project key is built
	 * the same way from its two IDs. Both are wrapped in an EntryKey for getExportRow.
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
