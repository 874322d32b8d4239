/*
 * Manages the preventive-conservation storage-place values table, which has one ID-type column
 * connected to the storage_place table. Construction registers that column as both primary and
 * data column, and it is the only column reported as conflictable.
 */
package com.soldaza.carebook.database.managers.multi_combo;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractExtendedEntryManager;

import java.sql.Connection;
import java.util.ArrayList;

public class CBStoragePlaceManager extends AbstractExtendedEntryManager {
    public static final String TABLE_NAME_VALUES = "preventive_conservation_storage_places";
    /**
     * The column name joins TABLE_NAME_VALUES and the inherited VALUE constant with a dot, so it
     * stays qualified by this table's name. Unlike the impregnation material column, this one is
     * of type ID.
     */
    public static final ColumnType STORAGE_PLACE = new ColumnType()
            .setColumnName(TABLE_NAME_VALUES + "." + CBStoragePlaceManager.VALUE)
            .setDisplayName(Loc.get("STORAGE_PLACE"))
            .setType(ColumnType.Type.ID)
            .setExportType(ColumnType.ExportType.GENERAL)
            .setConnectedTableName("storage_place")
            .setPriority(160);

    public CBStoragePlaceManager(final int dbNumber, final Connection connection,
                                   final String databaseName) {
        super(TABLE_NAME_VALUES, Loc.get("STORAGE_PLACE"), dbNumber, connection, databaseName);
        // The column goes into primaryColumns in string form and into dataColumns as a ColumnType.
        this.primaryColumns.add("" + STORAGE_PLACE);
        this.dataColumns.add(STORAGE_PLACE);
    }

    @Override
    protected ArrayList<ColumnType> getConflictableColumns() {
        // Returns a fresh single-element list on each call.
        final ArrayList<ColumnType> columns = new ArrayList<>();
        columns.add(STORAGE_PLACE);
        return columns;
    }

}
