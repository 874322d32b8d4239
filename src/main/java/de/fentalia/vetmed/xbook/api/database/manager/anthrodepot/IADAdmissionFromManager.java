/*
 * Describes the admission_form table as three column descriptors: an identifier, a name and a
 * value. Each column name is the table name plus a column suffix, so the value column reads
 * "admission_form." plus the shared VALUE name.
 */
package de.fentalia.vetmed.xbook.api.database.manager.anthrodepot;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.database.manager.IStandardColumnTypes;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.ExportType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.Type;

public interface IADAdmissionFromManager {

    static final String TABLE_NAME_ADMISSION_FORM = "admission_form";
    /**
     * Despite the HASH name, this descriptor points at the admission_form.ID column.
     */
    static final ColumnType ADMISSION_FORM_HASH = new ColumnType(TABLE_NAME_ADMISSION_FORM + ".ID", Type.VALUE, ExportType.NONE);
    static final ColumnType ADMISSION_FORM_NAME = new ColumnType(TABLE_NAME_ADMISSION_FORM + ".Name", Type.VALUE, ExportType.NONE);
    /**
     * The value column accepts at most 4194304 (4 × 1024 × 1024) input units. Its display name
     * comes from Loc once, when the interface is first initialized.
     */
    static final ColumnType ADMISSION_FORM_VALUE = new ColumnType(TABLE_NAME_ADMISSION_FORM + "." + IStandardColumnTypes.VALUE, Type.VALUE, ExportType.NONE)
            .setMaxInputLength(4194304)
            .setDisplayName(Loc.get("ADMISSION_FORM"));
}
