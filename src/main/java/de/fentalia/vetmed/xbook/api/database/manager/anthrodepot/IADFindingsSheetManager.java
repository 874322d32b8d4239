/*
 * Describes the findings_sheet table as hash, name and value column descriptors, all typed
 * Type.VALUE and marked ExportType.NONE.
 */
package de.fentalia.vetmed.xbook.api.database.manager.anthrodepot;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.database.manager.IStandardColumnTypes;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.ExportType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.Type;

public interface IADFindingsSheetManager {

    static final String TABLE_NAME_FINDINGS_SHEET = "findings_sheet";
    /**
     * Here the HASH constant maps to an actual findings_sheet.Hash column, whereas several sibling
     * tables use ID.
     */
    static final ColumnType FINDINGS_SHEET_HASH = new ColumnType(TABLE_NAME_FINDINGS_SHEET + ".Hash", Type.VALUE, ExportType.NONE);
    static final ColumnType FINDINGS_SHEET_NAME = new ColumnType(TABLE_NAME_FINDINGS_SHEET + ".Name", Type.VALUE, ExportType.NONE);
    /**
     * No input length cap is set; only the display name is configured, fetched once from Loc under
     * the FINDINGS_SHEET key.
     */
    static final ColumnType FINDINGS_SHEET_VALUE = new ColumnType(TABLE_NAME_FINDINGS_SHEET + "." + IStandardColumnTypes.VALUE, Type.VALUE, ExportType.NONE)
            .setDisplayName(Loc.get("FINDINGS_SHEET"));
}
