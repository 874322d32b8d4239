package de.fentalia.vetmed.xbook.api.database.manager;

/**
 * Sections a column can be assigned to (see ColumnType.setSectionProperty). The section decides
 * where, and whether, a column is offered to the user.
 */
public interface IDefaultSectionAssignments {

    /** Ordinary data column, shown wherever its table is shown. */
    int SECTION_GENERAL = 0;
    /** Column kept by the system itself (keys, timestamps), not offered for filtering. */
    int SECTION_SYSTEM = 1;
    /** Column that is stored but never displayed. */
    int SECTION_NO_DISPLAY = 2;
}
