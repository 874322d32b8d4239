/*
 * Builds the finding-dimension input table. It has a header row of four localized bold titles,
 * then one input row whose four fields map to CBFindingDimensionTableManager columns, then the row
 * returned by getEmptyRow(1). Titles and fields are added in matching order, one title per field.
 * SIZE uses a combo text box with thesaurus and DIMENSIONS_IN_CM a single float field. REMARK uses
 * the extended text-area editor, and all layout happens in the constructor, top to bottom.
 */
package com.soldaza.carebook.gui.entry.tables;

import com.soldaza.carebook.database.managers.tables.CBFindingDimensionTableManager;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.ITTable;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.ITTableRow;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.CellConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.ITConstraintsHelper;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.ITLabelConstraintsHelper;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.ComboTextBoxWithThesaurusConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.FloatConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.LabelConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.TextAreaExtendedEditorConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.TextFieldConstraints;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntryRoot;

public class CBTableFindingDimension extends ITTable {

    final int WIDTH_COL1 = 30;
    /**
     * Width used by every title and input field here.
     */
    final int WIDTH_COL2 = 60;

    public CBTableFindingDimension(AbstractEntryRoot entry) {
        super(entry);

        // grid constraints
        ITTableRow row = new ITTableRow();
        // Only the SIZE title gets the constraint with second argument 0; the other three titles
        // share one instance with 1.
        CellConstraints c = new CellConstraints(1, 0, 0, 1, 1);

        // header
        row.addCell(c, new ITLabelConstraintsHelper(
                        new LabelConstraints(entry, WIDTH_COL2, 1, 1, "<html><strong>" + Loc.get("SIZE") + "</strong></html>", 0)));
        c = new CellConstraints(1, 1, 0, 1, 1);
        row.addCell(c, new ITLabelConstraintsHelper(
                        new LabelConstraints(entry, WIDTH_COL2, 1, 1, "<html><strong>" + Loc.get("LOCALISATION") + "</strong></html>", 0)));
        // The title names centimetres, but the field under it is a single FloatConstraints value
        // with no unit text passed.
        row.addCell(c, new ITLabelConstraintsHelper(
                        new LabelConstraints(entry, WIDTH_COL2, 1, 1, "<html><strong>" + Loc.get("DIMENSIONS_IN_CM") + "</strong></html>", 0)));
        row.addCell(c, new ITLabelConstraintsHelper(
                        new LabelConstraints(entry, WIDTH_COL2, 1, 1, "<html><strong>" + Loc.get("REMARK") + "</strong></html>", 0)));
        // The header row is added first so it sits above the inputs.
        addRow(row);

        // components
        row = new ITTableRow();
        // A fresh constraint with second argument 0 starts the input row rather than reusing the
        // header instance.
        c = new CellConstraints(1, 0, 0, 1, 1);
        // All four inputs are registered in one call under "inputunit_dimension", in the same
        // order as the titles above them.
        row.addCell("inputunit_dimension", c, 50, true,
                    new ITConstraintsHelper[] {
                        new ITConstraintsHelper(
                                new ComboTextBoxWithThesaurusConstraints(
                                        entry, CBFindingDimensionTableManager.SIZE, WIDTH_COL2, 1, 1)),
                        new ITConstraintsHelper(
                                new TextFieldConstraints(
                                        entry, CBFindingDimensionTableManager.LOCALISATION, WIDTH_COL2, 1, 1)),
                        new ITConstraintsHelper(
                                new FloatConstraints(
                                        entry, CBFindingDimensionTableManager.DIMENSIONS_IN_CM, WIDTH_COL2, 1, 1)),
                        new ITConstraintsHelper(
                                new TextAreaExtendedEditorConstraints(
                                        entry, CBFindingDimensionTableManager.REMARK, WIDTH_COL2, 1, 1))
                    }
                   );
        addRow(row);
        // The row from getEmptyRow(1) is appended after the input row as the last row.
        addRow(getEmptyRow(1));
    }

}
