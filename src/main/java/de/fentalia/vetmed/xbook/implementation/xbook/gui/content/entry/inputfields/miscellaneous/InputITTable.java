/*
 * Wraps an input table so it can sit in an entry section like any other field; loading, saving,
 * clearing, enabling and the empty check are all handed to the table. The field's own column is
 * built from the table's class name and is not exported, so it only identifies the field.
 * Instances come only from the static factory, which builds the field before returning it.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.exception.IsAMandatoryFieldException;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.ITTable;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.miscellaneous.IITTable;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;

/**
 * Input field holding an input table for the rows of a sub-table of the entry. Loading, saving
 * and clearing are passed on to the table.
 */
public class InputITTable extends AbstractInputElement implements IITTable {

    private final ITTable table;

    private InputITTable(ITTable table) {
        // The display name is emptied, so the field shows no title of its own above the table.
        super(new ColumnType(table.getClass().getSimpleName(), ColumnType.Type.VALUE, ColumnType.ExportType.NONE)
                .setDisplayName(""));
        this.table = table;
        // Focus changes inside the table are reported back through the field's own focus handling.
        table.setFocusHandler(this::actionOnFocusGain);
    }

    /**
     * Wraps the table in an input field, ready to be put into a section of the entry mask.
     */
    public static InputITTable createTable(ITTable table) {
        InputITTable field = new InputITTable(table);
        field.create();
        return field;
    }

    @Override
    protected void createFieldInput() {
        add(BorderLayout.CENTER, table);
    }

    @Override
    public void load(DataSetOld data) {
        table.load(data);
    }

    @Override
    public void save(DataSetOld data) throws IsAMandatoryFieldException {
        // The check comes before saving, so a mandatory but empty table writes nothing into the
        // data set.
        if (isMandatory() && table.isEmpty()) {
            throw new IsAMandatoryFieldException(columnType);
        }
        table.save(data);
    }

    @Override
    public void clear() {
        table.clear();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The table gets the state the panel has after the super call, not the argument itself, so
        // both stay in step.
        table.setEnabled(isEnabled());
    }

    @Override
    public void setEnabledForRights(boolean hasWritingRights) {
        super.setEnabledForRights(hasWritingRights);
        table.setEnabled(isEnabled());
    }

    @Override
    public boolean isEmptyInput() {
        return table.isEmpty();
    }

    @Override
    public ArrayList<Component> getMyFocusableComponents() {
        return table.getFocusableComponents();
    }

    @Override
    public String getStringRepresentation() {
        // Three filled lines give the localized text for three lines; no filled line gives an
        // empty string.
        int lines = table.getNumberOfFilledLines();
        return lines == 0 ? "" : Loc.get("X_LINES", lines);
    }
}
