/*
 * Maps the finding_organic link table, which pairs findings with organic records, onto the shared
 * cross-link manager. Construction hands the base class the table name, a localized label,
 * connection details and the organic and finding column pairs. setManagers then attaches the
 * finding manager as manager one and the organic manager as manager two. The column descriptors
 * are static and exist once the class is loaded.
 */
package com.soldaza.carebook.database.managers.cross_link;

import com.soldaza.carebook.database.managers.CBFindingManager;
import com.soldaza.carebook.database.managers.CBOrganicManager;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.ExportType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.Type;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractCrossLinkedManager;

import java.sql.Connection;

public class CBCrossLinkedFindingOrganicManager extends AbstractCrossLinkedManager {

	public CBCrossLinkedFindingOrganicManager(int pDatabaseNumber, Connection pConnection, String pLocation) {
		// The organic pair, which belongs to manager two, is passed before the finding pair.
		super(TABLE_NAME, Loc.get("MAP_FINDING_ORGANIC"), pDatabaseNumber, pConnection, pLocation, ORGANIC_ID, ORGANIC_DATABASE_NUMBER, FINDING_ID,
				FINDING_DATABASE_NUMBER);
	}

	public void setManagers(CBFindingManager pFindingManager, CBOrganicManager pOrganicManager) {
		setManagerOne(pFindingManager);
		setManagerTwo(pOrganicManager);
	}

	public static final String TABLE_NAME = "finding_organic";
	/**
	 * The display label comes from the ORGANIC_INPUT key with a "¤ " prefix. This ID gets priority
	 * 100 and the finding ID 420.
	 */
	public static ColumnType ORGANIC_ID = new ColumnType(TABLE_NAME + ".organic_id", Type.VALUE, ExportType.NONE).setDisplayName("¤ " + Loc.get("ORGANIC_INPUT")).setPriority(100);
	public static ColumnType ORGANIC_DATABASE_NUMBER = new ColumnType(TABLE_NAME + ".organic_database_number", Type.VALUE, ExportType.NONE);
	public static ColumnType FINDING_ID = new ColumnType(TABLE_NAME + ".finding_id", Type.VALUE, ExportType.NONE).setDisplayName("¤ " + Loc.get("FINDING")).setPriority(420);
	public static ColumnType FINDING_DATABASE_NUMBER = new ColumnType(TABLE_NAME + ".finding_database_number", Type.VALUE, ExportType.NONE);
}
