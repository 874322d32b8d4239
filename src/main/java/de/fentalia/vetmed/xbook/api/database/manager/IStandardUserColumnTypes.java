package de.fentalia.vetmed.xbook.api.database.manager;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.ExportType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.Type;

/**
 * The columns naming the user who wrote a row: the user's id and the user's name.
 */
public interface IStandardUserColumnTypes {

    /**
     * Unqualified, unlike "inputunit.UserID", so it names the column of whichever table it is used
     * with.
     */
    ColumnType USER_ID = new ColumnType("UserID", Type.VALUE, ExportType.NONE)
            .setDisplayName(Loc.get("USER"))
            .setSectionProperty(IDefaultSectionAssignments.SECTION_SYSTEM);
    ColumnType USERNAME = new ColumnType("UserName", Type.VALUE, ExportType.NONE)
            .setDisplayName(Loc.get("USER_NAME"))
            .setSectionProperty(IDefaultSectionAssignments.SECTION_SYSTEM);
}
