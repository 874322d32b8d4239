/*
 * Defines the image documentation entry: seven columns stored under the image_documentation
 * prefix. The constructor registers them with CBAbstractBaseEntryManager, together with the table
 * name and a localized label. getImageDocumentationString passes FILE_NAME alone to the inherited
 * getValuesFromExportResult and returns the string it gives for an ExportResult.
 */
package com.soldaza.carebook.database.managers;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ExportResult;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractSynchronisationManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.UserManager;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CBImageDocumentationManager extends CBAbstractBaseEntryManager{

    /**
     * The super call and every column name both use this constant, so the table passed to the base
     * class and each column's prefix cannot drift apart.
     */
    public static final String TABLE_NAME_IMAGE_DOCUMENTATION = "image_documentation";

    /**
     * IMAGE_TYPE and SPECIFICATION are ID columns linked to the image_type and specification
     * tables. Every column from here through DATE is mandatory; PATH is not.
     */
    public static final ColumnType IMAGE_TYPE = new ColumnType(TABLE_NAME_IMAGE_DOCUMENTATION + ".imageType", ColumnType.Type.ID,
            ColumnType.ExportType.GENERAL).setConnectedTableName("image_type").setDisplayName(Loc.get("IMAGE_TYPE")).setPriority(20).setMandatory(true);

    public static final ColumnType SPECIFICATION = new ColumnType(TABLE_NAME_IMAGE_DOCUMENTATION + ".specification", ColumnType.Type.ID,
            ColumnType.ExportType.GENERAL).setConnectedTableName("specification").setDisplayName(Loc.get("SPECIFICATION")).setPriority(30).setMandatory(true);

    /**
     * FILE_NAME has the lowest priority value, 10, even though the constructor adds it third. It
     * is the column that getImageDocumentationString reads.
     */
    public static final ColumnType FILE_NAME = new ColumnType(TABLE_NAME_IMAGE_DOCUMENTATION + ".fileName", ColumnType.Type.VALUE,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("FILE_NAME")).setMaxInputLength(100).setPriority(10).setMandatory(true);

    public static final ColumnType IMAGE_CONTENT = new ColumnType(TABLE_NAME_IMAGE_DOCUMENTATION + ".imageContent", ColumnType.Type.VALUE,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("IMAGE_CONTENT")).setPriority(40).setMandatory(true);

    public static final ColumnType AUTHOR = new ColumnType(TABLE_NAME_IMAGE_DOCUMENTATION + ".author", ColumnType.Type.VALUE,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("AUTHOR")).setMaxInputLength(100).setPriority(50).setMandatory(true);

    public static final ColumnType DATE = new ColumnType(TABLE_NAME_IMAGE_DOCUMENTATION + ".date", ColumnType.Type.DATE,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("DATE")).setPriority(60).setMandatory(true);

    public static final ColumnType PATH = new ColumnType(TABLE_NAME_IMAGE_DOCUMENTATION + ".path", ColumnType.Type.VALUE,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("PATH")).setPriority(900);

    /**
     * Unlike CBFindingManager, this constructor takes no LanguageManager. It forwards the table
     * name, label and connection details, then appends all seven columns in declaration order.
     */
    public CBImageDocumentationManager(int dbNumber, Connection connection, String databaseName, UserManager user, AbstractSynchronisationManager... manager)
    {
        super(TABLE_NAME_IMAGE_DOCUMENTATION, Loc.get("IMAGE_DOCUMENTATION"), dbNumber, connection, databaseName, user, manager);
        dataColumns.add(IMAGE_TYPE);
        dataColumns.add(SPECIFICATION);
        dataColumns.add(FILE_NAME);
        dataColumns.add(IMAGE_CONTENT);
        dataColumns.add(AUTHOR);
        dataColumns.add(DATE);
        dataColumns.add(PATH);
    }

    @Override
    protected ArrayList<ColumnType> getSortColumns()
    {
        return null;
    }

    @Override
    public String toString(Key projectKey, Key entryKey, boolean html) throws StatementNotExecutedException
    {
        return null;
    }

    @Override
    public ArrayList<ColumnType> getConflictDisplayColumns()
    {
        return null;
    }

    /**
     * The map holds a single entry, the localized FILE_NAME label, so the result is whatever the
     * inherited helper returns for that one column.
     */
    public static String getImageDocumentationString(ExportResult r) {
        LinkedHashMap<String, ColumnType> searchFor = new LinkedHashMap<>();
        searchFor.put(Loc.get("FILE_NAME"), FILE_NAME);
        return getValuesFromExportResult(r, searchFor);
    }


}
