/*
 * Describes the watering table. Twelve static ColumnType definitions of VALUE and DATE type are
 * named from the table name and registered in dataColumns by the constructor, which also marks the
 * bath number as a primary column. Two VALUE columns name connected tables. getRow, the export
 * hook, builds an EntryKey from the row's entry and project id pairs and passes it to
 * ExportResult.getExportRow.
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

public class CBWateringTableManager extends AbstractExtendedEntryManager {

	/**
	 * Prefix for all twelve column names; METHOD, for instance, is named "watering.Method".
	 */
	public static final String TABLE_NAME_WATERING = "watering";

    /**
     * METHOD is VALUE-typed yet tied to the "watering_method" table, and SOLVENT likewise links
     * "watering_solvent". Both also carry a 100-character input cap, as does IMPREGNATION_AGENT.
     */
    public static final ColumnType METHOD = new ColumnType(TABLE_NAME_WATERING + ".Method", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("METHOD")).setPriority(50).setMaxInputLength(100).setConnectedTableName("watering_method").setTableSidebarText(Loc.get("SIDEBAR_EDIT_IMPREGNATION_CONSERVATION>WATERING>METHOD"));
    public static ColumnType BATH_NUMBER = new ColumnType(TABLE_NAME_WATERING + ".BathNumber", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("BATH_NUMBER")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_IMPREGNATION_CONSERVATION>WATERING>BATH_NUMBER"));
    public static ColumnType IMPREGNATION_UNIT = new ColumnType(TABLE_NAME_WATERING + ".ImpregnationUnit", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("IMPREGNATION_UNIT")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_IMPREGNATION_CONSERVATION>WATERING>IMPREGNATION_UNIT"));
    /**
     * FROM and TO are the only DATE columns. Both reuse the "DATE" display key and the same
     * sidebar key, so only their column names, ".From" and ".To", separate them.
     */
    public static final ColumnType FROM = new ColumnType(TABLE_NAME_WATERING + ".From", ColumnType.Type.DATE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("DATE")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_IMPREGNATION_CONSERVATION>WATERING>DATE"));
    public static final ColumnType TO = new ColumnType(TABLE_NAME_WATERING + ".To", ColumnType.Type.DATE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("DATE")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_IMPREGNATION_CONSERVATION>WATERING>DATE"));
    public static final ColumnType IMPREGNATION_AGENT = new ColumnType(TABLE_NAME_WATERING + ".ImpregnationAgent", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("IMPREGNATION_AGENT")).setPriority(50).setMaxInputLength(100).setTableSidebarText(Loc.get("SIDEBAR_EDIT_IMPREGNATION_CONSERVATION>WATERING>IMPREGNATION_AGENT"));
    /**
     * CONCENTRATION, VOLUME, TEMPERATURE and PH_VALUE are VALUE columns with no input cap and no
     * connected table, each at priority 50 like the rest.
     */
    public static ColumnType CONCENTRATION = new ColumnType(TABLE_NAME_WATERING + ".Concentration", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("CONCENTRATION")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_IMPREGNATION_CONSERVATION>WATERING>CONCENTRATION"));
    public static final ColumnType SOLVENT = new ColumnType(TABLE_NAME_WATERING + ".Solvent", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("SOLVENT")).setPriority(50).setMaxInputLength(100).setConnectedTableName("watering_solvent").setTableSidebarText(Loc.get("SIDEBAR_EDIT_IMPREGNATION_CONSERVATION>WATERING>SOLVENT"));
    public static ColumnType VOLUME = new ColumnType(TABLE_NAME_WATERING + ".Volume", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("VOLUME")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_IMPREGNATION_CONSERVATION>WATERING>VOLUME"));
    public static ColumnType TEMPERATURE = new ColumnType(TABLE_NAME_WATERING + ".Temperature", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("TEMPERATURE")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_IMPREGNATION_CONSERVATION>WATERING>TEMPERATURE"));
    public static ColumnType PH_VALUE = new ColumnType(TABLE_NAME_WATERING + ".PHValue", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("PH_VALUE")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_IMPREGNATION_CONSERVATION>WATERING>PH_VALUE"));
    /**
     * COMMENTS has no input length cap, unlike METHOD, IMPREGNATION_AGENT and SOLVENT.
     */
    public static final ColumnType COMMENTS = new ColumnType(TABLE_NAME_WATERING + ".Comments", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("COMMENTS")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_IMPREGNATION_CONSERVATION>WATERING>COMMENTS"));

    /**
     * The superclass gets the table name and the localized "WATERING" label first. The columns are
     * then added in declaration order, from METHOD to COMMENTS.
     */
    public CBWateringTableManager(int dbNumber, Connection connection, String DbName) {
        super(TABLE_NAME_WATERING, Loc.get("WATERING"), dbNumber, connection, DbName);
		dataColumns.add(METHOD);
        dataColumns.add(BATH_NUMBER);
        dataColumns.add(IMPREGNATION_UNIT);
        dataColumns.add(FROM);
        dataColumns.add(TO);
        dataColumns.add(IMPREGNATION_AGENT);
        dataColumns.add(CONCENTRATION);
        dataColumns.add(SOLVENT);
        dataColumns.add(VOLUME);
        dataColumns.add(TEMPERATURE);
        dataColumns.add(PH_VALUE);
        dataColumns.add(COMMENTS);
        // BATH_NUMBER is the only entry added to primaryColumns, as its column name string. It
        // remains listed in dataColumns as well.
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
     * Pairs id with DATABASE_ID for the entry Key and PROJECT_ID with PROJECT_DATABASE_ID for the
     * project Key. The resulting EntryKey is what data.getExportRow is called with.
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
