/*
 * Maps the link table between findings and find recovery records onto the shared cross-link
 * manager. Construction passes the table name, a localized label, connection details and the find
 * recovery and finding column pairs to the base class. setManagers then attaches the finding
 * manager as manager one and the find recovery manager as manager two. The column descriptors are
 * static and built at class load, before any instance is created.
 */
package com.soldaza.carebook.database.managers.cross_link;

import com.soldaza.carebook.database.managers.CBFindRecoveryManager;
import com.soldaza.carebook.database.managers.CBFindingManager;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.ExportType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.Type;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractCrossLinkedManager;

import java.sql.Connection;

public class CBCrossLinkedFindingFindRecoveryManager extends AbstractCrossLinkedManager {

	public CBCrossLinkedFindingFindRecoveryManager(int pDatabaseNumber, Connection pConnection, String pLocation) {
		// The find recovery pair, which belongs to manager two, is passed ahead of the finding
		// pair.
		super(TABLE_NAME, Loc.get("MAP_FINDING_FIND_RECOVERY"), pDatabaseNumber, pConnection, pLocation, FIND_RECOVERY_ID, FIND_RECOVERY_DATABASE_NUMBER,
				FINDING_ID, FINDING_DATABASE_NUMBER);
	}

	public void setManagers(CBFindingManager pFindingManager, CBFindRecoveryManager pFindRecoveryManager) {
		setManagerOne(pFindingManager);
		setManagerTwo(pFindRecoveryManager);
	}

	public static final String TABLE_NAME = "finding_find_recovery";
	/**
	 * Both ID columns in this table get priority 10, whereas the other finding links shown use 100
	 * and 420.
	 */
	public static ColumnType FIND_RECOVERY_ID = new ColumnType(TABLE_NAME + ".find_recovery_id", Type.VALUE, ExportType.NONE).setDisplayName("¤ " + Loc.get("FIND_RECOVERY")).setPriority(10);
	public static ColumnType FIND_RECOVERY_DATABASE_NUMBER = new ColumnType(TABLE_NAME + ".find_recovery_database_number", Type.VALUE, ExportType.NONE);
	public static ColumnType FINDING_ID = new ColumnType(TABLE_NAME + ".finding_id", Type.VALUE, ExportType.NONE).setDisplayName("¤ " + Loc.get("FINDING")).setPriority(10);
	public static ColumnType FINDING_DATABASE_NUMBER = new ColumnType(TABLE_NAME + ".finding_database_number", Type.VALUE, ExportType.NONE);
}
