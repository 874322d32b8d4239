/*
 * Lets the user collect several code-table entries. The combo box offers the entries that
 * ensureItems loads once into items, the add button copies the chosen entry into listModel, and
 * the remove button passes the list to removeSelectedFromList. listModel is the selection itself:
 * load rebuilds it from the rows of the given table, save writes one row per listed id into that
 * table, and isEmptyInput, getSelectedData and getStringRepresentation read it. Because the loaded
 * entries stay cached in items, fillCombo can rebuild the combo when the empty-entry setting
 * changes without reading the code table again.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.combos;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.datatype.DataTableOld;
import de.fentalia.vetmed.xbook.api.exception.IsAMandatoryFieldException;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.combo.IMultiComboIdBox;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Input field choosing several entries of the code table connected to the column. An entry chosen
 * in the combo box is added to the list below it with the add button. Each listed entry is stored
 * as one row of the given table, holding the entry's id in the field's column.
 */
public class InputMultiComboIdBox extends AbstractInputElement implements IMultiComboIdBox {

    protected final String table;
    private final JComboBox<CodeItem> combo = new JComboBox<>();
    private final DefaultListModel<CodeItem> listModel = new DefaultListModel<>();
    private final JList<CodeItem> list = new JList<>(listModel);
    private final JButton addButton = new JButton(Loc.get("ADD"));
    private final JButton removeButton = new JButton(Loc.get("REMOVE"));
    /**
     * Cache of the loaded code entries; it is the source both for fillCombo and for matching
     * stored ids in addToSelection.
     */
    private final List<CodeItem> items = new ArrayList<>();
    private boolean addEmptyEntry;
    private boolean itemsLoaded;

    public InputMultiComboIdBox(ColumnType columnType, String table) {
        super(columnType);
        this.table = table;
        setGridY(2);
        combo.setFont(Fonts.FONT_STANDARD);
        combo.setBackground(Colors.INPUT_FIELD_BACKGROUND);
        list.setFont(Fonts.FONT_STANDARD);
        list.setBackground(Colors.INPUT_FIELD_BACKGROUND);
        addButton.addActionListener(e -> addInputToList());
        removeButton.addActionListener(e -> removeSelectedFromList(list, listModel));
    }

    @Override
    protected void createFieldInput() {
        ensureItems();
        JPanel panel = new JPanel(new BorderLayout(0, 4));
        panel.setOpaque(false);
        layoutListChooser(panel, combo, addButton, removeButton, list);
        add(BorderLayout.CENTER, panel);
    }

    private void ensureItems() {
        if (!itemsLoaded) {
            itemsLoaded = true;
            items.clear();
            items.addAll(loadCodeItems(columnType));
            fillCombo();
        }
    }

    private void fillCombo() {
        combo.removeAllItems();
        // When enabled, the empty entry always sits at index 0, which is why clear and
        // addInputToList select index 0 to show no choice.
        if (addEmptyEntry) {
            combo.addItem(CodeItem.EMPTY);
        }
        for (CodeItem item : items) {
            combo.addItem(item);
        }
    }

    /**
     * Adds the entry chosen in the combo box to the list, unless it is listed already.
     */
    private void addInputToList() {
        CodeItem item = (CodeItem) combo.getSelectedItem();
        // Nothing is added when no entry is chosen, when the empty entry is chosen, or when an
        // equal entry is already listed.
        if (item != null && !item.isEmpty() && !listModel.contains(item)) {
            listModel.addElement(item);
        }
        // After adding, the combo goes back to the empty entry, ready for the next choice; without
        // an empty entry the last choice stays selected.
        if (addEmptyEntry && combo.getItemCount() > 0) {
            combo.setSelectedIndex(0);
        }
    }

    @Override
    public void load(DataSetOld data) {
        // The list is emptied first, so loading another entry replaces the selection instead of
        // extending it.
        removeAllSelectedItems();
        DataTableOld dataTable = data.getOrCreateDataTable(table);
        for (DataRow row : dataTable) {
            addToSelection(row.get(columnType));
        }
    }

    @Override
    public void save(DataSetOld data) throws IsAMandatoryFieldException {
        // The mandatory check runs before any row is written, so a failing save leaves the table
        // unchanged.
        if (isMandatory() && listModel.isEmpty()) {
            throw new IsAMandatoryFieldException(columnType);
        }
        DataTableOld dataTable = data.getOrCreateDataTable(table);
        // One row per listed id, in list order; for example, listed ids 3 and 7 give two rows
        // holding 3 and 7 in the field's column.
        for (String id : getSelectedData()) {
            DataRow row = new DataRow(table);
            row.put(columnType, id);
            dataTable.add(row);
        }
    }

    @Override
    public void clear() {
        removeAllSelectedItems();
        // Index 0 is the empty entry when it is enabled, otherwise the first code entry.
        if (combo.getItemCount() > 0) {
            combo.setSelectedIndex(0);
        }
    }

    /**
     * Adds the entry with the given id to the list; null, "-1" and ids listed already are ignored.
     */
    @Override
    public void addToSelection(String item) {
        // The id is compared after trimming, so " -1 " and a blank string are ignored as well.
        if (item == null || item.trim().isEmpty() || NO_ID.equals(item.trim())) {
            return;
        }
        // The code entries are loaded here, so ids set before the field is built can still be
        // matched to their entries.
        ensureItems();
        CodeItem entry = null;
        for (CodeItem candidate : items) {
            if (candidate.getId().equals(item.trim())) {
                entry = candidate;
                break;
            }
        }
        if (entry == null) {
            // A stored id missing from the code table is kept, shown by its id.
            entry = new CodeItem(item.trim(), item.trim());
        }
        // The duplicate check relies on how CodeItem compares entries, and it also applies to
        // entries built for unknown ids.
        if (!listModel.contains(entry)) {
            listModel.addElement(entry);
        }
    }

    @Override
    public void addToSelection(List<String> items) {
        for (String item : items) {
            addToSelection(item);
        }
    }

    @Override
    public void removeAllSelectedItems() {
        listModel.clear();
    }

    @Override
    public void setSelectedData(String selection) {
        removeAllSelectedItems();
        addToSelection(selection);
    }

    @Override
    public void setSelectedData(List<String> selection) {
        removeAllSelectedItems();
        addToSelection(selection);
    }

    /**
     * The ids of the listed entries.
     */
    @Override
    public List<String> getSelectedData() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < listModel.size(); i++) {
            ids.add(listModel.get(i).getId());
        }
        return ids;
    }

    /**
     * Whether the combo box offers an empty entry, shown while nothing is being chosen.
     */
    @Override
    public void setAddEmptyEntry(boolean add) {
        // The combo is rebuilt from the cached items rather than reloaded, and the listed
        // selection is left as it is.
        addEmptyEntry = add;
        if (itemsLoaded) {
            fillCombo();
        }
    }

    @Override
    public boolean isEmptyInput() {
        return listModel.isEmpty();
    }

    @Override
    public ArrayList<Component> getMyFocusableComponents() {
        ArrayList<Component> components = new ArrayList<>();
        components.add(combo);
        components.add(addButton);
        components.add(removeButton);
        components.add(list);
        return components;
    }

    @Override
    public String getStringRepresentation() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < listModel.size(); i++) {
            // Joins the display values with commas; for example, listed values Dog and Cat give
            // "Dog, Cat", and an empty list gives "".
            text.append(i == 0 ? "" : ", ").append(listModel.get(i).getValue());
        }
        return text.toString();
    }
}
