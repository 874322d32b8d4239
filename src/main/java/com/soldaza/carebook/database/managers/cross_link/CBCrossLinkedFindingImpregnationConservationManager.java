/*
 * Describes the link table between findings and impregnation conservation records as a subclass of
 * the shared cross-link manager. The constructor gives the base class the table name, a localized
 * label, the database number, connection and location, plus two pairs of ID and database-number
 * columns. setManagers separately supplies the finding manager as manager one and the impregnation
 * conservation manager as manager two. The static column descriptors exist from class load onward,
 * so the constructor can read them.
 */
package com.soldaza.carebook.database.managers.cross_link;

import com.soldaza.carebook.database.managers.CBFindingManager;
import com.soldaza.carebook.database.managers.CBImpregnationConservationManager;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.ExportType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.Type;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractCrossLinkedManager;

import java.sql.Connection;

public class CBCrossLinkedFindingImpregnationConservationManager extends AbstractCrossLinkedManager {

	public CBCrossLinkedFindingImpregnationConservationManager(int pDatabaseNumber, Connection pConnection, String pLocation) {
		// The impregnation conservation pair is passed before the finding pair, opposite to the
		// order in setManagers.
		super(TABLE_NAME, Loc.get("MAP_FINDING_IMPREGNATION_CONSERVATION"), pDatabaseNumber, pConnection, pLocation, IMPREGNATION_CONSERVATION_ID,
				IMPREGNATION_CONSERVATION_DATABASE_NUMBER, FINDING_ID, FINDING_DATABASE_NUMBER);
	}

	public void setManagers(CBFindingManager pFindingManager, CBImpregnationConservationManager pImpregnationConservationManager) {
		setManagerOne(pFindingManager);
		setManagerTwo(pImpregnationConservationManager);
	}

	public static final String TABLE_NAME = "finding_impregnation_conservation";
	public static ColumnType IMPREGNATION_CONSERVATION_ID = new ColumnType(TABLE_NAME + ".impregnation_conservation_id", Type.VALUE, ExportType.NONE)
			.setDisplayName("¤ " + Loc.get("IMPREGNATION_CONSERVATION")).setPriority(100);
	/**
	 * The database-number columns have no display name or priority; only the two ID columns carry
	 * them.
	 */
	public static ColumnType IMPREGNATION_CONSERVATION_DATABASE_NUMBER = new ColumnType(TABLE_NAME + ".impregnation_conservation_database_number", Type.VALUE,
			ExportType.NONE);
	public static ColumnType FINDING_ID = new ColumnType(TABLE_NAME + ".finding_id", Type.VALUE, ExportType.NONE).setDisplayName("¤ " + Loc.get("FINDING"))
			.setPriority(420);
	public static ColumnType FINDING_DATABASE_NUMBER = new ColumnType(TABLE_NAME + ".finding_database_number", Type.VALUE, ExportType.NONE);

}
