/*
 * Describes the contract_freelancer table as identifier, name and value column descriptors, all
 * marked ExportType.NONE. Fields of an interface are implicitly public static final, so
 * implementing classes share these single instances.
 */
package de.fentalia.vetmed.xbook.api.database.manager.anthrodepot;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.database.manager.IStandardColumnTypes;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.ExportType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.Type;

public interface IADContractFreelancerManager {

    static final String TABLE_NAME_CONTRACT_FREELANCER = "contract_freelancer";
    /**
     * The HASH constant maps to the contract_freelancer.ID column, not to a column named Hash.
     */
    static final ColumnType CONTRACT_FREELANCER_HASH = new ColumnType(TABLE_NAME_CONTRACT_FREELANCER + ".ID", Type.VALUE, ExportType.NONE);
    static final ColumnType CONTRACT_FREELANCER_NAME = new ColumnType(TABLE_NAME_CONTRACT_FREELANCER + ".Name", Type.VALUE, ExportType.NONE);
    /**
     * Chained setters configure the value column: an input cap of 4194304 (4 × 1024 × 1024), then
     * a localized display name looked up under the CONTRACT_FREELANCER key.
     */
    static final ColumnType CONTRACT_FREELANCER_VALUE = new ColumnType(TABLE_NAME_CONTRACT_FREELANCER + "." + IStandardColumnTypes.VALUE, Type.VALUE, ExportType.NONE)
            .setMaxInputLength(4194304)
            .setDisplayName(Loc.get("CONTRACT_FREELANCER"));
}
