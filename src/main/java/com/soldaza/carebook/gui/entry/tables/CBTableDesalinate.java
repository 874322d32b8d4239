/*
 * Builds the desalination input table for an entry form. It has a bold header row of eight
 * localized column titles, then one input row whose eight fields map to CBDesalinateTableManager
 * columns, then the row returned by getEmptyRow(1). Titles and input helpers are added in the same
 * order, so the nth title belongs to the nth field, and changing one list without the other shifts
 * every later pairing. The constructor does all the layout and passes rows to ITTable through
 * addRow from top to bottom.
 */
package com.soldaza.carebook.gui.entry.tables;

import com.soldaza.carebook.database.managers.tables.CBDesalinateTableManager;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.ITTable;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.ITTableRow;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.CellConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.ITConstraintsHelper;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.ITLabelConstraintsHelper;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.CheckBoxConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.DateChooserConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.FloatConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.LabelConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.NumericConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.NumericLabeledConstraints;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntryRoot;

public class CBTableDesalinate extends ITTable {

    /**
     * Width for the bath-number title and its numeric field, the only column that does not use
     * WIDTH_COL2.
     */
    final int WIDTH_COL1 = 30;
    /**
     * Width for every title and input field after the first column.
     */
    final int WIDTH_COL2 = 60;

    /**
     * The same entry is passed to ITTable and to every label and field constraint, so all cells
     * are built against one form.
     */
    public CBTableDesalinate(AbstractEntryRoot entry) {
        super(entry);

        // grid constraints
        ITTableRow row = new ITTableRow();
        // Only the first title gets a CellConstraints whose second argument is 0; the remaining
        // titles share the single instance created next, whose second argument is 1.
        CellConstraints c = new CellConstraints(1, 0, 0, 1, 1);

        // header
        row.addCell(c, new ITLabelConstraintsHelper(
                new LabelConstraints(
                        entry, WIDTH_COL1, 1, 1, "<html><strong>" + Loc.get("BATH_NUMBER") + "</strong></html>", 0)));
        // This one instance is reused for all seven remaining header cells, not rebuilt for each
        // cell.
        c = new CellConstraints(1, 1, 0, 1, 1);
        // Each title is the text Loc.get returns for its key, wrapped in HTML strong tags so it
        // shows bold where the label renders HTML.
        row.addCell(c, new ITLabelConstraintsHelper(
                new LabelConstraints(entry, WIDTH_COL2, 1, 1, "<html><strong>" + Loc.get("DATE") + "</strong></html>", 0)));
        row.addCell(c, new ITLabelConstraintsHelper(
                        new LabelConstraints(entry, WIDTH_COL2, 1, 1, "<html><strong>" + Loc.get("VOLUME") + "</strong></html>", 0)));
        row.addCell(c, new ITLabelConstraintsHelper(
                        new LabelConstraints(entry, WIDTH_COL2, 1, 1, "<html><strong>" + Loc.get("TEMPERATURE") + "</strong></html>", 0)));
        row.addCell(c, new ITLabelConstraintsHelper(
                        new LabelConstraints(entry, WIDTH_COL2, 1, 1, "<html><strong>" + Loc.get("CIRCULATION") + "</strong></html>", 0)));
        row.addCell(c, new ITLabelConstraintsHelper(
                        new LabelConstraints(entry, WIDTH_COL2, 1, 1, "<html><strong>" + Loc.get("DATE_SAMPLE") + "</strong></html>", 0)));
        row.addCell(c, new ITLabelConstraintsHelper(
                        new LabelConstraints(entry, WIDTH_COL2, 1, 1, "<html><strong>" + Loc.get("CHLORIDE") + "</strong></html>", 0)));
        row.addCell(c, new ITLabelConstraintsHelper(
                        new LabelConstraints(entry, WIDTH_COL2, 1, 1, "<html><strong>" + Loc.get("PH_VALUE") + "</strong></html>", 0)));
        // The header row is added first, so it sits above the input row.
        addRow(row);

        // components
        row = new ITTableRow();
        // The input row starts from a fresh constraint with second argument 0, because the shared
        // header instance now holds 1.
        c = new CellConstraints(1, 0, 0, 1, 1);
        // All eight inputs are registered in one call under the key "desalinate", in the same
        // order as the titles. VOLUME, TEMPERATURE and CHLORIDE are numeric with unit text "l",
        // "°C" and "ppm". CIRCULATION is a check box, and PH_VALUE uses FloatConstraints, unlike
        // the integer-style numeric columns.
        row.addCell("desalinate", c, 50, true,
                    new ITConstraintsHelper[] {
                        new ITConstraintsHelper(
                                new NumericConstraints(
                                        entry, CBDesalinateTableManager.BATH_NUMBER, WIDTH_COL1, 1, 1)),
                        new ITConstraintsHelper(
                                new DateChooserConstraints(
                                        entry, CBDesalinateTableManager.DATE, WIDTH_COL2, 1, 1)),
                        new ITConstraintsHelper(
                                new NumericLabeledConstraints(
                                        entry, CBDesalinateTableManager.VOLUME,  WIDTH_COL2, 1, 1, "l")),
                        new ITConstraintsHelper(
                                new NumericLabeledConstraints(
                                        entry, CBDesalinateTableManager.TEMPERATURE, WIDTH_COL2, 1, 1, "°C")),
                        new ITConstraintsHelper(
                                new CheckBoxConstraints(
                                        entry, CBDesalinateTableManager.CIRCULATION, WIDTH_COL2, 1, 1)),
                        new ITConstraintsHelper(
                                new DateChooserConstraints(
                                        entry, CBDesalinateTableManager.DATE_SAMPLE, WIDTH_COL2, 1, 1)),
                        new ITConstraintsHelper(
                                new NumericLabeledConstraints(
                                        entry, CBDesalinateTableManager.CHLORIDE, WIDTH_COL2, 1, 1, "ppm")),
                        new ITConstraintsHelper(
                                new FloatConstraints(
                                        entry, CBDesalinateTableManager.PH_VALUE, WIDTH_COL2, 1, 1))
                    }

                   );

        addRow(row);
        // The row from getEmptyRow(1) is appended last, below the input row.
        addRow(getEmptyRow(1));
    }

}
