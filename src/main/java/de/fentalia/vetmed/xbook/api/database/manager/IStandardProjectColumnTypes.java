/*
 * Declares the project table's two standard columns as shared constants, each built with chained
 * setters that give its display name and either a mandatory flag or the system section.
 */
package de.fentalia.vetmed.xbook.api.database.manager;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.ExportType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.Type;

/**
 * The standard columns of the project table ("project"): the project name and its owner.
 */
public interface IStandardProjectColumnTypes {

    /**
     * Of the two columns, only this one is exported and must be filled in.
     */
    ColumnType PROJECT_PROJECTNAME = new ColumnType("project.ProjectName", Type.VALUE, ExportType.ALL)
            .setDisplayName(Loc.get("PROJECT_NAME"))
            .setMandatory(true);
    /**
     * Never exported and kept in the system section.
     */
    ColumnType PROJECT_PROJECTOWNER = new ColumnType("project.ProjectOwner", Type.VALUE, ExportType.NONE)
            .setDisplayName(Loc.get("PROJECT_OWNER"))
            .setSectionProperty(IDefaultSectionAssignments.SECTION_SYSTEM);
}
