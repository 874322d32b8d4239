/*
 * Describes the deliverer_documents table as hash, name and value column descriptors, all marked
 * ExportType.NONE. Their names join the table-name constant with a column suffix, and implementing
 * classes inherit them as shared static constants.
 */
package de.fentalia.vetmed.xbook.api.database.manager.palaeodepot;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.database.manager.IStandardColumnTypes;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.ExportType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.Type;

public interface IPDDelivererDocumentsManager {

    static final String TABLE_NAME_DELIVERER_DOCUMENTS = "deliverer_documents";
    /**
     * Maps to the deliverer_documents.Hash column.
     */
    static final ColumnType DELIVERER_DOCUMENTS_HASH = new ColumnType(TABLE_NAME_DELIVERER_DOCUMENTS + ".Hash", Type.VALUE, ExportType.NONE);
    static final ColumnType DELIVERER_DOCUMENTS_NAME = new ColumnType(TABLE_NAME_DELIVERER_DOCUMENTS + ".Name", Type.VALUE, ExportType.NONE);
    /**
     * The display name is set first, then an input cap of 2097152 (2 × 1024 × 1024), half the
     * limit used by the anthrodepot value columns.
     */
    static final ColumnType DELIVERER_DOCUMENTS_VALUE = new ColumnType(TABLE_NAME_DELIVERER_DOCUMENTS + "." + IStandardColumnTypes.VALUE, Type.VALUE, ExportType.NONE)
            .setDisplayName(Loc.get("DELIVERER_DOCUMENTS"))
            .setMaxInputLength(2097152);
}
