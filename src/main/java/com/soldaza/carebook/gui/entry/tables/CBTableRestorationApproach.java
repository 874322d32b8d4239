/*
 * Defines the input table for restoration treatments. The header row carries six bold localized
 * titles. The single data row binds treatment, resources, concentration, solvent, method and
 * description to the column constants of CBRestorationApproachTableManager, and one empty row
 * follows it. Titles and fields are paired by position alone, so both lists have to change
 * together.
 */
package com.soldaza.carebook.gui.entry.tables;

import com.soldaza.carebook.database.managers.tables.CBRestorationApproachTableManager;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.ITTable;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.ITTableRow;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.CellConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.ITConstraintsHelper;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.ITLabelConstraintsHelper;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.ComboIdBoxConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.ComboTextBoxWithThesaurusConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.LabelConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.NumericLabeledConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.TextAreaExtendedEditorConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.TextFieldConstraints;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntryRoot;

public class CBTableRestorationApproach extends ITTable {
	
	final int WIDTH_COL1 = 30; // 30
	/**
	 * Every label and input field here uses this width.
	 */
	final int WIDTH_COL2 = 60; // 60
	
	public CBTableRestorationApproach(AbstractEntryRoot entry) {
		super(entry);

		// One row object collects the header cells and is passed to addRow. The variable is then
		// replaced by a fresh row for the data, so no header cell ends up among the fields.
		ITTableRow row = new ITTableRow();

		// Table header
		CellConstraints c = new CellConstraints(1, 0, 0, 1, 1);
		row.addCell(c,
				new ITLabelConstraintsHelper(
						new LabelConstraints(
								entry,
								WIDTH_COL2,
								1,
								1,
								"<html><strong>" + Loc.get("TREATMENT") + "</strong></html>",
								0)));

		// From the second title onward, this constraint object is shared by the other five header
		// cells.
		c = new CellConstraints(1, 1, 0, 1, 1);
		row.addCell(c,
				new ITLabelConstraintsHelper(
						new LabelConstraints(
								entry,
								WIDTH_COL2,
								1,
								1,
								"<html><strong>" + Loc.get("RESOURCES") + "</strong></html>",
								0)));

		row.addCell(c,
				new ITLabelConstraintsHelper(
						new LabelConstraints(
								entry,
								WIDTH_COL2,
								1,
								1,
								"<html><strong>" + Loc.get("CONCENTRATION") + "</strong></html>",
								0)));
		
		row.addCell(c,
				new ITLabelConstraintsHelper(
						new LabelConstraints(
								entry,
								WIDTH_COL2,
								1,
								1,
								"<html><strong>" + Loc.get("SOLVENT") + "</strong></html>",
								0)));
		
		row.addCell(c,
				new ITLabelConstraintsHelper(
						new LabelConstraints(
								entry,
								WIDTH_COL2,
								1,
								1,
								"<html><strong>" + Loc.get("METHOD") + "</strong></html>",
								0)));
		
		// DESCRIPTION, the last title, heads the extended text area that closes the data row.
		row.addCell(c,
				new ITLabelConstraintsHelper(
						new LabelConstraints(
								entry,
								WIDTH_COL2,
								1,
								1,
								"<html><strong>" + Loc.get("DESCRIPTION") + "</strong></html>",
								0)));
		// Added before the data row, so the titles are the first row the table holds.
		addRow(row);

		// First data row
		row = new ITTableRow();
		c = new CellConstraints(1, 0, 0, 1, 1);
		// The fields run in title order. TREATMENT is picked from an id combo box, and RESOURCES
		// and METHOD are plain text fields. CONCENTRATION is numeric with a "%" label after it.
		// SOLVENT is a combo text box backed by a thesaurus, and DESCRIPTION uses an extended text
		// area editor.
		row.addCell(
				"restoration_approach",
				c,
				50,
				true,
				new ITConstraintsHelper(
						new ComboIdBoxConstraints(
								entry,
								CBRestorationApproachTableManager.TREATMENT,
								WIDTH_COL2,
								1,
								1)),
				new ITConstraintsHelper(
						new TextFieldConstraints(
								entry,
								CBRestorationApproachTableManager.RESOURCES,
								WIDTH_COL2,
								1,
								1)),
				new ITConstraintsHelper(
						new NumericLabeledConstraints(
								entry,
								CBRestorationApproachTableManager.CONCENTRATION,
								WIDTH_COL2,
								1,
								1,"%")),
				new ITConstraintsHelper(
						new ComboTextBoxWithThesaurusConstraints(
								entry,
								CBRestorationApproachTableManager.SOLVENT,
								WIDTH_COL2,
								1,
								1)),
				new ITConstraintsHelper(
						new TextFieldConstraints(
								entry,
								CBRestorationApproachTableManager.METHOD,
								WIDTH_COL2,
								1,
								1)),
			    new ITConstraintsHelper(
			    		new TextAreaExtendedEditorConstraints(
			    				entry, 
			    				CBRestorationApproachTableManager.DESCRIPTION,
			    				WIDTH_COL2,
			    				1,
								1)));
		// The data row follows the header, so its six fields sit under the six titles.
		addRow(row);
		
		// Add empty row after data
		addRow(getEmptyRow(1));
	}
}
