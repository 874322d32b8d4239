/*
 * Defines the project-table columns for the excavation-book variant and registers them with the
 * inherited project manager. The static ColumnType fields describe each column. The constructor
 * passes the table name "project" to the superclass and then appends sixteen of these columns to
 * the inherited dataColumns list. When a project row is read, getEmptyProject turns the result set
 * into a ProjectDataSet, and toString renders a loaded data set as a one-line label built from
 * activity number, project name and company.
 */
package com.soldaza.carebook.database.managers.excabook;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.database.xResultSet;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.datatype.DataTableOld;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractExtendedProjectEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractProjectManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.UserManager;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Extends the Project manager to adapt to the needs of the CBExcaBook
 */
public final class CBExcaBookProjectManager extends AbstractProjectManager {

    /**
     * Redeclares the inherited project-name column with a 150-character input limit and priority
     * 5. Because this static field hides the superclass one, every unqualified PROJECT_PROJECTNAME
     * in this class refers to it, including the ones in getEmptyProject and toString.
     */
    public static final ColumnType PROJECT_PROJECTNAME = AbstractProjectManager.PROJECT_PROJECTNAME
            .setMaxInputLength(
                    150)
            .setPriority(5);

    /**
     * Activity number and company name are the only columns in this class marked mandatory, and
     * their priorities 6 and 7 follow the project name's 5.
     */
    public static final ColumnType ACTIVITY_NUMBER = new ColumnType()
            .setColumnName("project.ActivityNumber")
            .setDisplayName(Loc.get("ACTIVITY_NUMBER"))
            .setType(ColumnType.Type.VALUE)
            .setExportType(ColumnType.ExportType.ALL)
            .setMaxInputLength(100)
            .setMandatory(true)
            .setPriority(6);
    public static final ColumnType COMPANY_NAME = new ColumnType()
            .setColumnName("project.CompanyName")
            .setDisplayName(Loc.get("COMPANY_NAME"))
            .setType(ColumnType.Type.VALUE)
            .setExportType(ColumnType.ExportType.ALL)
            .setMaxInputLength(50)
            .setMandatory(true)
            .setPriority(7);

    /**
     * Start and end dates keep separate specific display names but share the general display name
     * EXCAVATION_DATE. Both use the three-argument constructor, which sets column name, type and
     * export type in one call.
     */
    public static final ColumnType EXCAVATION_START = new ColumnType("project.ExcavationStart",
            ColumnType.Type.DATE,
            ColumnType.ExportType.GENERAL)
            .setDisplayName(Loc.get("EXCAVATION_START"))
            .setDisplayNameGeneral(Loc.get("EXCAVATION_DATE"));
    public static final ColumnType EXCAVATION_END = new ColumnType("project.ExcavationEnd",
            ColumnType.Type.DATE,
            ColumnType.ExportType.GENERAL)
            .setDisplayName(Loc.get("EXCAVATION_END"))
            .setDisplayNameGeneral(Loc.get("EXCAVATION_DATE"));
    /**
     * Authority, delivery recipient and completeness checker are optional text columns limited to
     * 100 characters and exported with type ALL.
     */
    public static final ColumnType EXCAVATION_PERMISSION_AUTHORITY = new ColumnType()
            .setColumnName("project.ExcavationPermissionAuthority")
            .setDisplayName(Loc.get("EXCAVATION_PERMISSION_AUTHORITY"))
            .setType(ColumnType.Type.VALUE)
            .setExportType(ColumnType.ExportType.ALL)
            .setMaxInputLength(100);

    public static final ColumnType EXCAVATION_PERMISSION_DATE = new ColumnType("project.ExcavationPermissionDate",
            ColumnType.Type.DATE,
            ColumnType.ExportType.GENERAL)
            .setDisplayName(Loc.get("EXCAVATION_PERMISSION_DATE"));

    public static final ColumnType FINDING_DELIVERY_TO = new ColumnType()
            .setColumnName("project.FindingDeliveryTo")
            .setDisplayName(Loc.get("FINDING_DELIVERY_TO"))
            .setType(ColumnType.Type.VALUE)
            .setExportType(ColumnType.ExportType.ALL)
            .setMaxInputLength(100);
    public static final ColumnType FINDING_DELIVERY_DATE = new ColumnType("project.FindingDeliveryDate",
            ColumnType.Type.DATE,
            ColumnType.ExportType.GENERAL)
            .setDisplayName(Loc.get("FINDING_DELIVERY_DATE"));
    public static final ColumnType AUTHOR_DOCUMENTATION = new ColumnType("project.AuthorDocumentation",
            ColumnType.Type.VALUE,
            ColumnType.ExportType.GENERAL)
            .setDisplayName(Loc.get("AUTHOR_DOCUMENTATION"))
            .setMaxInputLength(50);

    public static final ColumnType AUTHOR_PREREPORT = new ColumnType("project.AuthorPrereport",
            ColumnType.Type.VALUE,
            ColumnType.ExportType.GENERAL)
            .setDisplayName(Loc.get("AUTHOR_PREREPORT"))
            .setMaxInputLength(50);

