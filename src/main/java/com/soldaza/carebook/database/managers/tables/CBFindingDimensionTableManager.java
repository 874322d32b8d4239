/*
 * Defines the "inputunit_dimension" table, holding size, localisation, dimensions in centimetres
 * and a remark for a finding. The constructor registers the four columns with no primary column.
 * getRow builds an entry-and-project key from each result row for the export result.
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

public class CBFindingDimensionTableManager extends AbstractExtendedEntryManager {

	/**
	 * The table name differs from the class name, and every column name is built from it, so SIZE
	 * becomes "inputunit_dimension.size".
	 */
	public static final String TABLE_NAME_FINDING_DIMENSION = "inputunit_dimension";
	/**
	 * SIZE is a VALUE column yet also linked by setConnectedTableName to the table "size". It
	 * accepts up to 200 characters.
	 */
	public static final ColumnType SIZE = new ColumnType(TABLE_NAME_FINDING_DIMENSION + ".size", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setConnectedTableName("size").setDisplayName(Loc.get("SIZE")).setPriority(50).setMaxInputLength(200).setTableSidebarText(Loc.get("SIDEBAR_EDIT_FINDING>FINDING_DIMENSIONS>SIZE"));
	public static final ColumnType LOCALISATION = new ColumnType(TABLE_NAME_FINDING_DIMENSION + ".localisation", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("LOCALISATION")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_FINDING>FINDING_DIMENSIONS>LOCALISATION"));
	public static final ColumnType DIMENSIONS_IN_CM = new ColumnType(TABLE_NAME_FINDING_DIMENSION + ".dimensionsInCM", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("DIMENSIONS_IN_CM")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_FINDING>FINDING_DIMENSIONS>DIMENSIONS_IN_CM"));
	/**
	 * REMARK caps input at 100 characters, while LOCALISATION and DIMENSIONS_IN_CM set no maximum
	 * length.
	 */
	public static final ColumnType REMARK = new ColumnType(TABLE_NAME_FINDING_DIMENSION + ".remark", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("REMARK")).setPriority(50).setMaxInputLength(100).setTableSidebarText(Loc.get("SIDEBAR_EDIT_FINDING>FINDING_DIMENSIONS>REMARK"));

	public CBFindingDimensionTableManager(int dbPublicity, Connection connection, String prefix) {
		// The localized FINDING_DIMENSIONS label is passed to the base constructor as this table's
		// display name.
		super(TABLE_NAME_FINDING_DIMENSION, Loc.get("FINDING_DIMENSIONS"), dbPublicity, connection, prefix);
		dataColumns.add(SIZE);
		dataColumns.add(LOCALISATION);
		dataColumns.add(DIMENSIONS_IN_CM);
		// No primary column is added after the four data columns.
		dataColumns.add(REMARK);
	}

	/**
	 * Returns null, so the table declares no conflictable columns.
	 */
	@Override
	protected ArrayList<ColumnType> getConflictableColumns() {
		return null;
	}

	/**
	 * Reads ID and DATABASE_ID for the entry and PROJECT_ID and PROJECT_DATABASE_ID for the
	 * project, then hands the combined EntryKey to getExportRow.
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
