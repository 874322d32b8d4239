/*
 * Defines column descriptors for the inputunit table, one per kind of input field, on top of the
 * standard input unit columns it inherits. Each name is a literal "inputunit." string, not built
 * from a table constant. Every column is typed Type.VALUE, and all but the file data column are
 * marked ExportType.ALL. Paired fields such as min/max and two dates take two separate columns.
 */
package de.fentalia.vetmed.xbook.api.database.manager.demobook;

import de.fentalia.vetmed.xbook.api.database.manager.IStandardInputUnitColumnTypes;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.ExportType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType.Type;

public interface IDBInputUnitManager extends IStandardInputUnitColumnTypes {

    static final ColumnType TEXT_FIELD = new ColumnType("inputunit.TextField", Type.VALUE, ExportType.ALL);
    static final ColumnType TEXT_AREA = new ColumnType("inputunit.TextArea", Type.VALUE, ExportType.ALL);
    static final ColumnType INTEGER_FIELD = new ColumnType("inputunit.IntegerField", Type.VALUE, ExportType.ALL);
    /**
     * A maximum input length of 128 applies only to the file name chooser column; the other
     * descriptors here set no limit.
     */
    static final ColumnType FILE_NAME_CHOOSER = new ColumnType("inputunit.FileNameChooser", Type.VALUE, ExportType.ALL).setMaxInputLength(128);
    static final ColumnType FLOAT_FIELD = new ColumnType("inputunit.FloatField", Type.VALUE, ExportType.ALL);
    static final ColumnType INTEGER_SPINNER = new ColumnType("inputunit.IntegerSpinner", Type.VALUE, ExportType.ALL);
    static final ColumnType INTEGER_UNIT_FIELD = new ColumnType("inputunit.IntegerUnitField", Type.VALUE, ExportType.ALL);
    static final ColumnType LABELED_FLOAT_FIELD = new ColumnType("inputunit.LabeledFloatField", Type.VALUE, ExportType.ALL);
    static final ColumnType LABELED_INTEGER_FIELD = new ColumnType("inputunit.LabeledIntegerField", Type.VALUE, ExportType.ALL);
    /**
     * The min/max float field stores its two bounds in this column and the next, so both must be
     * handled together.
     */
    static final ColumnType MINMAX_FLOAT_FIELD_MIN = new ColumnType("inputunit.MinMaxFloatFieldMin", Type.VALUE, ExportType.ALL);
    static final ColumnType MINMAX_FLOAT_FIELD_MAX = new ColumnType("inputunit.MinMaxFloatFieldMax", Type.VALUE, ExportType.ALL);
    static final ColumnType NUMBER_AS_STRING_FIELD = new ColumnType("inputunit.NumberAsStringField", Type.VALUE, ExportType.ALL);
    static final ColumnType NUMBER_AS_STRING_UNIT_FIELD = new ColumnType("inputunit.NumberAsStringUnitField", Type.VALUE, ExportType.ALL);
    /**
     * This is the only descriptor in the interface marked ExportType.NONE rather than
     * ExportType.ALL.
     */
    static final ColumnType FILE_DATA_FIELD = new ColumnType("inputunit.FileDataField", Type.VALUE, ExportType.NONE);
    static final ColumnType FILE_NAME_FIELD = new ColumnType("inputunit.FileNameField", Type.VALUE, ExportType.ALL);
    /**
     * The two-dates field splits its values across this column and TWO_DATES_FIELD_2.
     */
    static final ColumnType TWO_DATES_FIELD_1 = new ColumnType("inputunit.TwoDatesField1", Type.VALUE, ExportType.ALL);
    static final ColumnType TWO_DATES_FIELD_2 = new ColumnType("inputunit.TwoDatesField2", Type.VALUE, ExportType.ALL);
}
