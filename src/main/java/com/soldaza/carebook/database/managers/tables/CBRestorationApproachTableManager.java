/*
 * Describes the restoration_approach table to the entry-manager superclass. Six static ColumnType
 * definitions each get a table-qualified name, a type, a display label, a priority and a sidebar
 * text looked up through Loc, and the constructor registers them in dataColumns. getRow is the
 * per-row hook of the export path. It turns the id columns of the current result-set row into an
 * EntryKey and passes it to ExportResult.getExportRow.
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

public class CBRestorationApproachTableManager extends AbstractExtendedEntryManager {

	/**
	 * Prefix of every column name below, so TREATMENT is named "restoration_approach.Treatment".
	 * Changing this value renames all six columns at once.
	 */
	public static final String TABLE_NAME_RESTORATION_APPROACH = "restoration_approach";

    /**
     * TREATMENT is the only ID-typed column here, and setConnectedTableName ties it to the
     * "restoration_treatment" table. All six columns share priority 50.
     */
    public static final ColumnType TREATMENT = new ColumnType(TABLE_NAME_RESTORATION_APPROACH + ".Treatment", ColumnType.Type.ID, ColumnType.ExportType.GENERAL).setConnectedTableName("restoration_treatment").setDisplayName(Loc.get("TREATMENT")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_RESTORATION>APPROACH>TREATMENT"));
    public static final ColumnType RESOURCES = new ColumnType(TABLE_NAME_RESTORATION_APPROACH + ".Resources", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("RESOURCES")).setPriority(50).setMaxInputLength(100).setTableSidebarText(Loc.get("SIDEBAR_EDIT_RESTORATION>APPROACH>RESOURCES"));
    /**
     * CONCENTRATION has no input length cap, unlike RESOURCES, SOLVENT, METHOD and DESCRIPTION,
     * which are each capped at 100.
     */
    public static ColumnType CONCENTRATION = new ColumnType(TABLE_NAME_RESTORATION_APPROACH + ".Concentration", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("CONCENTRATION")).setPriority(50).setTableSidebarText(Loc.get("SIDEBAR_EDIT_RESTORATION>APPROACH>CONCENTRATION"));
    /**
     * SOLVENT is a VALUE column yet still names a connected table, "restoration_solvent".
     */
    public static final ColumnType SOLVENT = new ColumnType(TABLE_NAME_RESTORATION_APPROACH + ".Solvent", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("SOLVENT")).setPriority(50).setMaxInputLength(100).setConnectedTableName("restoration_solvent").setTableSidebarText(Loc.get("SIDEBAR_EDIT_RESTORATION>APPROACH>SOLVENT"));
    public static final ColumnType METHOD = new ColumnType(TABLE_NAME_RESTORATION_APPROACH + ".Method", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("METHOD")).setPriority(50).setMaxInputLength(100).setTableSidebarText(Loc.get("SIDEBAR_EDIT_RESTORATION>APPROACH>METHOD"));
    public static final ColumnType DESCRIPTION = new ColumnType(TABLE_NAME_RESTORATION_APPROACH + ".Description", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("DESCRIPTION")).setPriority(50).setMaxInputLength(100).setTableSidebarText(Loc.get("SIDEBAR_EDIT_RESTORATION>APPROACH>DESCRIPTION"));

   /**
    * The superclass receives the table name and the localized "APPROACH" label first. The columns
    * are then appended, so dataColumns holds them in declaration order, from TREATMENT to
    * DESCRIPTION.
    */
   public CBRestorationApproachTableManager(int dbNumber, Connection connection, String DbName) {
        super(TABLE_NAME_RESTORATION_APPROACH, Loc.get("APPROACH"), dbNumber, connection, DbName);
		dataColumns.add(TREATMENT);
        dataColumns.add(RESOURCES);
        dataColumns.add(CONCENTRATION);
        dataColumns.add(SOLVENT);
        dataColumns.add(METHOD);
        dataColumns.add(DESCRIPTION);
    }

    /**
     * Returns null instead of a column list.
     */
    @Override
	protected ArrayList<ColumnType> getConflictableColumns() {
		return null;
	}

    /**
     * Reads the entry id and DATABASE_ID into one Key, then PROJECT_ID and PROJECT_DATABASE_ID
     * into a second Key. The two Keys together form the EntryKey handed to data.getExportRow.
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
