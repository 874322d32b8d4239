package de.fentalia.vetmed.xbook.api.database.manager;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.ExportType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.Type;

/**
 * The standard columns of the input unit table ("inputunit"), the main entry table of a book.
 */
public interface IStandardInputUnitColumnTypes {

    /**
     * The user who entered the entry. Other tables take a copy of it under their own name (see
     * ColumnType(ColumnType, String)).
     */
    ColumnType USER_ID_INPUTUNIT = new ColumnType("inputunit.UserID", Type.VALUE, ExportType.NONE)
            .setDisplayName(Loc.get("USER"))
            .setSectionProperty(IDefaultSectionAssignments.SECTION_SYSTEM);
}
