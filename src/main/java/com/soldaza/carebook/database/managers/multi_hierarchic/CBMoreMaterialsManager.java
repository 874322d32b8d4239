/*
 * Manages the more-materials values table for findings, whose single column is hierarchic,
 * connected to the more_materials table and shown with its hierarchy. The constructor registers
 * the column as primary and data column, and getConflictableColumns returns it alone.
 * MORE_MATERIALS_LABELS supplies four numbered captions.
 */
package com.soldaza.carebook.database.managers.multi_hierarchic;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractExtendedEntryManager;

import java.sql.Connection;
import java.util.ArrayList;

public class CBMoreMaterialsManager extends AbstractExtendedEntryManager {
    public static final String TABLE_NAME_VALUES = "finding_more_materials";
    /**
     * The column name is formed from TABLE_NAME_VALUES and the inherited VALUE constant. The
     * HIERARCHIC type and setHierarchyDisplayed(true) set it apart from the flat value columns in
     * the other managers.
     */
    public static final ColumnType MORE_MATERIALS = new ColumnType()
            .setColumnName(TABLE_NAME_VALUES + "." + CBMoreMaterialsManager.VALUE)
            .setDisplayName(Loc.get("MORE_MATERIALS"))
            .setType(ColumnType.Type.HIERARCHIC)
            .setExportType(ColumnType.ExportType.GENERAL)
            .setConnectedTableName("more_materials")
            .setPriority(140)
            .setHierarchyDisplayed(true);
    /**
     * Each label is the localized MORE_MATERIALS text with a digit appended directly, with no
     * space, so a text of "Materials" yields "Materials1" through "Materials4". The labels are
     * computed once, when the class is initialised.
     */
    public static final String[] MORE_MATERIALS_LABELS = {Loc.get("MORE_MATERIALS") + 1,
            Loc.get("MORE_MATERIALS") + 2, Loc.get("MORE_MATERIALS") + 3, Loc.get("MORE_MATERIALS") + 4};

    public CBMoreMaterialsManager(final int dbNumber, final Connection connection,
                                       final String databaseName) {
        super(TABLE_NAME_VALUES, Loc.get("MORE_MATERIALS"), dbNumber, connection, databaseName);
        // Registers the column twice: in primaryColumns by its string conversion and in
        // dataColumns as a ColumnType.
        this.primaryColumns.add("" + MORE_MATERIALS);
        this.dataColumns.add(MORE_MATERIALS);
    }

    @Override
    protected ArrayList<ColumnType> getConflictableColumns() {
        // Builds a new single-element list on each call, so changes by the caller do not reach the
        // manager.
        final ArrayList<ColumnType> columns = new ArrayList<>();
        columns.add(MORE_MATERIALS);
        return columns;
    }

}
