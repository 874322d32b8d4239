package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.combos;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.exception.IsAMandatoryFieldException;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.combo.IComboIdBox;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JComboBox;

/**
 * Input field choosing one entry of the code table connected to the column. The id of the chosen
 * entry is stored, "-1" when none is chosen. The entries are read from the controller when the
 * field is first used.
 */
public class InputComboIdBox extends AbstractInputElement implements IComboIdBox {

    private final JComboBox<CodeItem> combo;
    private boolean addEmptyEntry;
    private boolean itemsLoaded;

    public InputComboIdBox(ColumnType columnType) {
        super(columnType);
        combo = new JComboBox<>();
        combo.setFont(Fonts.FONT_STANDARD);
        combo.setBackground(Colors.INPUT_FIELD_BACKGROUND);
    }

    @Override
    protected void createFieldInput() {
        ensureItems();
        add(BorderLayout.CENTER, combo);
    }

    private void ensureItems() {
        if (!itemsLoaded) {
            // The flag is set before loading because reloadItems ends in setSelectedId, which
            // calls ensureItems again and would otherwise reload without end.
            itemsLoaded = true;
            reloadItems();
        }
    }

    /**
     * Reads the entries of the code table again; the chosen entry stays chosen if it still exists.
     */
    private void reloadItems() {
        // The chosen id is read before the entries are removed, because removing them drops the
        // choice; it is chosen again at the end.
        String selected = getSelectedIdOrNull();
        combo.removeAllItems();
        if (addEmptyEntry) {
            combo.addItem(CodeItem.EMPTY);
        }
        for (CodeItem item : loadCodeItems(columnType)) {
            combo.addItem(item);
        }
        itemsLoaded = true;
        setSelectedId(selected);
    }

    /**
     * Whether an empty entry is offered, so that the user can choose no value.
     */
    @Override
    public void setAddEmptyEntry(boolean add) {
        if (addEmptyEntry == add) {
            return;
        }
        addEmptyEntry = add;
        if (itemsLoaded) {
            if (add) {
                combo.insertItemAt(CodeItem.EMPTY, 0);
                // If nothing was chosen, the new empty entry is chosen so the field shows no
                // value; an existing choice is kept.
                if (combo.getSelectedIndex() <= 0) {
                    combo.setSelectedIndex(0);
                }
            } else {
                combo.removeItem(CodeItem.EMPTY);
            }
        }
    }

    @Override
    public void load(DataSetOld data) {
        setSelectedId(getDataRow(data).get(columnType));
    }

    @Override
    public void save(DataSetOld data) throws IsAMandatoryFieldException {
        String id = getSelectedId();
        // Nothing chosen saves "-1", and the third argument is then true.
        saveValue(data, id, NO_ID.equals(id));
    }

    @Override
    public void clear() {
        ensureItems();
        // With the empty entry offered, index 0 is that entry; otherwise -1 shows no choice. The
        // count check matters because setSelectedIndex(0) on an empty combo box throws.
        if (addEmptyEntry && combo.getItemCount() > 0) {
            combo.setSelectedIndex(0);
        } else {
            combo.setSelectedIndex(-1);
        }
    }

    @Override
    public String getSelectedValue() {
        CodeItem item = (CodeItem) combo.getSelectedItem();
        return item == null ? "" : item.getValue();
    }

    /**
     * @return the id of the chosen entry, "-1" if none is chosen
     */
    @Override
    public String getSelectedId() {
        String id = getSelectedIdOrNull();
        return id == null ? NO_ID : id;
    }

    private String getSelectedIdOrNull() {
        CodeItem item = (CodeItem) combo.getSelectedItem();
        // The empty entry counts as no choice, the same as nothing being selected.
        return item == null || item.isEmpty() ? null : item.getId();
    }

    /**
     * Chooses the first entry with the given value; an unknown value chooses nothing.
     */
    @Override
    public void setSelectedValue(String value) {
        ensureItems();
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (combo.getItemAt(i).getValue().equals(value)) {
                combo.setSelectedIndex(i);
                return;
            }
        }
        // A value that is not found clears the field, so an earlier choice does not stay shown.
        clear();
    }

    /**
     * Chooses the entry with the given id; null, "-1" or an unknown id choose nothing.
     */
    @Override
    public void setSelectedId(String newId) {
        ensureItems();
        if (newId != null) {
            for (int i = 0; i < combo.getItemCount(); i++) {
                // Only the given id is trimmed, so " 12 " chooses the entry with id "12".
                if (combo.getItemAt(i).getId().equals(newId.trim())) {
                    combo.setSelectedIndex(i);
                    return;
                }
            }
        }
        clear();
    }

    @Override
    public boolean isEmptyInput() {
        return getSelectedIdOrNull() == null;
    }

    @Override
    public ArrayList<Component> getMyFocusableComponents() {
        ArrayList<Component> components = new ArrayList<>();
        components.add(combo);
        return components;
    }

    @Override
    public String getStringRepresentation() {
        return getSelectedValue();
    }
}
