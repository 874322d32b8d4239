/*
 * Describes the link table that connects findings with desalination conservation records, as a
 * subclass of the shared cross-link manager. The constructor hands the base class the table name,
 * a localized label, the database number, connection, location and two pairs of ID and
 * database-number columns. The two record managers are not set by the constructor; setManagers
 * supplies them on a separate call. The static column descriptors are built when the class loads,
 * so they already exist when the constructor reads them.
 */
package com.soldaza.carebook.database.managers.cross_link;

import com.soldaza.carebook.database.managers.CBDesalinationConservationManager;
import com.soldaza.carebook.database.managers.CBFindingManager;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.ExportType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.Type;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractCrossLinkedManager;

import java.sql.Connection;

public class CBCrossLinkedFindingDesalinationConservationManager extends AbstractCrossLinkedManager {

	public CBCrossLinkedFindingDesalinationConservationManager(int pDatabaseNumber, Connection pConnection, String pLocation) {
		// The desalination conservation pair comes first and the finding pair second, which is the
		// reverse of the manager order in setManagers.
		super(TABLE_NAME, Loc.get("MAP_FINDING_DESALINATION_CONSERVATION"), pDatabaseNumber, pConnection, pLocation, DESALINATION_CONSERVATION_ID,
				DESALINATION_CONSERVATION_DATABASE_NUMBER, FINDING_ID, FINDING_DATABASE_NUMBER);
	}

	public void setManagers(CBFindingManager pFindingManager, CBDesalinationConservationManager pDesalinationConservationManager) {
		setManagerOne(pFindingManager);
		setManagerTwo(pDesalinationConservationManager);
	}

	public static final String TABLE_NAME = "finding_desalination_conservation";
	/**
	 * Column names are qualified with the table name, giving
	 * finding_desalination_conservation.desalination_conservation_id here.
	 */
	public static ColumnType DESALINATION_CONSERVATION_ID = new ColumnType(TABLE_NAME + ".desalination_conservation_id", Type.VALUE, ExportType.NONE)
			.setDisplayName("¤ " + Loc.get("DESALINATION_CONSERVATION")).setPriority(100);
	public static ColumnType DESALINATION_CONSERVATION_DATABASE_NUMBER = new ColumnType(TABLE_NAME + ".desalination_conservation_database_number", Type.VALUE,
			ExportType.NONE);
	public static ColumnType FINDING_ID = new ColumnType(TABLE_NAME + ".finding_id", Type.VALUE, ExportType.NONE).setDisplayName("¤ " + Loc.get("FINDING"))
			.setPriority(420);
	public static ColumnType FINDING_DATABASE_NUMBER = new ColumnType(TABLE_NAME + ".finding_database_number", Type.VALUE, ExportType.NONE);
}
