/*
 * Builds the drying-after-desalination input table. It has a header row of four localized bold
 * titles, then one input row of four fields bound to CBDryingDesalinationTableManager columns,
 * then the row returned by getEmptyRow(1). Titles and fields are added in matching order, so the
 * combined KIND/MEDIUM title heads the TYPE text field and DURATION heads a plain text field. The
 * constructor builds everything and adds rows from top to bottom.
 */
package com.soldaza.carebook.gui.entry.tables;

import com.soldaza.carebook.database.managers.tables.CBDryingDesalinationTableManager;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.ITTable;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.ITTableRow;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.CellConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.ITConstraintsHelper;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.ITLabelConstraintsHelper;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.DateChooserConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.LabelConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.NumericLabeledConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.TextFieldConstraints;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntryRoot;

public class CBTableDryingDesalination extends ITTable {

    final int WIDTH_COL1 = 30;
    /**
     * Width used by every title and input field in this table.
     */
    final int WIDTH_COL2 = 60;

    public CBTableDryingDesalination(AbstractEntryRoot entry) {
        super(entry);

        // grid constraints
        ITTableRow row = new ITTableRow();
        // Only the DATE title gets the constraint with second argument 0; the three following
        // titles share one instance with 1.
        CellConstraints c = new CellConstraints(1, 0, 0, 1, 1);

        // header
        row.addCell(c, new ITLabelConstraintsHelper(
                        new LabelConstraints(entry, WIDTH_COL2, 1, 1, "<html><strong>" + Loc.get("DATE") + "</strong></html>", 0)));
        c = new CellConstraints(1, 1, 0, 1, 1);
        // This title joins two localized texts with a slash, so one column header names both kind
        // and medium for the single TYPE field below it.
        row.addCell(c, new ITLabelConstraintsHelper(
                        new LabelConstraints(entry, WIDTH_COL2, 1, 1, "<html><strong>" + Loc.get("KIND") + "/" + Loc.get("MEDIUM") + "</strong></html>", 0)));
        row.addCell(c, new ITLabelConstraintsHelper(
                        new LabelConstraints(entry, WIDTH_COL2, 1, 1, "<html><strong>" + Loc.get("TEMPERATURE") + "</strong></html>", 0)));
        row.addCell(c, new ITLabelConstraintsHelper(
                        new LabelConstraints(entry, WIDTH_COL2, 1, 1, "<html><strong>" + Loc.get("DURATION") + "</strong></html>", 0)));
        // The header row must be added before the input row to appear above it.
        addRow(row);

        // components
        row = new ITTableRow();
        // The input row begins with a new constraint with second argument 0, not the header's
        // shared instance.
        c = new CellConstraints(1, 0, 0, 1, 1);
        // All four inputs are registered in one call under "drying_desalination". Only TEMPERATURE
        // carries unit text ("°C"); DURATION is entered as free text through TextFieldConstraints.
        row.addCell("drying_desalination", c, 50, true,
                    new ITConstraintsHelper[] {
                        new ITConstraintsHelper(
                                new DateChooserConstraints(
                                        entry, CBDryingDesalinationTableManager.DATE, WIDTH_COL2, 1, 1)),
                        new ITConstraintsHelper(
                                new TextFieldConstraints(
                                        entry, CBDryingDesalinationTableManager.TYPE, WIDTH_COL2, 1, 1)),
                        new ITConstraintsHelper(
                                new NumericLabeledConstraints(
                                        entry, CBDryingDesalinationTableManager.TEMPERATURE, WIDTH_COL2, 1, 1, "°C")),
                        new ITConstraintsHelper(
                                new TextFieldConstraints(
                                        entry, CBDryingDesalinationTableManager.DURATION, WIDTH_COL2, 1, 1))
                    }
                   );

        addRow(row);
        // The row from getEmptyRow(1) comes last, after the input row.
        addRow(getEmptyRow(1));
    }

}
