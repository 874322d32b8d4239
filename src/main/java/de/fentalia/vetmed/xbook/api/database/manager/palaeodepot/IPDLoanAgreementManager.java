/*
 * Describes the palaeodepot loan_agreement table as three column descriptors: hash, name and
 * value. They are declared as interface constants with no methods.
 */
package de.fentalia.vetmed.xbook.api.database.manager.palaeodepot;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.database.manager.IStandardColumnTypes;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.ExportType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.Type;

public interface IPDLoanAgreementManager {

    static final String TABLE_NAME_LOAN_AGREEMENT = "loan_agreement";
    /**
     * Maps to loan_agreement.Hash, while the anthrodepot descriptor for the same table name maps
     * its key to ID.
     */
    static final ColumnType LOAN_AGREEMENT_HASH = new ColumnType(TABLE_NAME_LOAN_AGREEMENT + ".Hash", Type.VALUE, ExportType.NONE);
    static final ColumnType LOAN_AGREEMENT_NAME = new ColumnType(TABLE_NAME_LOAN_AGREEMENT + ".Name", Type.VALUE, ExportType.NONE);
    /**
     * The value column gets a Loc display name, resolved once at interface initialization, and an
     * input cap of 2097152 (2 × 1024 × 1024).
     */
    static final ColumnType LOAN_AGREEMENT_VALUE = new ColumnType(TABLE_NAME_LOAN_AGREEMENT + "." + IStandardColumnTypes.VALUE, Type.VALUE, ExportType.NONE)
            .setDisplayName(Loc.get("LOAN_AGREEMENT"))
            .setMaxInputLength(2097152);
}
