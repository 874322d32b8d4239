/*
 * Builds a fixed-layout input table for recording mould treatment steps. The constructor adds
 * three rows in turn: a header row of four bold localized titles, one data row whose field
 * definitions bind the APPROACH, DATE, METHOD and COMMENT columns of CBMouldApproachTableManager,
 * and an empty row. Header cells and data fields are matched by position only, so the Nth title
 * sits over the Nth field. Reordering one list without the other would mislabel a column.
 */
package com.soldaza.carebook.gui.entry.tables;

import com.soldaza.carebook.database.managers.tables.CBMouldApproachTableManager;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.ITTable;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.ITTableRow;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.CellConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.ITConstraintsHelper;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.ITLabelConstraintsHelper;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.ComboIdBoxConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.DateChooserConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.LabelConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.TextAreaExtendedEditorConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.TextFieldConstraints;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntryRoot;

public class CBTableMouldApproach extends ITTable {
	
	final int WIDTH_COL1 = 30; // 30
	/**
	 * Every header label and every input field in this table is given this width, so changing it
	 * resizes all four columns together.
	 */
	final int WIDTH_COL2 = 60; // 60
	
	public CBTableMouldApproach(AbstractEntryRoot entry) {
		// The same entry handed to the parent is also passed to each label and field constraint
		// below.
		super(entry);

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
								"<html><strong>" + Loc.get("PROCEDURE") + "</strong></html>",
								0)));

		// The constraint is replaced after the first title only. The remaining three titles share
		// this second object, while the data row goes back to the values used for the first title.
		c = new CellConstraints(1, 1, 0, 1, 1);
		row.addCell(c,
				new ITLabelConstraintsHelper(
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
								"<html><strong>" + Loc.get("METHOD") + "</strong></html>",
								0)));
		
		row.addCell(c,
				new ITLabelConstraintsHelper(
						new LabelConstraints(
								entry,
								WIDTH_COL2,
								1,
								1,
								"<html><strong>" + Loc.get("COMMENT") + "</strong></html>",
								0)));
		
		// Added first, so the four titles come before the data row.
		addRow(row);

		// First data row
		row = new ITTableRow();
		c = new CellConstraints(1, 0, 0, 1, 1);
		// The four helpers follow the header order: an id combo box for APPROACH, a date chooser
		// for DATE, a single-line text field for METHOD and an extended text area editor for
		// COMMENT.
		row.addCell(
				"mould_approach",
				c,
				50,
				true,
				new ITConstraintsHelper(
						new ComboIdBoxConstraints(
								entry,
								CBMouldApproachTableManager.APPROACH,
								WIDTH_COL2,
								1,
								1)),
				new ITConstraintsHelper(
						new DateChooserConstraints(
								entry,
								CBMouldApproachTableManager.DATE,
								WIDTH_COL2,
								1,
								1)),
			    new ITConstraintsHelper(
						new TextFieldConstraints(
								entry,
								CBMouldApproachTableManager.METHOD,
								WIDTH_COL2,
								1,
								1)),
			    new ITConstraintsHelper(
			    		new TextAreaExtendedEditorConstraints(entry, 
			    				CBMouldApproachTableManager.COMMENT,
			    				WIDTH_COL2,
			    				1,
								1)));
		addRow(row);
		
		// Add empty row after data
		addRow(getEmptyRow(1));
	}
}
