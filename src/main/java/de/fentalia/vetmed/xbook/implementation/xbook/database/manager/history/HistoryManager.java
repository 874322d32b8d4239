/*
 * Shared names for history tables and the timestamp column type that the history managers add to
 * their column lists.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.database.manager.history;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.database.manager.IDefaultSectionAssignments;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.implementation.xbook.database.order_by_information.OrderByInformation;

public interface HistoryManager {
	/**
	 * Appended to a source table name to form its history table name; a table named sample becomes
	 * sample_history.
	 */
	public  static final String TABLE_ADDITION_HISTORY = "_history";
	public  static final String COLUMN_NAME_TIMESTAMP = "Timestamp";
	/**
	 * A value column included in all export types, shown in the system section under a localised
	 * label.
	 */
	public static final ColumnType TIMESTAMP = new ColumnType(COLUMN_NAME_TIMESTAMP, ColumnType.Type.VALUE, ColumnType.ExportType.ALL).setDisplayName(Loc.get("TIMESTAMP")).setPriority(3).setOrderByInformation(new OrderByInformation()) //TODO: check if this is ok
            .setSectionProperty(IDefaultSectionAssignments.SECTION_SYSTEM);
}
