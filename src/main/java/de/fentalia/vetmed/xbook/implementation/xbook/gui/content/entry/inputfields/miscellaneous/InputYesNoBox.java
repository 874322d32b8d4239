/*
 * Wraps a combo box of three state items (none, yes, no) and maps between a stored state id and
 * the selection. load selects the state whose id is stored in the column, save writes the selected
 * state's id together with whether nothing is chosen, and clear selects the empty item. The typed
 * setters and the id setter all end in setSelected(State), and every getter starts from
 * getSelectedValue.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.exception.IsAMandatoryFieldException;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.miscellaneous.IYesNoField;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JComboBox;

/**
 * Input field choosing yes, no or nothing; stored as the id of the state ("1", "0", "-1").
 */
public class InputYesNoBox extends AbstractInputElement implements IYesNoField {

    /**
     * Each item pairs a state with its shown text; items appear in the order the constructor adds
     * them, with the empty choice first.
     */
    private final JComboBox<StateItem> combo;

    public InputYesNoBox(ColumnType columnType) {
        super(columnType);
        combo = new JComboBox<>();
        combo.setFont(Fonts.FONT_STANDARD);
        combo.setBackground(Colors.INPUT_FIELD_BACKGROUND);
        // The empty choice has an empty label, so it shows as a blank row.
        combo.addItem(new StateItem(State.NONE, ""));
        combo.addItem(new StateItem(State.YES, Loc.get("YES")));
        combo.addItem(new StateItem(State.NO, Loc.get("NO")));
    }

    @Override
    protected void createFieldInput() {
        add(BorderLayout.CENTER, combo);
    }

    @Override
    public void load(DataSetOld data) {
        setSelected(getDataRow(data).get(columnType));
    }

    @Override
    public void save(DataSetOld data) throws IsAMandatoryFieldException {
        saveValue(data, getSelectedID(), isSelectedNone());
    }

    @Override
    public void clear() {
        setSelectedNone();
    }

    @Override
    public void setSelectedYes() {
        setSelected(State.YES);
    }

    @Override
    public void setSelectedNo() {
        setSelected(State.NO);
    }

    @Override
    public void setSelectedNone() {
        setSelected(State.NONE);
    }

    @Override
    public void setSelected(State state) {
        // A null state is treated as NONE; if no item holds the wanted state, the loop ends
        // without a match and the selection stays as it was.
        State wanted = state == null ? State.NONE : state;
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (combo.getItemAt(i).state == wanted) {
                combo.setSelectedIndex(i);
                return;
            }
        }
    }

    /**
     * Selects the state with the given id; an unknown id or null selects nothing.
     */
    @Override
    public void setSelected(String id) {
        for (State state : State.values()) {
            // Ids are compared after trimming, so " 1 " selects the same state as "1"; a null id
            // matches no state and falls through to NONE below.
            if (state.getId().equals(id == null ? null : id.trim())) {
                setSelected(state);
                return;
            }
        }
        setSelected(State.NONE);
    }

    @Override
    public State getSelectedValue() {
        // If the combo has no selected item, the result is NONE rather than null, so getSelectedID
        // and the isSelected checks never get null.
        StateItem item = (StateItem) combo.getSelectedItem();
        return item == null ? State.NONE : item.state;
    }

    @Override
    public String getSelectedID() {
        return getSelectedValue().getId();
    }

    @Override
    public boolean isSelectedYes() {
        return getSelectedValue() == State.YES;
    }

    @Override
    public boolean isSelectedNo() {
        return getSelectedValue() == State.NO;
    }

    @Override
    public boolean isSelectedNone() {
        return getSelectedValue() == State.NONE;
    }

    @Override
    public boolean isEmptyInput() {
        return isSelectedNone();
    }

    @Override
    public ArrayList<Component> getMyFocusableComponents() {
        ArrayList<Component> components = new ArrayList<>();
        components.add(combo);
        return components;
    }

    @Override
    public String getStringRepresentation() {
        StateItem item = (StateItem) combo.getSelectedItem();
        // Returns the shown label, so NONE gives an empty string, the same as having no item
        // selected.
        return item == null ? "" : item.label;
    }

    /**
     * A state with its displayed text.
     */
    private static class StateItem {

        private final State state;
        private final String label;

        StateItem(State state, String label) {
            this.state = state;
            this.label = label;
        }

        /**
         * JComboBox's default renderer shows an item's toString, so this label is what the user
         * sees.
         */
        @Override
        public String toString() {
            return label;
        }
    }
}
