/*
 * Manages the impregnation-material values table, whose single column names impregnation_material
 * as its connected table. The constructor registers that column both as a primary column and as
 * the only data column, and getConflictableColumns reports the same column.
 */
package com.soldaza.carebook.database.managers.multi_combo;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractExtendedEntryManager;

import java.sql.Connection;
import java.util.ArrayList;

public class CBImpregnationMaterialManager extends AbstractExtendedEntryManager {
    public static final String TABLENAME_IMPREGNATION_MATERIAL_VALUES = "impregnation_conservation_impregnation_material";
    /**
     * Priority 50 and the localized MATERIAL label apply to this one column, which is a plain
     * VALUE type.
     */
    public static final ColumnType IMPREGNATION_MATERIAL = new ColumnType(
            "impregnation_conservation_impregnation_material.impregnationMaterial",
            ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL)
            .setDisplayName(Loc.get("MATERIAL"))
            .setConnectedTableName("impregnation_material")
            .setPriority(50);

    public CBImpregnationMaterialManager(final int dbNumber, final Connection connection,
                                        final String databaseName) {
        super(TABLENAME_IMPREGNATION_MATERIAL_VALUES, Loc.get("MATERIAL"), dbNumber, connection, databaseName);
        // primaryColumns holds strings, so the column is added through its string conversion,
        // while dataColumns takes the ColumnType itself.
        this.primaryColumns.add("" + IMPREGNATION_MATERIAL);
        this.dataColumns.add(IMPREGNATION_MATERIAL);
    }

    @Override
    protected ArrayList<ColumnType> getConflictableColumns() {
        // A new list is built on each call, so a caller can change the returned list without
        // affecting this manager.
        final ArrayList<ColumnType> columns = new ArrayList<>();
        columns.add(IMPREGNATION_MATERIAL);
        return columns;
    }

}
