/*
 * Builds the input table for a thread system record. It adds a header row of eleven bold localized
 * titles, a data row of thirteen field definitions bound to CBThreadSystemTableManager, and an
 * empty row. The data row opens with two invisible numeric fields for ID and DATABASE_ID, which
 * have no titles, so from the third field on, field N+2 belongs to title N. Both comment columns
 * reuse the COMMENTS title. Adding, removing or moving a visible field needs the matching title
 * moved as well.
 */
package com.soldaza.carebook.gui.entry.tables;

import com.soldaza.carebook.database.managers.tables.CBThreadSystemTableManager;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.ITTable;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.ITTableRow;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.CellConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.ITConstraintsHelper;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.ITLabelConstraintsHelper;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.ComboIdBoxConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.InvisibleNumericConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.LabelConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.TextAreaExtendedEditorConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.TextFieldConstraints;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntryRoot;

public class CBTableThreadSystem extends ITTable {
	
	final int WIDTH_COL1 = 30; // 30
	/**
	 * Width shared by all eleven titles and every visible field. The two invisible id fields are
	 * built without a width.
	 */
	final int WIDTH_COL2 = 60; // 60
	
	public CBTableThreadSystem(AbstractEntryRoot entry) {
		// The entry passed up here is the same one that each label and field constraint below is
		// built with.
		super(entry);

		// Collects the header cells before addRow. The variable is later pointed at a new row for
		// the fields.
		ITTableRow row = new ITTableRow();

		 //Table header
		CellConstraints c = new CellConstraints(1, 0, 0, 1, 1);
		// FUNCTION is the first visible column and heads an id combo box.
		row.addCell(c,
				new ITLabelConstraintsHelper(
						new LabelConstraints(
								entry,
								WIDTH_COL2,
								1,
								1,
								"<html><strong>" + Loc.get("FUNCTION") + "</strong></html>",
								0)));

		// Every later title reuses this constraint object. It differs from the one given to
		// FUNCTION only in its second argument.
		c = new CellConstraints(1, 1, 0, 1, 1);

        // THREAD_ROTATION is also chosen from an id combo box.
        row.addCell(c,
                new ITLabelConstraintsHelper(
                        new LabelConstraints(
                                entry,
                                WIDTH_COL2,
                                1,
                                1,
                                "<html><strong>" + Loc.get("THREAD_ROTATION") + "</strong></html>",
                                0)));		
		
        // This COMMENTS title sits over ROTATION_COMMENTS, an extended text area editor.
        row.addCell(c,
                new ITLabelConstraintsHelper(
                        new LabelConstraints(
                                entry,
                                WIDTH_COL2,
                                1,
                                1,
                                "<html><strong>" + Loc.get("COMMENTS") + "</strong></html>",
                                0)));
  		
        // From THREAD_SIZE through FIBRE_MATERIAL, six titles in a row head plain text fields, so
        // their values are entered as free text rather than through a numeric field.
        row.addCell(c,
                new ITLabelConstraintsHelper(
                        new LabelConstraints(
                                entry,
                                WIDTH_COL2,
                                1,
                                1,
                                "<html><strong>" + Loc.get("THREAD_SIZE") + "</strong></html>",
                                0)));		
		
        // THREAD_DENSITY heads a text field as well, not a numeric one.
        row.addCell(c,
                new ITLabelConstraintsHelper(
                        new LabelConstraints(
                                entry,
                                WIDTH_COL2,
                                1,
                                1,
                                "<html><strong>" + Loc.get("THREAD_DENSITY") + "</strong></html>",
                                0)));
 
        // COLOR is typed as free text, not chosen from a list.
        row.addCell(c,
                new ITLabelConstraintsHelper(
                        new LabelConstraints(
                                entry,
                                WIDTH_COL2,
                                1,
                                1,
                                "<html><strong>" + Loc.get("COLOR") + "</strong></html>",
                                0)));		
		
        // LAHN_WIDTH and LAHN_STRENGTH follow as two more text-field columns.
        row.addCell(c,
                new ITLabelConstraintsHelper(
                        new LabelConstraints(
                                entry,
                                WIDTH_COL2,
                                1,
                                1,
                                "<html><strong>" + Loc.get("LAHN_WIDTH") + "</strong></html>",
                                0)));
		
        row.addCell(c,
                new ITLabelConstraintsHelper(
                        new LabelConstraints(
                                entry,
                                WIDTH_COL2,
                                1,
                                1,
                                "<html><strong>" + Loc.get("LAHN_STRENGTH") + "</strong></html>",
                                0)));
	
        // FIBRE_MATERIAL is the last of the six text-field columns.
        row.addCell(c,
                new ITLabelConstraintsHelper(
                        new LabelConstraints(
                                entry,
                                WIDTH_COL2,
                                1,
                                1,
                                "<html><strong>" + Loc.get("FIBRE_MATERIAL") + "</strong></html>",
                                0)));
	
        // FIBRE_ANALYSIS returns to an id combo box.
        row.addCell(c,
                new ITLabelConstraintsHelper(
                        new LabelConstraints(
                                entry,
                                WIDTH_COL2,
                                1,
                                1,
                                "<html><strong>" + Loc.get("FIBRE_ANALYSIS") + "</strong></html>",
                                0)));
		
        // The second COMMENTS title heads ANALYSIS_COMMENTS. It uses the same localization key as
        // the first, so the two columns show identical titles.
        row.addCell(c,
                new ITLabelConstraintsHelper(
                        new LabelConstraints(
                                entry,
                                WIDTH_COL2,
                                1,
                                1,
                                "<html><strong>" + Loc.get("COMMENTS") + "</strong></html>",
                                0)));
		
	
       // The header now has eleven titles, against eleven visible fields in the data row.
       addRow(row);

		// First data row
		row = new ITTableRow();
		// The data row reuses the constraint values given to the first title.
		c = new CellConstraints(1, 0, 0, 1, 1);
		
		// Field order: ID and DATABASE_ID come first as invisible numeric fields, then the eleven
		// visible fields in the same order as the titles. Keeping the two hidden fields ahead of
		// any visible one leaves the visible fields in title order.
		row.addCell(
				"thread_system",
				c,
				50,
				true,
	            new ITConstraintsHelper(
	                    new InvisibleNumericConstraints(
	                            entry,
	                            CBThreadSystemTableManager.ID)),
	            new ITConstraintsHelper(
	                    new InvisibleNumericConstraints(
	                            entry,
	                            CBThreadSystemTableManager.DATABASE_ID)),
				new ITConstraintsHelper(
						new ComboIdBoxConstraints(
								entry,
								CBThreadSystemTableManager.FUNCTION,
								WIDTH_COL2,
								1,
								1)),
			    new ITConstraintsHelper(
						new ComboIdBoxConstraints(
								entry,
								CBThreadSystemTableManager.THREAD_ROTATION,
								WIDTH_COL2,
								1,
								1)),			
			    new ITConstraintsHelper(
			    		new TextAreaExtendedEditorConstraints(entry, 
			    				CBThreadSystemTableManager.ROTATION_COMMENTS,
			    				WIDTH_COL2,
			    				1,
								1)),
			    new ITConstraintsHelper(
						new TextFieldConstraints(
								entry,
								CBThreadSystemTableManager.THREAD_SIZE,
								WIDTH_COL2,
								1,
								1)),
			    new ITConstraintsHelper(
						new TextFieldConstraints(
								entry,
								CBThreadSystemTableManager.THREAD_DENSITY,
								WIDTH_COL2,
								1,
								1)),
			    new ITConstraintsHelper(
						new TextFieldConstraints(
								entry,
								CBThreadSystemTableManager.COLOR,
								WIDTH_COL2,
								1,
								1)),
			    new ITConstraintsHelper(
						new TextFieldConstraints(
								entry,
								CBThreadSystemTableManager.LAHN_WIDTH,
								WIDTH_COL2,
								1,
								1)),
			    new ITConstraintsHelper(
						new TextFieldConstraints(
								entry,
								CBThreadSystemTableManager.LAHN_STRENGTH,
								WIDTH_COL2,
								1,
								1)),
			    new ITConstraintsHelper(
						new TextFieldConstraints(
								entry,
								CBThreadSystemTableManager.FIBRE_MATERIAL,
								WIDTH_COL2,
								1,
								1)),
			    new ITConstraintsHelper(
						new ComboIdBoxConstraints(
								entry,
								CBThreadSystemTableManager.FIBRE_ANALYSIS,
								WIDTH_COL2,
								1,
								1)),
			    new ITConstraintsHelper(
			    		new TextAreaExtendedEditorConstraints(entry, 
			    				CBThreadSystemTableManager.ANALYSIS_COMMENTS,
			    				WIDTH_COL2,
			    				1,
								1))
			    );
		// Added after the header, so the fields come below the titles and the empty row comes
		// last.
		addRow(row);
		
		// Add empty row after data
		addRow(getEmptyRow(1));
	}
}
