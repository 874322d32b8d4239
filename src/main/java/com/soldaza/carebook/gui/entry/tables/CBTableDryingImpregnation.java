/*
 * Builds the drying-or-impregnation input table. It has ten localized bold header titles over one
 * input row of eleven fields bound to CBDryingImpregnationTableManager columns, followed by the
 * row returned by getEmptyRow(1). Both lists are added in order, but PERIOD is the fifth title
 * while FROM and TO are the fifth and sixth fields. From there on the nth title goes with field
 * n+1: for example, DATALOGGER_NR is the sixth title and the seventh field. Adding or moving a
 * column near the period fields needs matching care in both lists.
 */
package com.soldaza.carebook.gui.entry.tables;

import com.soldaza.carebook.database.managers.tables.CBDryingImpregnationTableManager;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.ITTable;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.ITTableRow;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.CellConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.ITConstraintsHelper;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.ITLabelConstraintsHelper;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.ComboIdBoxConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.DateChooserConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.FloatLabeledConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.LabelConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.NumericConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.NumericLabeledConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.TextAreaExtendedEditorConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.TextFieldConstraints;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntryRoot;

public class CBTableDryingImpregnation extends ITTable {

    /**
     * Width for nine of the ten titles; PERIOD alone uses WIDTH_COL2.
     */
    final int WIDTH_COL1 = 30;
    /**
     * Width for the PERIOD title and for all eleven input fields.
     */
    final int WIDTH_COL2 = 60;

    public CBTableDryingImpregnation(AbstractEntryRoot entry) {
        super(entry);

        // grid constraints
        ITTableRow row = new ITTableRow();
        // Only METHOD gets the constraint with second argument 0; the nine following titles share
        // one instance with 1.
        CellConstraints c = new CellConstraints(1, 0, 0, 1, 1);

        // header
        row.addCell(c, new ITLabelConstraintsHelper(
                        new LabelConstraints(entry, WIDTH_COL1, 1, 1, "<html><strong>" + Loc.get("METHOD") + "</strong></html>", 0)));
        c = new CellConstraints(1, 1, 0, 1, 1);
        row.addCell(c, new ITLabelConstraintsHelper(
                        new LabelConstraints(entry, WIDTH_COL1, 1, 1, "<html><strong>" + Loc.get("DRYING_AGENT") + "</strong></html>", 0)));
        row.addCell(c, new ITLabelConstraintsHelper(
                        new LabelConstraints(entry, WIDTH_COL1, 1, 1, "<html><strong>" + Loc.get("WEIGHT") + "</strong></html>", 0)));
        row.addCell(c, new ITLabelConstraintsHelper(
                        new LabelConstraints(entry, WIDTH_COL1, 1, 1, "<html><strong>" + Loc.get("DRYING_UNIT") + "</strong></html>", 0)));
        // PERIOD is the one title built with WIDTH_COL2, which is also the width each of the FROM
        // and TO date fields gets.
        row.addCell(c, new ITLabelConstraintsHelper(
                        new LabelConstraints(entry, WIDTH_COL2, 1, 1, "<html><strong>" + Loc.get("PERIOD") + "</strong></html>", 0)));
        // Titles from here on sit one position behind their fields in the component list, because
        // PERIOD covers two fields.
        row.addCell(c, new ITLabelConstraintsHelper(
                        new LabelConstraints(entry, WIDTH_COL1, 1, 1, "<html><strong>" + Loc.get("DATALOGGER_NR") + "</strong></html>", 0)));
        row.addCell(c, new ITLabelConstraintsHelper(
                        new LabelConstraints(entry, WIDTH_COL1, 1, 1, "<html><strong>" + Loc.get("TEMPERATURE") + "</strong></html>", 0)));
        row.addCell(c, new ITLabelConstraintsHelper(
                        new LabelConstraints(entry, WIDTH_COL1, 1, 1, "<html><strong>" + Loc.get("RF") + "</strong></html>", 0)));
        row.addCell(c, new ITLabelConstraintsHelper(
                        new LabelConstraints(entry, WIDTH_COL1, 1, 1, "<html><strong>" + Loc.get("WEIGHT_LOSS") + "</strong></html>", 0)));
        row.addCell(c, new ITLabelConstraintsHelper(
                        new LabelConstraints(entry, WIDTH_COL1, 1, 1, "<html><strong>" + Loc.get("COMMENTS") + "</strong></html>", 0)));
        // The header row goes in before the input row so it is shown on top.
        addRow(row);

        // components
        row = new ITTableRow();
        // A new constraint with second argument 0 starts the input row instead of the header's
        // shared instance.
        c = new CellConstraints(1, 0, 0, 1, 1);
        // All eleven inputs are registered in one call under "drying_impregnation". METHOD is an
        // id combo box, and DRYING_UNIT and DATALOGGER_NR are plain numeric fields. WEIGHT,
        // TEMPERATURE and WEIGHT_LOSS are float fields with unit text "g", "°C" and "g". RF is
        // numeric with "%", and COMMENTS uses the extended text-area editor.
        row.addCell("drying_impregnation", c, 50, true,
                    new ITConstraintsHelper[] {
                        new ITConstraintsHelper(
                                new ComboIdBoxConstraints(
                                        entry, CBDryingImpregnationTableManager.METHOD, WIDTH_COL2, 1, 1)),
                        new ITConstraintsHelper(
                                new TextFieldConstraints(
                                        entry, CBDryingImpregnationTableManager.DRYING_AGENT, WIDTH_COL2, 1, 1)),
                        new ITConstraintsHelper(
                                new FloatLabeledConstraints(
                                        entry, CBDryingImpregnationTableManager.WEIGHT, WIDTH_COL2, 1, 1, "g")),
                        new ITConstraintsHelper(
                                new NumericConstraints(
                                        entry, CBDryingImpregnationTableManager.DRYING_UNIT, WIDTH_COL2, 1, 1)),
                        new ITConstraintsHelper(
                                new DateChooserConstraints(
                                        entry, CBDryingImpregnationTableManager.FROM, WIDTH_COL2, 1, 1)),
                        new ITConstraintsHelper(
                                new DateChooserConstraints(
                                        entry, CBDryingImpregnationTableManager.TO, WIDTH_COL2, 1, 1)),
                        new ITConstraintsHelper(
                                new NumericConstraints(
                                        entry, CBDryingImpregnationTableManager.DATALOGGER_NR, WIDTH_COL2, 1, 1)),
                        new ITConstraintsHelper(
                                new FloatLabeledConstraints(
                                        entry, CBDryingImpregnationTableManager.TEMPERATURE, WIDTH_COL2, 1, 1, "°C")),
                        new ITConstraintsHelper(
                                new NumericLabeledConstraints(
                                        entry, CBDryingImpregnationTableManager.RF, WIDTH_COL2, 1, 1, "%")),
                        new ITConstraintsHelper(
                                new FloatLabeledConstraints(
                                        entry, CBDryingImpregnationTableManager.WEIGHT_LOSS, WIDTH_COL2, 1, 1, "g")),
                        new ITConstraintsHelper(
                                new TextAreaExtendedEditorConstraints(
                                        entry, CBDryingImpregnationTableManager.COMMENTS, WIDTH_COL2, 1, 1))
                    }
                   );

        // The input row is added only after all eleven helpers are in its array, so it is
        // registered in one piece.
        addRow(row);
        // The row from getEmptyRow(1) supplies the final row.
        addRow(getEmptyRow(1));
    }

}
