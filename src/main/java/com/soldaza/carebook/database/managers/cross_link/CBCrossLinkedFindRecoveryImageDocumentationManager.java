package com.soldaza.carebook.database.managers.cross_link;

import com.soldaza.carebook.database.managers.CBFindRecoveryManager;
import com.soldaza.carebook.database.managers.CBImageDocumentationManager;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.ExportType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.Type;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractCrossLinkedManager;

import java.sql.Connection;

/**
 * Links find recovery entries to image documentation entries through the table
 * find_recovery_image_documentation. Each side is keyed by an id plus a database number.
 */
public class CBCrossLinkedFindRecoveryImageDocumentationManager extends AbstractCrossLinkedManager {

	public CBCrossLinkedFindRecoveryImageDocumentationManager(int pDatabaseNumber, Connection pConnection, String pLocation) {
		// The static column constants are set when the class loads, so they are already filled in
		// when this call reads them. As in the finding links, the pair of manager two (image
		// documentation) is passed first.
		super(TABLE_NAME, Loc.get("MAP_FIND_RECOVERY_IMAGE_DOCUMENTATION"), pDatabaseNumber, pConnection, pLocation, IMAGE_DOCUMENTATION_ID,
				IMAGE_DOCUMENTATION_DATABASE_NUMBER, FIND_RECOVERY_ID, FIND_RECOVERY_DATABASE_NUMBER);
	}

	/**
	 * The first manager is find recovery and the second is image documentation.
	 */
	public void setManagers(CBFindRecoveryManager pFindRecoveryManager, CBImageDocumentationManager pImageDocumentationManager) {
		setManagerOne(pFindRecoveryManager);
		setManagerTwo(pImageDocumentationManager);
	}

	public static final String TABLE_NAME = "find_recovery_image_documentation";
	/**
	 * Column names are prefixed with TABLE_NAME, so changing the table name renames every column.
	 * Only the two id columns get a display name and a priority (100 here, 420 for image
	 * documentation).
	 */
	public static ColumnType FIND_RECOVERY_ID = new ColumnType(TABLE_NAME + ".find_recovery_id", Type.VALUE, ExportType.NONE).setDisplayName("¤ " + Loc.get("FIND_RECOVERY")).setPriority(100);
	public static ColumnType FIND_RECOVERY_DATABASE_NUMBER = new ColumnType(TABLE_NAME + ".find_recovery_database_number", Type.VALUE, ExportType.NONE);
	public static ColumnType IMAGE_DOCUMENTATION_ID = new ColumnType(TABLE_NAME + ".image_documentation_id", Type.VALUE, ExportType.NONE)
			.setDisplayName("¤ " + Loc.get("IMAGE_DOCUMENTATION")).setPriority(420);
	public static ColumnType IMAGE_DOCUMENTATION_DATABASE_NUMBER = new ColumnType(TABLE_NAME + ".image_documentation_database_number", Type.VALUE, ExportType.NONE);
}
