/*
 * Describes the loan_certificate table as hash, name and value column descriptors whose names all
 * derive from one table-name constant. Renaming the table therefore means changing only that
 * constant.
 */
package de.fentalia.vetmed.xbook.api.database.manager.palaeodepot;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.database.manager.IStandardColumnTypes;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.ExportType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.Type;

public interface IPDLoanCertificateManager {

    static final String TABLE_NAME_LOAN_CERTIFICATE = "loan_certificate";
    /**
     * Maps to loan_certificate.Hash.
     */
    static final ColumnType LOAN_CERTIFICATE_HASH = new ColumnType(TABLE_NAME_LOAN_CERTIFICATE + ".Hash", Type.VALUE, ExportType.NONE);
    static final ColumnType LOAN_CERTIFICATE_NAME = new ColumnType(TABLE_NAME_LOAN_CERTIFICATE + ".Name", Type.VALUE, ExportType.NONE);
    /**
     * Display name first, then a 2097152 (2 × 1024 × 1024) input cap, matching the other
     * palaeodepot value columns.
     */
    static final ColumnType LOAN_CERTIFICATE_VALUE = new ColumnType(TABLE_NAME_LOAN_CERTIFICATE + "." + IStandardColumnTypes.VALUE, Type.VALUE, ExportType.NONE)
            .setDisplayName(Loc.get("LOAN_CERTIFICATE"))
            .setMaxInputLength(2097152);
}
