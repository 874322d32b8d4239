/*
 * Connects findings with mould conservation records through the finding_mould_conservation table,
 * using the shared cross-link manager. The constructor passes the table name, a localized label,
 * the database details and the mould conservation and finding column pairs to the base class.
 * setManagers later attaches the two record managers, and the static column descriptors are built
 * when the class loads.
 */
package com.soldaza.carebook.database.managers.cross_link;

import com.soldaza.carebook.database.managers.CBFindingManager;
import com.soldaza.carebook.database.managers.CBMouldConservationManager;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.ExportType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.Type;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractCrossLinkedManager;

import java.sql.Connection;

public class CBCrossLinkedFindingMouldConservationManager extends AbstractCrossLinkedManager {

	public CBCrossLinkedFindingMouldConservationManager(int pDatabaseNumber, Connection pConnection, String pLocation) {
		// The mould conservation column pair goes first and the finding pair second.
		super(TABLE_NAME, Loc.get("MAP_FINDING_MOULD_CONSERVATION"), pDatabaseNumber, pConnection, pLocation, MOULD_CONSERVATION_ID,
				MOULD_CONSERVATION_DATABASE_NUMBER, FINDING_ID, FINDING_DATABASE_NUMBER);
	}

	/**
	 * Manager one is the finding manager and manager two the mould conservation manager, so the
	 * first column pair in the constructor belongs to manager two.
	 */
	public void setManagers(CBFindingManager pFindingManager, CBMouldConservationManager pMouldConservationManager) {
		setManagerOne(pFindingManager);
		setManagerTwo(pMouldConservationManager);
	}

	public static final String TABLE_NAME = "finding_mould_conservation";
	/**
	 * Each ID column is qualified with the table name, for example
	 * finding_mould_conservation.mould_conservation_id.
	 */
	public static ColumnType MOULD_CONSERVATION_ID = new ColumnType(TABLE_NAME + ".mould_conservation_id", Type.VALUE, ExportType.NONE)
			.setDisplayName("¤ " + Loc.get("MOULD_CONSERVATION")).setPriority(100);
	public static ColumnType MOULD_CONSERVATION_DATABASE_NUMBER = new ColumnType(TABLE_NAME + ".mould_conservation_database_number", Type.VALUE, ExportType.NONE);
	public static ColumnType FINDING_ID = new ColumnType(TABLE_NAME + ".finding_id", Type.VALUE, ExportType.NONE).setDisplayName("¤ " + Loc.get("FINDING"))
			.setPriority(420);
	public static ColumnType FINDING_DATABASE_NUMBER = new ColumnType(TABLE_NAME + ".finding_database_number", Type.VALUE, ExportType.NONE);
}
