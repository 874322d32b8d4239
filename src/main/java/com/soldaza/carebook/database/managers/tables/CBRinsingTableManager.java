/*
 * Describes the rinsing table. Seven static ColumnType definitions of VALUE, DATE and BOOLEAN
 * type, all qualified by the table name, are registered by the constructor in dataColumns, and the
 * bath number is also marked as a primary column. getRow serves the export path: it builds an
 * EntryKey from the row's entry and project id pairs and hands it to ExportResult.getExportRow.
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

public class CBRinsingTableManager extends AbstractExtendedEntryManager {

	/**
	 * Prefix of every column name here; BATH_NUMBER, for example, is named "rinsing.BathNumber".
	 */
	public static final String TABLE_NAME_RINSING = "rinsing";

    public static ColumnType BATH_NUMBER = new ColumnType(TABLE_NAME_RINSING + ".BathNumber", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("BATH_NUMBER")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_DESALINATION_CONSERVATION>RINSING>BATH_NUMBER"));
    /**
     * DATE and CONTROL_MEASUREMENT are the DATE-typed columns, and CIRCULATION is the only BOOLEAN
     * one. The other four are VALUE columns with no input length cap, and none of the seven names
     * a connected table.
     */
    public static final ColumnType DATE = new ColumnType(TABLE_NAME_RINSING + ".Date", ColumnType.Type.DATE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("DATE")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_DESALINATION_CONSERVATION>RINSING>DATE"));
    public static ColumnType VOLUME = new ColumnType(TABLE_NAME_RINSING + ".Volume", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("VOLUME")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_DESALINATION_CONSERVATION>RINSING>VOLUME"));
    public static ColumnType TEMPERATURE = new ColumnType(TABLE_NAME_RINSING + ".Temperature", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("TEMPERATURE")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_DESALINATION_CONSERVATION>RINSING>TEMPERATURE"));
    public static final ColumnType CIRCULATION = new ColumnType(TABLE_NAME_RINSING + ".Circulation", ColumnType.Type.BOOLEAN, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("CIRCULATION")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_DESALINATION_CONSERVATION>RINSING>CIRCULATION"));
    public static final ColumnType CONTROL_MEASUREMENT = new ColumnType(TABLE_NAME_RINSING + ".ControlMeasurement", ColumnType.Type.DATE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("CONTROL_MEASUREMENT")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_DESALINATION_CONSERVATION>RINSING>CONTROL_MEASUREMENT"));
    /**
     * Like every column in this table, PH_VALUE uses priority 50, and its sidebar key shares the
     * "SIDEBAR_EDIT_DESALINATION_CONSERVATION>RINSING>" stem.
     */
    public static ColumnType PH_VALUE = new ColumnType(TABLE_NAME_RINSING + ".PHValue", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("PH_VALUE")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_DESALINATION_CONSERVATION>RINSING>PH_VALUE"));

    /**
     * The superclass gets the table name and the localized "RINSING" label before any column is
     * added. dataColumns then receives all seven columns in declaration order.
     */
    public CBRinsingTableManager(int dbNumber, Connection connection, String DbName) {
        super(TABLE_NAME_RINSING, Loc.get("RINSING"), dbNumber, connection, DbName);
		dataColumns.add(BATH_NUMBER);
        dataColumns.add(DATE);
        dataColumns.add(VOLUME);
        dataColumns.add(TEMPERATURE);
        dataColumns.add(CIRCULATION);
        dataColumns.add(CONTROL_MEASUREMENT);
        dataColumns.add(PH_VALUE);
        // BATH_NUMBER is the only entry added to primaryColumns, and it is added as its column
        // name string rather than as a ColumnType. It also stays listed in dataColumns.
        primaryColumns.add(BATH_NUMBER.getColumnName());
    }

    /**
     * Returns null instead of a column list.
     */
    @Override
	protected ArrayList<ColumnType> getConflictableColumns() {
		return null;
	}

    /**
     * id and DATABASE_ID form the entry Key, and PROJECT_ID and PROJECT_DATABASE_ID form the
     * project Key. The pair becomes the EntryKey passed to data.getExportRow.
     */
    @Override
    protected void getRow(xResultSet rs, ExportResult data, UniqueArrayList<ColumnType> rowNames, ColumnType.ExportType exportType, boolean forListing) throws SQLException {
        int id = rs.getInt(ID.getColumnName());
        int db = rs.getInt(DATABASE_ID.getColumnName());
        Key entry = new Key(id, db);
        Key project = new Key(rs.getInt(PROJECT_ID), rs.getInt(PROJECT_DATABASE_ID));
        EntryKey entryKey = new EntryKey(entry, project);
        data.getExportRow(entryKey);
    }

}
