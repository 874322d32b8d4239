/*
 * Describes the contract_sampling table as three column descriptors whose names all start with the
 * table-name constant. Changing that constant renames all three columns together.
 */
package de.fentalia.vetmed.xbook.api.database.manager.anthrodepot;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.database.manager.IStandardColumnTypes;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.ExportType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.Type;

public interface IADContractSamplingManager {

    static final String TABLE_NAME_CONTRACT_SAMPLING = "contract_sampling";
    /**
     * This HASH descriptor is bound to the contract_sampling.ID column.
     */
    static final ColumnType CONTRACT_SAMPLING_HASH = new ColumnType(TABLE_NAME_CONTRACT_SAMPLING + ".ID", Type.VALUE, ExportType.NONE);
    static final ColumnType CONTRACT_SAMPLING_NAME = new ColumnType(TABLE_NAME_CONTRACT_SAMPLING + ".Name", Type.VALUE, ExportType.NONE);
    /**
     * Unlike the freelancer and admission value columns, this one sets no maximum input length,
     * only a display name resolved through Loc at interface initialization.
     */
    static final ColumnType CONTRACT_SAMPLING_VALUE = new ColumnType(TABLE_NAME_CONTRACT_SAMPLING + "." + IStandardColumnTypes.VALUE, Type.VALUE, ExportType.NONE)
            .setDisplayName(Loc.get("CONTRACT_SAMPLING"));
}
