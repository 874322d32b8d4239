/*
 * Describes the anthrodepot loan_agreement table as identifier, name and value column descriptors
 * built on one table-name constant.
 */
package de.fentalia.vetmed.xbook.api.database.manager.anthrodepot;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.database.manager.IStandardColumnTypes;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.ExportType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.Type;

public interface IADLoanAgreementManager {

    /**
     * The same table name appears in the palaeodepot loan agreement descriptors, but there the key
     * column is Hash rather than ID.
     */
    static final String TABLE_NAME_LOAN_AGREEMENT = "loan_agreement";
    /**
     * Maps to loan_agreement.ID despite the HASH constant name.
     */
    static final ColumnType LOAN_AGREEMENT_HASH = new ColumnType(TABLE_NAME_LOAN_AGREEMENT + ".ID", Type.VALUE, ExportType.NONE);
    static final ColumnType LOAN_AGREEMENT_NAME = new ColumnType(TABLE_NAME_LOAN_AGREEMENT + ".Name", Type.VALUE, ExportType.NONE);
    /**
     * The value column is capped at 4194304 (4 × 1024 × 1024) input units, and its localized
     * display name is resolved once at interface initialization.
     */
    static final ColumnType LOAN_AGREEMENT_VALUE = new ColumnType(TABLE_NAME_LOAN_AGREEMENT + "." + IStandardColumnTypes.VALUE, Type.VALUE, ExportType.NONE)
            .setMaxInputLength(4194304)
            .setDisplayName(Loc.get("LOAN_AGREEMENT"));
}
