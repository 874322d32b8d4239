/*
 * Describes the link table between organic records and image documentation records, using the
 * shared cross-link manager. The constructor passes the table name, a localized label, the
 * database number, connection and location, plus the image documentation and organic column pairs,
 * to the base class. setManagers attaches the organic manager as manager one and the image
 * documentation manager as manager two. The column descriptors are static and exist from class
 * load.
 */
package com.soldaza.carebook.database.managers.cross_link;

import com.soldaza.carebook.database.managers.CBImageDocumentationManager;
import com.soldaza.carebook.database.managers.CBOrganicManager;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.ExportType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.Type;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractCrossLinkedManager;

import java.sql.Connection;

public class CBCrossLinkedOrganicImageDocumentationManager extends AbstractCrossLinkedManager {

	public CBCrossLinkedOrganicImageDocumentationManager(int pDatabaseNumber, Connection pConnection, String pLocation) {
		// As in the finding links, the pair of manager two (image documentation) is passed first.
		super(TABLE_NAME, Loc.get("MAP_ORGANIC_IMAGE_DOCUMENTATION"), pDatabaseNumber, pConnection, pLocation, IMAGE_DOCUMENTATION_ID,
				IMAGE_DOCUMENTATION_DATABASE_NUMBER, ORGANIC_ID, ORGANIC_DATABASE_NUMBER);
	}

	/**
	 * Manager one here is the organic manager, not a finding manager, so the organic pair is the
	 * second pair in the constructor.
	 */
	public void setManagers(CBOrganicManager pOrganicManager, CBImageDocumentationManager pImageDocumentationManager) {
		setManagerOne(pOrganicManager);
		setManagerTwo(pImageDocumentationManager);
	}

	public static final String TABLE_NAME = "organic_image_documentation";
	/**
	 * The organic ID gets priority 100 and the image documentation ID 420, both with a "¤ "
	 * prefixed localized label.
	 */
	public static ColumnType ORGANIC_ID = new ColumnType(TABLE_NAME + ".organic_id", Type.VALUE, ExportType.NONE).setDisplayName("¤ " + Loc.get("ORGANIC_INPUT"))
			.setPriority(100);
	/**
	 * The database-number columns get no display name or priority.
	 */
	public static ColumnType ORGANIC_DATABASE_NUMBER = new ColumnType(TABLE_NAME + ".organic_database_number", Type.VALUE, ExportType.NONE);
	public static ColumnType IMAGE_DOCUMENTATION_ID = new ColumnType(TABLE_NAME + ".image_documentation_id", Type.VALUE, ExportType.NONE)
			.setDisplayName("¤ " + Loc.get("IMAGE_DOCUMENTATION")).setPriority(420);
	public static ColumnType IMAGE_DOCUMENTATION_DATABASE_NUMBER = new ColumnType(TABLE_NAME + ".image_documentation_database_number", Type.VALUE, ExportType.NONE);
}
