/*
 * Keeps a free-text field backed by an editable combo box whose offered values are held in the
 * items set. ensureItems fills that set once from loadCodeValues, and every change to the set goes
 * through refreshCombo, which rebuilds the combo list as an empty first entry followed by the set,
 * then puts the current text back. Gaining the focus adds the results of loadEnteredValues through
 * addItemsToCombo. load, save and clear all work on the trimmed text of the combo's text field, so
 * the text is what gets stored, not a position in the list.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.combos;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.exception.IsAMandatoryFieldException;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XComboBox;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.combo.IComboTextBoxWithThesaurus;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * Input field for a free text that offers the values of the column's thesaurus (the code table
 * connected to the column and the values already entered in the project) for choice. The text
 * itself is stored.
 */
public class InputComboTextBoxWithThesaurus extends AbstractInputElement implements IComboTextBoxWithThesaurus {

    private final XComboBox combo;
    /**
     * A LinkedHashSet keeps each value once and in the order it first arrived, so the combo never
     * lists a value twice.
     */
    private final LinkedHashSet<String> items = new LinkedHashSet<>();
    private boolean itemsLoaded;

    public InputComboTextBoxWithThesaurus(ColumnType columnType) {
        super(columnType);
        combo = new XComboBox();
        combo.setCustomInputEnabled(true);
        combo.setBackground(Colors.INPUT_FIELD_BACKGROUND);
    }

    @Override
    protected void createFieldInput() {
        ensureItems();
        add(BorderLayout.CENTER, combo);
    }

    private void ensureItems() {
        if (!itemsLoaded) {
            // The flag is set before refreshCombo runs because refreshCombo calls
            // setSelectedValue, which calls ensureItems again; with the flag already true that
            // inner call returns at once instead of loading a second time.
            itemsLoaded = true;
            items.addAll(loadCodeValues(columnType));
            refreshCombo();
        }
    }

    private void refreshCombo() {
        // The current text is read before the list is replaced and written back afterwards, so
        // what the user typed survives the rebuild.
        String text = getSelectedValue();
        ArrayList<String> list = new ArrayList<>();
        // The empty first entry is what clear selects through setSelectedValue(""), giving the
        // user a way to choose no value.
        list.add("");
        list.addAll(items);
        combo.setItems(list);
        setSelectedValue(text);
    }

    /**
     * Offers, besides the code table, the values already entered in the project.
     */
    @Override
    public void actionOnFocusGain() {
        super.actionOnFocusGain();
        addItemsToCombo(loadEnteredValues(columnType));
    }

    @Override
    public void load(DataSetOld data) {
        String value = getDataRow(data).get(columnType);
        setSelectedValue(value == null ? "" : value);
    }

    @Override
    public void save(DataSetOld data) throws IsAMandatoryFieldException {
        String value = getSelectedValue();
        // The trimmed text being empty is what marks the field as empty for saveValue.
        saveValue(data, value, value.isEmpty());
    }

    @Override
    public void clear() {
        setSelectedValue("");
    }

    /**
     * The text of the field, as typed or chosen.
     */
    @Override
    public String getSelectedValue() {
        // Trimming makes a text of only spaces count as empty in save.
        return combo.getTextField().getText().trim();
    }

    @Override
    public void setSelectedValue(String value) {
        ensureItems();
        String text = value == null ? "" : value;
        combo.setSelectedItem(text);
        // The text field is also set directly, which covers a text that is not among the offered
        // values.
        combo.getTextField().setText(text);
    }

    @Override
    public void addItemToCombo(String item) {
        ensureItems();
        // Set.add returns false for a value already present, so a duplicate skips the rebuild.
        if (item != null && items.add(item)) {
            refreshCombo();
        }
    }

    @Override
    public void addItemsToCombo(Collection<String> newItems) {
        ensureItems();
        if (newItems != null && items.addAll(newItems)) {
            refreshCombo();
        }
    }

    @Override
    public void clearItemsFromCombo() {
        // Marking the items as loaded keeps a later ensureItems from refilling the code values
        // into the set that was just emptied.
        itemsLoaded = true;
        items.clear();
        refreshCombo();
    }

    @Override
    public void setEditable(boolean editable) {
        combo.setCustomInputEnabled(editable);
    }

    @Override
    public ArrayList<Component> getMyFocusableComponents() {
        ArrayList<Component> components = new ArrayList<>();
        components.add(combo);
        components.add(combo.getTextField());
        return components;
    }

    @Override
    public String getStringRepresentation() {
        return getSelectedValue();
    }
}
