/*
 * Defines the "drying_impregnation" table for the shared entry-manager base class. Eleven column
 * constants cover the method, agent, weight, unit, from/to dates, logger number, temperature, RF,
 * weight loss and comments. The constructor registers all eleven and adds no primary column.
 * getRow turns each result row into an export row keyed by entry and project. The METHOD column
 * has type ID and is linked by setConnectedTableName to the table "drying_method". Every other
 * column is a VALUE or DATE column.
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

public class CBDryingImpregnationTableManager extends AbstractExtendedEntryManager {
	
	/**
	 * Each column name starts with this string, so METHOD becomes "drying_impregnation.Method" and
	 * FROM becomes "drying_impregnation.from" with a lowercase column part.
	 */
	public static final String TABLE_NAME_DRYING_IMPREGNATION = "drying_impregnation";
	// Method
	public static final ColumnType METHOD = new ColumnType(TABLE_NAME_DRYING_IMPREGNATION + ".Method", ColumnType.Type.ID, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("METHOD")).setPriority(50).setMaxInputLength(100).setConnectedTableName("drying_method").setTableSidebarText(Loc.get("SIDEBAR_EDIT_IMPREGNATION_CONSERVATION>DRYING>METHOD"));
	// Drying agent
	public static final ColumnType DRYING_AGENT = new ColumnType(TABLE_NAME_DRYING_IMPREGNATION + ".DryingAgent", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("DRYING_AGENT")).setPriority(50).setMaxInputLength(100).setTableSidebarText(Loc.get("SIDEBAR_EDIT_IMPREGNATION_CONSERVATION>DRYING>DRYING_AGENT"));
	// Weight
	public static ColumnType WEIGHT = new ColumnType(TABLE_NAME_DRYING_IMPREGNATION + ".Weight", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("WEIGHT")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_IMPREGNATION_CONSERVATION>DRYING>WEIGHT"));
	// Drying unit
	public static ColumnType DRYING_UNIT = new ColumnType(TABLE_NAME_DRYING_IMPREGNATION + ".DryingUnit", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("DRYING_UNIT")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_IMPREGNATION_CONSERVATION>DRYING>DRYING_UNIT"));
	// From
	public static final ColumnType FROM = new ColumnType(TABLE_NAME_DRYING_IMPREGNATION + ".from", ColumnType.Type.DATE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("DATE")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_IMPREGNATION_CONSERVATION>WATERING>FROM"));
	// To
	public static final ColumnType TO = new ColumnType(TABLE_NAME_DRYING_IMPREGNATION + ".to", ColumnType.Type.DATE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("DATE")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_IMPREGNATION_CONSERVATION>WATERING>TO"));
	// Datalogger NR
	public static ColumnType DATALOGGER_NR = new ColumnType(TABLE_NAME_DRYING_IMPREGNATION + ".DataloggerNr", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("DATALOGGER_NR")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_IMPREGNATION_CONSERVATION>DRYING>DATALOGGER_NR"));
	// Temperature
	public static ColumnType TEMPERATURE = new ColumnType(TABLE_NAME_DRYING_IMPREGNATION + ".Temperature", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("TEMPERATURE")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_IMPREGNATION_CONSERVATION>DRYING>TEMPERATURE"));
	// RF
	public static ColumnType RF = new ColumnType(TABLE_NAME_DRYING_IMPREGNATION + ".RF", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("RF")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_IMPREGNATION_CONSERVATION>DRYING>RF"));
	// Weight loss
	public static ColumnType WEIGHT_LOSS = new ColumnType(TABLE_NAME_DRYING_IMPREGNATION + ".WeightLoss", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("WEIGHT_LOSS")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_IMPREGNATION_CONSERVATION>DRYING>WEIGHT_LOSS"));
	// Comments
	public static final ColumnType COMMENTS = new ColumnType(TABLE_NAME_DRYING_IMPREGNATION + ".Comments", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("COMMENTS")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_IMPREGNATION_CONSERVATION>DRYING>COMMENTS"));

	/**
	 * The localized DRYING label passed here is the same key used by the desalination drying
	 * table. The two managers differ only in table name and columns.
	 */
	public CBDryingImpregnationTableManager(int dbPublicity, Connection connection, String prefix) {
		super(TABLE_NAME_DRYING_IMPREGNATION, Loc.get("DRYING"), dbPublicity, connection, prefix);
		// Registers the columns in the order below. METHOD and DRYING_AGENT cap input at 100
		// characters, and the others set no maximum length.
		dataColumns.add(METHOD);
		dataColumns.add(DRYING_AGENT);
		dataColumns.add(WEIGHT);
		dataColumns.add(DRYING_UNIT);
		// FROM and TO are both DATE columns with the same DATE display label, so they share one
		// label and differ only in their column names and sidebar texts.
		dataColumns.add(FROM);
		dataColumns.add(TO);
		dataColumns.add(DATALOGGER_NR);
		dataColumns.add(TEMPERATURE);
		dataColumns.add(RF);
		dataColumns.add(WEIGHT_LOSS);
		// No call to primaryColumns follows, so this table registers no primary column of its own.
		dataColumns.add(COMMENTS);
	}

	/**
	 * Returns null instead of a column list, so nothing is marked as conflictable.
	 */
	@Override
	protected ArrayList<ColumnType> getConflictableColumns() {
		return null;
	}

	/**
	 * Only the four ID columns of the current row are read, so none of the eleven data columns is
	 * read here.
	 */
	@Override
	protected void getRow(xResultSet res, ExportResult resultObject, UniqueArrayList<ColumnType> tableColumns, ColumnType.ExportType exportFilter, boolean listMode) throws SQLException{
		int entryID = res.getInt(ID.getColumnName());
		int databaseID = res.getInt(DATABASE_ID.getColumnName());
		
		// Joins the row ID with its database ID, so entry 7 in database 2 gives Key(7, 2). The
		// project key pairs PROJECT_ID with PROJECT_DATABASE_ID.
		Key entry = new Key(entryID, databaseID);
		Key project = new Key(res.getInt(PROJECT_ID), res.getInt(PROJECT_DATABASE_ID));
		
		EntryKey entryItem = new EntryKey(entry, project);
		
		resultObject.getExportRow(entryItem);
	}
}
