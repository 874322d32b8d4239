/*
 * Ties findings to image documentation records through the finding_image_documentation link table,
 * built on the shared cross-link manager. The constructor passes the table name, a localized
 * label, the database details and the image documentation and finding column pairs to the base
 * class. setManagers attaches the two record managers afterwards, with finding as manager one. All
 * four column descriptors are static and created when the class loads.
 */
package com.soldaza.carebook.database.managers.cross_link;

import com.soldaza.carebook.database.managers.CBFindingManager;
import com.soldaza.carebook.database.managers.CBImageDocumentationManager;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.ExportType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.Type;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractCrossLinkedManager;

import java.sql.Connection;

public class CBCrossLinkedFindingImageDocumentationManager extends AbstractCrossLinkedManager {

	public CBCrossLinkedFindingImageDocumentationManager(int pDatabaseNumber, Connection pConnection, String pLocation) {
		// Image documentation, the second manager, supplies the first column pair, and finding the
		// second.
		super(TABLE_NAME, Loc.get("MAP_FINDING_IMAGE_DOCUMENTATION"), pDatabaseNumber, pConnection, pLocation, IMAGE_DOCUMENTATION_ID,
				IMAGE_DOCUMENTATION_DATABASE_NUMBER, FINDING_ID, FINDING_DATABASE_NUMBER);
	}

	public void setManagers(CBFindingManager pFindingManager, CBImageDocumentationManager pImageDocumentationManager) {
		setManagerOne(pFindingManager);
		setManagerTwo(pImageDocumentationManager);
	}

	public static final String TABLE_NAME = "finding_image_documentation";
	/**
	 * The display name is the localized label prefixed with "¤ ". The image documentation ID gets
	 * priority 100 and the finding ID 420.
	 */
	public static ColumnType IMAGE_DOCUMENTATION_ID = new ColumnType(TABLE_NAME + ".image_documentation_id", Type.VALUE, ExportType.NONE)
			.setDisplayName("¤ " + Loc.get("IMAGE_DOCUMENTATION")).setPriority(100);
	/**
	 * The database-number columns get neither a display name nor a priority.
	 */
	public static ColumnType IMAGE_DOCUMENTATION_DATABASE_NUMBER = new ColumnType(TABLE_NAME + ".image_documentation_database_number", Type.VALUE, ExportType.NONE);
	public static ColumnType FINDING_ID = new ColumnType(TABLE_NAME + ".finding_id", Type.VALUE, ExportType.NONE).setDisplayName("¤ " + Loc.get("FINDING"))
			.setPriority(420);
	public static ColumnType FINDING_DATABASE_NUMBER = new ColumnType(TABLE_NAME + ".finding_database_number", Type.VALUE, ExportType.NONE);

}
