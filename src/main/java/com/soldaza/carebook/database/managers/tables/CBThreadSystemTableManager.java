/*
 * Describes the thread_system table, which is shown under the localized thread-system label with "
 * 1" appended. Eleven static ColumnType definitions are built from the table name: three are ID
 * columns linked to other tables, and the rest are VALUE columns. The constructor registers all
 * eleven in dataColumns and adds no primary column. getRow, the export hook, reduces each
 * result-set row to an EntryKey of entry and project ids and passes it to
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

public class CBThreadSystemTableManager extends AbstractExtendedEntryManager {

	/**
	 * Name of the backing table. Every column below is named from it, so FUNCTION is
	 * "thread_system.Function".
	 */
	public static final String TABLE_NAME_TREADSYSTEM_ONE = "thread_system";

    /**
     * FUNCTION is an ID column connected to the "chain" table. THREAD_ROTATION and FIBRE_ANALYSIS
     * are the other two ID columns, connected to "thread_rotation" and "fibre_analysis".
     */
    public static final ColumnType FUNCTION = new ColumnType(TABLE_NAME_TREADSYSTEM_ONE + ".Function", ColumnType.Type.ID, ColumnType.ExportType.GENERAL).setConnectedTableName("chain").setDisplayName(Loc.get("FUNCTION")).setPriority(900).setTableSidebarText(Loc.get("SIDEBAR_EDIT_FIND_ORGANIC>THREADSYSTEM_ONE>FUNCTION"));
    /**
     * THREAD_ROTATION is the only column with priority 40; the other ten use 900.
     */
    public static final ColumnType THREAD_ROTATION = new ColumnType(TABLE_NAME_TREADSYSTEM_ONE + ".ThreadRotation", ColumnType.Type.ID, ColumnType.ExportType.GENERAL).setConnectedTableName("thread_rotation").setDisplayName(Loc.get("THREAD_ROTATION")).setPriority(40).setTableSidebarText(Loc.get("SIDEBAR_EDIT_FIND_ORGANIC>THREADSYSTEM_ONE>THREAD_ROTATION"));
    /**
     * ROTATION_COMMENTS shares the display label key "COMMENTS" with ANALYSIS_COMMENTS, so both
     * show the same heading. Only their column names and sidebar keys tell them apart.
     */
    public static final ColumnType ROTATION_COMMENTS = new ColumnType(TABLE_NAME_TREADSYSTEM_ONE + ".RotationComments", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("COMMENTS")).setPriority(900).setTableSidebarText(Loc.get("SIDEBAR_EDIT_FIND_ORGANIC>THREADSYSTEM_ONE>ROTATION_COMMENTS"));
    public static final ColumnType THREAD_SIZE = new ColumnType(TABLE_NAME_TREADSYSTEM_ONE + ".ThreadSize", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("THREAD_SIZE")).setPriority(900).setTableSidebarText(Loc.get("SIDEBAR_EDIT_FIND_ORGANIC>THREADSYSTEM_ONE>THREAD_SIZE"));
    public static final ColumnType THREAD_DENSITY = new ColumnType(TABLE_NAME_TREADSYSTEM_ONE + ".ThreadDensity", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("THREAD_DENSITY")).setPriority(900).setTableSidebarText(Loc.get("SIDEBAR_EDIT_FIND_ORGANIC>THREADSYSTEM_ONE>THREAD_DENSITY"));
    /**
     * COLOR and FIBRE_MATERIAL are the only columns capped at 100 input characters. THREAD_SIZE,
     * THREAD_DENSITY, LAHN_WIDTH and LAHN_STRENGTH have no cap set.
     */
    public static final ColumnType COLOR = new ColumnType(TABLE_NAME_TREADSYSTEM_ONE + ".Color", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("COLOR")).setPriority(900).setMaxInputLength(100).setTableSidebarText(Loc.get("SIDEBAR_EDIT_FIND_ORGANIC>THREADSYSTEM_ONE>COLOR"));
    public static final ColumnType LAHN_WIDTH = new ColumnType(TABLE_NAME_TREADSYSTEM_ONE + ".LahnWidth", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("LAHN_WIDTH")).setPriority(900).setTableSidebarText(Loc.get("SIDEBAR_EDIT_FIND_ORGANIC>THREADSYSTEM_ONE>LAHN_WIDTH"));
    public static final ColumnType LAHN_STRENGTH = new ColumnType(TABLE_NAME_TREADSYSTEM_ONE + ".LahnStrength", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("LAHN_STRENGTH")).setPriority(900).setTableSidebarText(Loc.get("SIDEBAR_EDIT_FIND_ORGANIC>THREADSYSTEM_ONE>LAHN_STRENGTH"));
    public static final ColumnType FIBRE_MATERIAL = new ColumnType(TABLE_NAME_TREADSYSTEM_ONE + ".FibreMaterial", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("FIBRE_MATERIAL")).setPriority(900).setMaxInputLength(100).setTableSidebarText(Loc.get("SIDEBAR_EDIT_FIND_ORGANIC>THREADSYSTEM_ONE>FIBRE_MATERIAL"));
    public static final ColumnType FIBRE_ANALYSIS = new ColumnType(TABLE_NAME_TREADSYSTEM_ONE + ".FibreAnalysis", ColumnType.Type.ID, ColumnType.ExportType.GENERAL).setConnectedTableName("fibre_analysis").setDisplayName(Loc.get("FIBRE_ANALYSIS")).setPriority(900).setTableSidebarText(Loc.get("SIDEBAR_EDIT_FIND_ORGANIC>THREADSYSTEM_ONE>FIBRE_ANALYSIS"));
    /**
     * ANALYSIS_COMMENTS is the second comments column, keyed apart from ROTATION_COMMENTS only by
     * its ".AnalysisComments" name and its sidebar key.
     */
    public static final ColumnType ANALYSIS_COMMENTS = new ColumnType(TABLE_NAME_TREADSYSTEM_ONE + ".AnalysisComments", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("COMMENTS")).setPriority(900).setTableSidebarText(Loc.get("SIDEBAR_EDIT_FIND_ORGANIC>THREADSYSTEM_ONE>ANALYSIS_COMMENTS"));

    public CBThreadSystemTableManager(int dbNumber, Connection connection, String DbName) {
        // The display label is the Loc lookup for "THREADSYSTEM" with " 1" appended, so a lookup
        // result of X becomes "X 1".
        super(TABLE_NAME_TREADSYSTEM_ONE, Loc.get("THREADSYSTEM")+" 1", dbNumber, connection, DbName);
		// Columns are appended in declaration order, so FUNCTION is the first entry of dataColumns
		// and ANALYSIS_COMMENTS the eleventh.
		dataColumns.add(FUNCTION);
        dataColumns.add(THREAD_ROTATION);
        dataColumns.add(ROTATION_COMMENTS);
        dataColumns.add(THREAD_SIZE);
        dataColumns.add(THREAD_DENSITY);
        dataColumns.add(COLOR);
        dataColumns.add(LAHN_WIDTH);
        dataColumns.add(LAHN_STRENGTH);
        dataColumns.add(FIBRE_MATERIAL);
        dataColumns.add(FIBRE_ANALYSIS);
        dataColumns.add(ANALYSIS_COMMENTS);
    }

    /**
     * Returns null instead of a column list.
     */
    @Override
	protected ArrayList<ColumnType> getConflictableColumns() {
		return null;
	}

    /**
     * The entry id and DATABASE_ID become one Key, and PROJECT_ID and PROJECT_DATABASE_ID become
     * the project Key. Both are wrapped in an EntryKey and passed to data.getExportRow.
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