    /**
     * Unlike the other text columns here, COMMENT sets no input length limit.
     */
    public static final ColumnType COMMENT = new ColumnType("project.Comment",
            ColumnType.Type.VALUE,
            ColumnType.ExportType.GENERAL)
            .setDisplayName(Loc.get("COMMENT"));

    public static final ColumnType COMPLETENESS_CHECKED_BY = new ColumnType()
            .setColumnName("project.CompletenessCheckedBy")
            .setDisplayName(Loc.get("COMPLETENESS_CHECKED_BY"))
            .setType(ColumnType.Type.VALUE)
            .setExportType(ColumnType.ExportType.ALL)
            .setMaxInputLength(100);
    public static final ColumnType COMPANY_LOGO = new ColumnType()
            .setColumnName("project.CompanyLogo")
            .setDisplayName(Loc.get("COMPANY_LOGO"))
            .setType(ColumnType.Type.VALUE)
            .setExportType(ColumnType.ExportType.ALL)
            .setMaxInputLength(50);
    /**
     * The three flag columns from here on are boolean columns with the general export type.
     */
    public static final ColumnType FINALISED = new ColumnType("project.Finalised",
            ColumnType.Type.BOOLEAN,
            ColumnType.ExportType.GENERAL)
            .setDisplayName(Loc.get("FINALISED"));

    public static final ColumnType APPROVED = new ColumnType("project.Approved",
            ColumnType.Type.BOOLEAN,
            ColumnType.ExportType.GENERAL)
            .setDisplayName(Loc.get("APPROVED"));
    public static final ColumnType FIS_IMPORT_COMPLETED = new ColumnType("project.FISImportCompleted",
            ColumnType.Type.BOOLEAN,
            ColumnType.ExportType.GENERAL)
            .setDisplayName(Loc.get("FIS_IMPORT_COMPLETED"));

    /**
     * Constructor
     *
     * @param con            The connection to the database
     * @param user           The UserManager that manages the users
     * @param databaseNumber The number of the database
     * @param databaseName   The name of the database
     * @param manager        The additional AbstractExtendedProjectEntryManager that should be attached
     *                       to this Project
     */
    public CBExcaBookProjectManager(final Connection con, final UserManager user,
            final int databaseNumber, final String databaseName,
            final AbstractExtendedProjectEntryManager... manager) {
        // The super call must come first, as Java requires, and receives the table name "project"
        // and any extended entry managers. The sixteen columns below are then appended to the
        // inherited dataColumns list in this order, with COMMENT placed after COMPANY_LOGO rather
        // than in declaration order. PROJECT_PROJECTNAME is not added here.
        super("project", Loc.get("PROJECT"), databaseNumber, con, databaseName, user, manager);
        this.dataColumns.add(ACTIVITY_NUMBER);
        this.dataColumns.add(COMPANY_NAME);
        this.dataColumns.add(EXCAVATION_START);
        this.dataColumns.add(EXCAVATION_END);
        this.dataColumns.add(EXCAVATION_PERMISSION_AUTHORITY);
        this.dataColumns.add(EXCAVATION_PERMISSION_DATE);
        this.dataColumns.add(FINDING_DELIVERY_TO);
        this.dataColumns.add(FINDING_DELIVERY_DATE);
        this.dataColumns.add(AUTHOR_DOCUMENTATION);
        this.dataColumns.add(AUTHOR_PREREPORT);
        this.dataColumns.add(COMPLETENESS_CHECKED_BY);
        this.dataColumns.add(COMPANY_LOGO);
        this.dataColumns.add(COMMENT);
        this.dataColumns.add(FINALISED);
        this.dataColumns.add(APPROVED);
        this.dataColumns.add(FIS_IMPORT_COMPLETED);
    }

    @Override
    protected ProjectDataSet getEmptyProject(final int id, final int dbNumber, final xResultSet rs) throws SQLException {
        // Builds the key from the given id and database number and reads only the project name and
        // owner from the current row of rs; no other column is read here. The final constructor
        // argument is always false.
        return new ProjectDataSet(new Key(id, dbNumber), this.databaseName, rs.getString(PROJECT_PROJECTNAME), rs
                .getInt(PROJECT_PROJECTOWNER),
                false);
    }

    @Override
    public String toString(final DataSetOld dataSet) {
        final DataTableOld tableProject = dataSet.getOrCreateDataTable("project");
        String activityNumber = "";
        String shortTitle = "";
        String company = "";
        // With no rows the loop never runs, and the result is " (), ". With several rows each pass
        // overwrites all three values, so the last row wins.
        for (final DataRow d : tableProject) {
            activityNumber = d.get(ACTIVITY_NUMBER);
            shortTitle = d.get(PROJECT_PROJECTNAME);
            company = d.get(COMPANY_NAME);
        }
        // Example: activity number "A-12", project name "Dig" and company "C1" give "A-12 (Dig),
        // C1".
        return activityNumber + " (" + shortTitle + "), " + company;
    }

}
