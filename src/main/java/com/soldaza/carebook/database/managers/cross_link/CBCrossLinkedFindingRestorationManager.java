/*
 * Ties findings to restoration records through the finding_restoration link table, as a subclass
 * of the shared cross-link manager. The constructor hands the base class the table name, a
 * localized label, the database details and the restoration and finding column pairs. setManagers
 * attaches the two record managers afterwards, with finding as manager one. All column descriptors
 * are static and built at class load.
 */
package com.soldaza.carebook.database.managers.cross_link;

import com.soldaza.carebook.database.managers.CBFindingManager;
import com.soldaza.carebook.database.managers.CBRestorationManager;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.ExportType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.Type;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractCrossLinkedManager;

import java.sql.Connection;

public class CBCrossLinkedFindingRestorationManager extends AbstractCrossLinkedManager {

	public CBCrossLinkedFindingRestorationManager(int pDatabaseNumber, Connection pConnection, String pLocation) {
		// The restoration pair, belonging to manager two, is passed ahead of the finding pair.
		super(TABLE_NAME, Loc.get("MAP_FINDING_RESTORATION"), pDatabaseNumber, pConnection, pLocation, RESTORATION_ID, RESTORATION_DATABASE_NUMBER, FINDING_ID,
				FINDING_DATABASE_NUMBER);
	}

	public void setManagers(CBFindingManager pFindingManager, CBRestorationManager pRestorationManager) {
		setManagerOne(pFindingManager);
		setManagerTwo(pRestorationManager);
	}

	public static final String TABLE_NAME = "finding_restoration";
	public static ColumnType RESTORATION_ID = new ColumnType(TABLE_NAME + ".restoration_id", Type.VALUE, ExportType.NONE).setDisplayName("¤ " + Loc.get("RESTORATION")).setPriority(100);
	/**
	 * The stored column is named finding_restoration.restoration_conservation_database_number, so
	 * code that refers to it must use this constant or that exact name.
	 */
	public static ColumnType RESTORATION_DATABASE_NUMBER = new ColumnType(TABLE_NAME + ".restoration_conservation_database_number", Type.VALUE, ExportType.NONE);
	public static ColumnType FINDING_ID = new ColumnType(TABLE_NAME + ".finding_id", Type.VALUE, ExportType.NONE).setDisplayName("¤ " + Loc.get("FINDING")).setPriority(420);
	public static ColumnType FINDING_DATABASE_NUMBER = new ColumnType(TABLE_NAME + ".finding_database_number", Type.VALUE, ExportType.NONE);
}
