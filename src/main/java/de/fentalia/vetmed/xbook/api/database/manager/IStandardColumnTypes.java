package de.fentalia.vetmed.xbook.api.database.manager;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.ExportType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.Type;

/**
 * The columns every synchronised table has: the key of the row (ID, DatabaseNumber), the key of
 * its project, the synchronisation state (MessageNumber, Status) and the deleted flag ('Y'/'N').
 * Code tables also have a Value column. The names are unqualified, so "table." + ID gives
 * "table.ID".
 */
public interface IStandardColumnTypes {

    /**
     * The only standard column exported to all and given a display name; the others are exported
     * to none.
     */
    ColumnType ID = new ColumnType("ID", Type.VALUE, ExportType.ALL)
            .setDisplayName(Loc.get("ID"))
            .setSectionProperty(IDefaultSectionAssignments.SECTION_SYSTEM);
    ColumnType DATABASE_ID = new ColumnType("DatabaseNumber", Type.VALUE, ExportType.NONE)
            .setSectionProperty(IDefaultSectionAssignments.SECTION_SYSTEM);
    ColumnType PROJECT_ID = new ColumnType("ProjectID", Type.VALUE, ExportType.NONE)
            .setSectionProperty(IDefaultSectionAssignments.SECTION_SYSTEM);
    ColumnType PROJECT_DATABASE_ID = new ColumnType("ProjectDatabaseNumber", Type.VALUE, ExportType.NONE)
            .setSectionProperty(IDefaultSectionAssignments.SECTION_SYSTEM);
    ColumnType MESSAGE_NUMBER = new ColumnType("MessageNumber", Type.VALUE, ExportType.NONE)
            .setSectionProperty(IDefaultSectionAssignments.SECTION_SYSTEM);
    ColumnType STATUS = new ColumnType("Status", Type.VALUE, ExportType.NONE)
            .setSectionProperty(IDefaultSectionAssignments.SECTION_SYSTEM);
    ColumnType DELETED = new ColumnType("Deleted", Type.VALUE, ExportType.NONE)
            .setSectionProperty(IDefaultSectionAssignments.SECTION_SYSTEM);
    /**
     * Sets no section and no display name, unlike the system columns above.
     */
    ColumnType VALUE = new ColumnType("Value", Type.VALUE, ExportType.NONE);
}
