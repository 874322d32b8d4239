/*
 * Lays out the input table for rinsing baths with seven columns: bath number, date, volume,
 * temperature, circulation, control measurement and pH value, each bound to a constant of
 * CBRinsingTableManager. The constructor adds a header row of bold localized titles, then one data
 * row of field definitions, then an empty row. Titles and fields are paired by position, so the
 * Nth title heads the Nth field. The first column is built narrower than the other six.
 */
package com.soldaza.carebook.gui.entry.tables;

import com.soldaza.carebook.database.managers.tables.CBRinsingTableManager;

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

public class CBTableRinsing extends ITTable {

    /**
     * This narrower width is used only for the bath number title and its numeric field, giving
     * that column 30 against 60 for the rest.
     */
    final int WIDTH_COL1 = 30; // 30
    /**
     * Width of every other column, the six titles from DATE to PH_VALUE together with their
     * fields.
     */
    final int WIDTH_COL2 = 60; // 60

    public CBTableRinsing(AbstractEntryRoot entry) {
        super(entry);

        // This row object collects the header labels. It is handed to addRow and then replaced by
        // a new row for the data fields.
        ITTableRow row = new ITTableRow();

        // Table header
        CellConstraints c = new CellConstraints(1, 0, 0, 1, 1);
        // The bath number title takes WIDTH_COL1, the same width as the numeric field placed under
        // it in the data row.
        row.addCell(c, new ITLabelConstraintsHelper(
                new LabelConstraints(
                        entry,
                        WIDTH_COL1,
                        1,
                        1,
                        "<html><strong>" + Loc.get("BATH_NUMBER") + "</strong></html>",
                        0)));

        // After the first title, the constraint switches to this second object, which is reused
        // for the six remaining titles.
        c = new CellConstraints(1, 1, 0, 1, 1);
        row.addCell(c, new ITLabelConstraintsHelper(
                        new LabelConstraints(
                            entry,
                            WIDTH_COL2,
                            1,
                            1,
                            "<html><strong>" + Loc.get("DATE") + "</strong></html>",
                            0)));

        row.addCell(c,
                new ITLabelConstraintsHelper(
                        new LabelConstraints(
                                entry,
                                WIDTH_COL2,
                                1,
                                1,
                                "<html><strong>" + Loc.get("VOLUME") + "</strong></html>",
                                0)));

        // TEMPERATURE heads a numeric field followed by the degree Celsius sign.
        row.addCell(c,
                new ITLabelConstraintsHelper(
                        new LabelConstraints(
                                entry,
                                WIDTH_COL2,
                                1,
                                1,
                                "<html><strong>" + Loc.get("TEMPERATURE") + "</strong></html>",
                                0)));

        // In the data row, CIRCULATION is a check box, so this column holds an on/off choice
        // rather than a number.
        row.addCell(c,
                new ITLabelConstraintsHelper(
                        new LabelConstraints(
                                entry,
                                WIDTH_COL2,
                                1,
                                1,
                                "<html><strong>" + Loc.get("CIRCULATION") + "</strong></html>",
                                0)));

        // CONTROL_MEASUREMENT is entered with a date chooser, like DATE, so both of these columns
        // hold dates.
        row.addCell(c,
                new ITLabelConstraintsHelper(
                        new LabelConstraints(
                                entry,
                                WIDTH_COL2,
                                1,
                                1,
                                "<html><strong>" + Loc.get("CONTROL_MEASUREMENT") + "</strong></html>",
                                0)));

        // PH_VALUE is the last title and heads the FloatConstraints field at the end of the data
        // row.
        row.addCell(c,
                new ITLabelConstraintsHelper(
                        new LabelConstraints(
                                entry,
                                WIDTH_COL2,
                                1,
                                1,
                                "<html><strong>" + Loc.get("PH_VALUE") + "</strong></html>",
                                0)));

        // The header row is complete with seven titles, one for each field in the data row.
        addRow(row);

        // First data row
        row = new ITTableRow();
        c = new CellConstraints(1, 0, 0, 1, 1);
        // Fields in title order: BATH_NUMBER as a plain numeric field, and DATE and
        // CONTROL_MEASUREMENT as date choosers. VOLUME and TEMPERATURE are numeric fields followed
        // by the unit labels "l" and "°C". CIRCULATION is a check box and PH_VALUE is a float
        // field.
        row.addCell(
                "rinsing",
                c,
                50,
                true,
                new ITConstraintsHelper(
                        new NumericConstraints(
                                entry,
                                CBRinsingTableManager.BATH_NUMBER,
                                WIDTH_COL1,
                                1,
                                1)),
                new ITConstraintsHelper(
                        new DateChooserConstraints(
                                entry,
                                CBRinsingTableManager.DATE,
                                WIDTH_COL2,
                                1,
                                1)),
                new ITConstraintsHelper(
                        new NumericLabeledConstraints(
                                entry,
                                CBRinsingTableManager.VOLUME,
                                WIDTH_COL2,
                                1,
                                1,"l")),
                new ITConstraintsHelper(
                        new NumericLabeledConstraints(
                                entry,
                                CBRinsingTableManager.TEMPERATURE,
                                WIDTH_COL2,
                                1,
                                1,"\u00b0C")),
                new ITConstraintsHelper(
                        new CheckBoxConstraints(
                                entry,
                                CBRinsingTableManager.CIRCULATION,
                                WIDTH_COL2,
                                1,
                                1)),
                new ITConstraintsHelper(
                        new DateChooserConstraints(
                                entry,
                                CBRinsingTableManager.CONTROL_MEASUREMENT,
                                WIDTH_COL2,
                                1,
                                1)),
                new ITConstraintsHelper(
			    		new FloatConstraints(entry, CBRinsingTableManager.PH_VALUE,
			    				WIDTH_COL2,
								1,
								1)));
        // Adding this row after the header keeps the titles above the fields, and the empty row
        // follows it.
        addRow(row);

        // Add empty row after data
        addRow(getEmptyRow(1));
    }
}
