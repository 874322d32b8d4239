/*
 * Describes the link table between findings and preventive conservation records, built on the
 * shared cross-link manager. The constructor passes the table name, a localized label, the
 * database number, connection, location and two pairs of ID and database-number columns to the
 * base class. setManagers supplies the finding manager as manager one and the preventive
 * conservation manager as manager two on a separate call. The static column descriptors are
 * created when the class loads, before the constructor reads them.
 */
package com.soldaza.carebook.database.managers.cross_link;

import com.soldaza.carebook.database.managers.CBFindingManager;
import com.soldaza.carebook.database.managers.CBPreventiveConservationManager;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.ExportType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.Type;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractCrossLinkedManager;

import java.sql.Connection;

public class CBCrossLinkedFindingPreventiveConservationManager extends AbstractCrossLinkedManager {

	public CBCrossLinkedFindingPreventiveConservationManager(int pDatabaseNumber, Connection pConnection, String pLocation) {
		// The preventive conservation pair comes first, then the finding pair.
		super(TABLE_NAME, Loc.get("MAP_FINDING_PREVENTIVE_CONSERVATION"), pDatabaseNumber, pConnection, pLocation, PREVENTIVE_CONSERVATION_ID,
				PREVENTIVE_CONSERVATION_DATABASE_NUMBER, FINDING_ID, FINDING_DATABASE_NUMBER);
	}

	public void setManagers(CBFindingManager pFindingManager, CBPreventiveConservationManager pPreventiveConservationManager) {
		setManagerOne(pFindingManager);
		setManagerTwo(pPreventiveConservationManager);
	}

	public static final String TABLE_NAME = "finding_preventive_conservation";
	public static ColumnType PREVENTIVE_CONSERVATION_ID = new ColumnType(TABLE_NAME + ".preventive_conservation_id", Type.VALUE, ExportType.NONE)
			.setDisplayName("¤ " + Loc.get("PREVENTIVE_CONSERVATION")).setPriority(100);
	/**
	 * Database-number columns carry no display name or priority, unlike the two ID columns.
	 */
	public static ColumnType PREVENTIVE_CONSERVATION_DATABASE_NUMBER = new ColumnType(TABLE_NAME + ".preventive_conservation_database_number", Type.VALUE,
			ExportType.NONE);
	public static ColumnType FINDING_ID = new ColumnType(TABLE_NAME + ".finding_id", Type.VALUE, ExportType.NONE).setDisplayName("¤ " + Loc.get("FINDING"))
			.setPriority(420);
	public static ColumnType FINDING_DATABASE_NUMBER = new ColumnType(TABLE_NAME + ".finding_database_number", Type.VALUE, ExportType.NONE);

}
