/*
 * Wraps one Swing check box as an entry input field and maps its ticked state to and from the
 * field's column in the row that getDataRow gives. load ticks the box for "1" or "true" in any
 * letter case and leaves it unticked for anything else, while save and getStringRepresentation
 * only ever produce "1" or "0", so a stored "TRUE" is written back as "1".
 */
package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.miscellaneous.ICheckBox;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JCheckBox;

/**
 * Input field with a check box, stored as "1" (ticked) or "0".
 */
public class InputCheckBox extends AbstractInputElement implements ICheckBox {

    /**
     * Created in the constructor rather than in createFieldInput, so getCheck, setSelected and
     * isSelected already work before the field is laid out.
     */
    private final JCheckBox check;

    public InputCheckBox(ColumnType columnType) {
        super(columnType);
        check = new JCheckBox();
        check.setFont(Fonts.FONT_STANDARD);
        check.setOpaque(false);
    }

    @Override
    protected void createFieldInput() {
        add(BorderLayout.CENTER, check);
    }

    /**
     * The check box itself, e.g. to react to its changes.
     */
    public JCheckBox getCheck() {
        return check;
    }

    @Override
    public void load(DataSetOld data) {
        String value = getDataRow(data).get(columnType);
        // A missing value is null, both comparisons are false for null, and the box stays
        // unticked.
        setSelected("1".equals(value) || "true".equalsIgnoreCase(value));
    }

    @Override
    public void save(DataSetOld data) {
        getDataRow(data).put(columnType, isSelected() ? "1" : "0");
    }

    @Override
    public void clear() {
        setSelected(false);
    }

    @Override
    public void setSelected(boolean select) {
        check.setSelected(select);
    }

    @Override
    public boolean isSelected() {
        return check.isSelected();
    }

    /**
     * An unticked box counts as empty.
     */
    @Override
    public boolean isEmptyInput() {
        // An empty box still saves "0"; emptiness only affects the field's own checks.
        return !check.isSelected();
    }

    @Override
    public ArrayList<Component> getMyFocusableComponents() {
        ArrayList<Component> components = new ArrayList<>();
        components.add(check);
        return components;
    }

    @Override
    public String getStringRepresentation() {
        return isSelected() ? "1" : "0";
    }
}
