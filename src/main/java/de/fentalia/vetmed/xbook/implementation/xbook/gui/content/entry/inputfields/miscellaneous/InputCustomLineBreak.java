package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;

/**
 * Not an input but a marker in a section: the fields after it start on a new line of the section
 * grid. It holds no value, so loading, saving and clearing leave the data alone.
 */
public class InputCustomLineBreak extends AbstractInputElement {

    public InputCustomLineBreak() {
        // The column only gives the marker a type; load, save and clear never read or write it.
        super(new ColumnType("line_break", ColumnType.Type.VALUE, ColumnType.ExportType.NONE));
        setOpaque(false);
    }

    /**
     * A line break shows no title or input components; it takes no space.
     */
    @Override
    public AbstractInputElement create() {
        // Only the zero size is set, so no title or input components are built for the marker.
        createFieldInput();
        return this;
    }

    @Override
    protected void createFieldInput() {
        // A zero preferred size keeps the marker from taking visible room in the section grid.
        setPreferredSize(new Dimension(0, 0));
    }

    @Override
    public void load(DataSetOld data) {
        // nothing to load: a line break holds no value
    }

    @Override
    public void save(DataSetOld data) {
        // nothing to save: a line break holds no value
    }

    @Override
    public void clear() {
        // nothing to clear: a line break holds no value
    }

    @Override
    public boolean isMandatory() {
        // Never mandatory, so saving a section never fails on a line break.
        return false;
    }

    @Override
    public ArrayList<Component> getMyFocusableComponents() {
        // An empty list lets focus traversal pass over the marker.
        return new ArrayList<>();
    }

    @Override
    public String getStringRepresentation() {
        return "";
    }
}
