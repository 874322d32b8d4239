/*
 * Builds the watering input table for an entry screen: a header row of bold, localized labels, one
 * editable row whose fields are bound to the watering table manager's columns, and a trailing
 * empty row. Header cells and input fields are added in matching order, so each label sits over
 * its field. PERIOD is the one header that covers two fields, the FROM and TO date choosers. All
 * rows are added inside the constructor, so the table is complete once it is constructed.
 */
package com.soldaza.carebook.gui.entry.tables;

import com.soldaza.carebook.database.managers.tables.CBWateringTableManager;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.ITTable;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.ITTableRow;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.CellConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.ITConstraintsHelper;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.ITLabelConstraintsHelper;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.ComboTextBoxWithThesaurusConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.DateChooserConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.FloatConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.FloatLabeledConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.LabelConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.NumericConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.NumericLabeledConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.TextAreaExtendedEditorConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.TextFieldConstraints;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntryRoot;

public class CBTableWatering extends ITTable {

	/**
	 * Base width for one column; every input field and all header labels except PERIOD use it.
	 */
	final int WIDTH_COL1 = 30;
	/**
	 * Width of the PERIOD label, set to twice WIDTH_COL1 (60 = 2 × 30) because that header spans
	 * the two 30-wide date fields FROM and TO.
	 */
	final int WIDTH_COL2 = 60;

	public CBTableWatering(AbstractEntryRoot entry) {
		super(entry);

		// Header row of eleven label cells, each a localized name wrapped in HTML strong tags so
		// it renders bold.
		ITTableRow row = new ITTableRow();
		CellConstraints c = new CellConstraints(1, 0, 0, 1, 1);
		row.addCell(c, new ITLabelConstraintsHelper(
				new LabelConstraints(entry, WIDTH_COL1, 1, 1, "<html><strong>" + Loc.get("METHOD") + "</strong></html>", 0)));

		// From the second header cell on, this one constraints object, with values that differ
		// from the first cell's, is passed to every remaining label.
		c = new CellConstraints(1, 1, 0, 1, 1);
		row.addCell(c, new ITLabelConstraintsHelper(new LabelConstraints(entry, WIDTH_COL1, 1, 1,
				"<html><strong>" + Loc.get("BATH_NUMBER") + "</strong></html>", 0)));
		row.addCell(c, new ITLabelConstraintsHelper(new LabelConstraints(entry, WIDTH_COL1, 1, 1,
				"<html><strong>" + Loc.get("IMPREGNATION_UNIT") + "</strong></html>", 0)));
		// The only header given WIDTH_COL2, which keeps it aligned with the two date fields below.
		// Ten labels at 30 plus this one at 60 total 360, the same as twelve fields at 30.
		row.addCell(c, new ITLabelConstraintsHelper(
				new LabelConstraints(entry, WIDTH_COL2, 1, 1, "<html><strong>" + Loc.get("PERIOD") + "</strong></html>", 0)));

		row.addCell(c, new ITLabelConstraintsHelper(new LabelConstraints(entry, WIDTH_COL1, 1, 1,
				"<html><strong>" + Loc.get("IMPREGNATION_AGENT") + "</strong></html>", 0)));
		row.addCell(c, new ITLabelConstraintsHelper(new LabelConstraints(entry, WIDTH_COL1, 1, 1,
				"<html><strong>" + Loc.get("CONCENTRATION") + "</strong></html>", 0)));
		row.addCell(c, new ITLabelConstraintsHelper(new LabelConstraints(entry, WIDTH_COL1, 1, 1,
				"<html><strong>" + Loc.get("SOLVENT") + "</strong></html>", 0)));
		row.addCell(c, new ITLabelConstraintsHelper(
				new LabelConstraints(entry, WIDTH_COL1, 1, 1, "<html><strong>" + Loc.get("VOLUME") + "</strong></html>", 0)));
		row.addCell(c, new ITLabelConstraintsHelper(new LabelConstraints(entry, WIDTH_COL1, 1, 1,
				"<html><strong>" + Loc.get("TEMPERATURE") + "</strong></html>", 0)));
		row.addCell(c, new ITLabelConstraintsHelper(new LabelConstraints(entry, WIDTH_COL1, 1, 1,
				"<html><strong>" + Loc.get("PH_VALUE") + "</strong></html>", 0)));

		row.addCell(c, new ITLabelConstraintsHelper(
				new LabelConstraints(entry, WIDTH_COL1, 1, 1, "<html><strong>" + Loc.get("COMMENTS") + "</strong></html>", 0)));
		this.addRow(row);

		// The input row gets a fresh constraints object equal to the first header cell's. Its
		// twelve field helpers follow the header order, with FROM and TO both under PERIOD, so
		// reordering here without changing the header would misalign labels and fields.
		row = new ITTableRow();
		c = new CellConstraints(1, 0, 0, 1, 1);
		// Each helper binds a widget type to a column constant of the watering table manager.
		// METHOD and SOLVENT use thesaurus combo boxes, volume, temperature and pH use float
		// fields, and the labeled variants show a unit after the value (%, l, °C).
		row.addCell("watering", c, 50, true,
				new ITConstraintsHelper(new ComboTextBoxWithThesaurusConstraints(entry, CBWateringTableManager.METHOD, WIDTH_COL1, 1, 1)),
				new ITConstraintsHelper(new NumericConstraints(entry, CBWateringTableManager.BATH_NUMBER, WIDTH_COL1, 1, 1)),
				new ITConstraintsHelper(new NumericConstraints(entry, CBWateringTableManager.IMPREGNATION_UNIT, WIDTH_COL1, 1, 1)),
				new ITConstraintsHelper(new DateChooserConstraints(entry, CBWateringTableManager.FROM, WIDTH_COL1, 1, 1)),
				new ITConstraintsHelper(new DateChooserConstraints(entry, CBWateringTableManager.TO, WIDTH_COL1, 1, 1)),
				new ITConstraintsHelper(new TextFieldConstraints(entry, CBWateringTableManager.IMPREGNATION_AGENT, WIDTH_COL1, 1, 1)),
				new ITConstraintsHelper(new NumericLabeledConstraints(entry, CBWateringTableManager.CONCENTRATION, WIDTH_COL1, 1, 1, "%")),
				new ITConstraintsHelper(new ComboTextBoxWithThesaurusConstraints(entry, CBWateringTableManager.SOLVENT, WIDTH_COL1, 1, 1)),
				new ITConstraintsHelper(new FloatLabeledConstraints(entry, CBWateringTableManager.VOLUME, WIDTH_COL1, 1, 1, "l")),
				new ITConstraintsHelper(new FloatLabeledConstraints(entry, CBWateringTableManager.TEMPERATURE, WIDTH_COL1, 1, 1, "\u00b0C")),
				new ITConstraintsHelper(new FloatConstraints(entry, CBWateringTableManager.PH_VALUE, WIDTH_COL1, 1, 1)),
				new ITConstraintsHelper(new TextAreaExtendedEditorConstraints(entry, CBWateringTableManager.COMMENTS, WIDTH_COL1, 1, 1)));
		this.addRow(row);

		this.addRow(getEmptyRow(1));
	}

}
