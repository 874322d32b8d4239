/*
 * Collects several free texts for a column into a list that is saved as one row per text in the
 * given table. The visible parts belong to the inner MultiComboBox, which is built only in
 * createFieldInput. Until then addToSelection, removeAllSelectedItems and getSelectedData work on
 * pendingSelection, and createFieldInput moves those texts into the box's list. The add button and
 * Enter in the text field both lead through addInputToList to customAddInputToList, while typing
 * in the focused field schedules customDocumentListenerAction to open the popup. save first lists
 * any text still left in the field, so a typed text that was never added is stored too.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.combos;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.datatype.DataTableOld;
import de.fentalia.vetmed.xbook.api.exception.IsAMandatoryFieldException;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XComboBox;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.combo.IMultiComboTextBox;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Input field collecting several texts in a list. A text is chosen from the offered values (by
 * default the values of the code table connected to the column) and added to the list with the
 * add button or Enter. Each listed text is stored as one row of the given table, holding the text
 * in the field's column.
 */
public class InputMultiComboTextBox extends AbstractInputElement implements IMultiComboTextBox {

    protected final String table;
    protected MultiComboBox multiComboBox;
    /**
     * Holds the texts given before the box exists; blank texts and exact duplicates are kept out
     * by addToSelection.
     */
    private final List<String> pendingSelection = new ArrayList<>();

    public InputMultiComboTextBox(ColumnType columnType, String table) {
        super(columnType);
        this.table = table;
        setGridY(2);
    }

    @Override
    protected void createFieldInput() {
        multiComboBox = new MultiComboBox();
        // The offered values are set first and then the empty text is selected, so the field
        // starts blank.
        multiComboBox.getComboBox().setItems(getData());
        multiComboBox.getComboBox().setSelectedItem("");
        for (String item : pendingSelection) {
            // addItemToList trims each pending text and drops texts that become duplicates after
            // trimming.
            multiComboBox.addItemToList(item);
        }
        // From here on the texts live only in the box's list model, and getSelectedData reads them
        // from there.
        pendingSelection.clear();
        add(BorderLayout.CENTER, multiComboBox);
    }

    /**
     * The values offered for choice: an empty one, then the values of the code table connected to
     * the column.
     */
    public ArrayList<String> getData() {
        ArrayList<String> data = new ArrayList<>();
        // The empty first value is what a cleared or freshly built field shows.
        data.add("");
        data.addAll(loadCodeValues(columnType));
        return data;
    }

    /**
     * Reads the offered values again; the listed texts are kept.
     */
    public void reloadInputField() {
        if (multiComboBox == null) {
            return;
        }
        XComboBox combo = multiComboBox.getComboBox();
        // The typed text is saved before the offered values are replaced and restored afterwards,
        // both as the selection and in the text field.
        String text = combo.getTextField().getText();
        combo.setItems(getData());
        combo.setSelectedItem(text);
        combo.getTextField().setText(text);
    }

    /**
     * Puts the typed or chosen text into the list and empties the text field.
     */
    protected void customAddInputToList() {
        XComboBox combo = multiComboBox.getComboBox();
        String input = combo.getTextField().getText();
        multiComboBox.addItemToList(input);
        // The text field is emptied even when addItemToList rejected the text as blank or already
        // listed.
        combo.getTextField().setText("");
    }

    /**
     * Runs while the user types: the offered values are shown for choice.
     */
    protected void customDocumentListenerAction() {
        XComboBox combo = multiComboBox.getComboBox();
        // The popup opens only when there is more than the empty value to offer, the combo is on
        // screen and the popup is not already open.
        if (combo.isShowing() && combo.getItemCount() > 1 && !combo.isPopupVisible()) {
            combo.setPopupVisible(true);
        }
    }

    private void addInputToList() {
        // Before the box is built there is no typed text to add; save calls this in every case.
        if (multiComboBox != null) {
            customAddInputToList();
        }
    }

    @Override
    public void load(DataSetOld data) {
        removeAllSelectedItems();
        DataTableOld dataTable = data.getOrCreateDataTable(table);
        for (DataRow row : dataTable) {
            String value = row.get(columnType);
            // Rows without a text are skipped, so they never appear as blank list entries.
            if (value != null && !value.isEmpty()) {
                addToSelection(value);
            }
        }
    }

    @Override
    public void save(DataSetOld data) throws IsAMandatoryFieldException {
        // For example, if "bone" was typed but not added, it is listed here and saved; this also
        // empties the text field.
        addInputToList();
        List<String> selection = getSelectedData();
        // The check comes after the pending text has been listed, so a typed text is enough to
        // pass a mandatory field.
        if (isMandatory() && selection.isEmpty()) {
            throw new IsAMandatoryFieldException(columnType);
        }
        DataTableOld dataTable = data.getOrCreateDataTable(table);
        for (String value : selection) {
            DataRow row = new DataRow(table);
            row.put(columnType, value);
            dataTable.add(row);
        }
    }

    @Override
    public void clear() {
        removeAllSelectedItems();
        // The texts taken out of the offered values when they were listed are offered again.
        reloadInputField();
        if (multiComboBox != null) {
            // Emptied after reloadInputField, which would otherwise put the old text back.
            multiComboBox.getComboBox().getTextField().setText("");
        }
    }

    @Override
    public void addToSelection(String item) {
        if (item == null || item.trim().isEmpty()) {
            return;
        }
        if (multiComboBox == null) {
            // Pending texts are kept as given and compared exactly; trimming happens only when
            // createFieldInput moves them into the list.
            if (!pendingSelection.contains(item)) {
                pendingSelection.add(item);
            }
        } else {
            multiComboBox.addItemToList(item);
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
        pendingSelection.clear();
        if (multiComboBox != null) {
            multiComboBox.removeAllItemsFromList();
        }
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

    @Override
    public List<String> getSelectedData() {
        if (multiComboBox == null) {
            // A copy is returned, so callers cannot change the pending texts.
            return new ArrayList<>(pendingSelection);
        }
        return multiComboBox.getItemsOfList();
    }

    @Override
    public boolean isEmptyInput() {
        // A text still in the field counts as input because save would list and store it.
        return getSelectedData().isEmpty()
                && (multiComboBox == null || multiComboBox.getComboBox().getTextField().getText().trim().isEmpty());
    }

    @Override
    public ArrayList<Component> getMyFocusableComponents() {
        ArrayList<Component> components = new ArrayList<>();
        if (multiComboBox != null) {
            // The order of this list is the order in which the components take the focus.
            components.add(multiComboBox.getComboBox().getTextField());
            components.add(multiComboBox.getComboBox());
            components.add(multiComboBox.addButton);
            components.add(multiComboBox.removeButton);
            components.add(multiComboBox.list);
        }
        return components;
    }

    @Override
    public String getStringRepresentation() {
        // For example, listed texts bone and skull give "bone, skull".
        return String.join(", ", getSelectedData());
    }

    /**
     * A combo box for choosing or typing a text, add and remove buttons, and the list of the texts
     * added so far.
     */
    public class MultiComboBox extends JPanel {

        private final XComboBox comboBox = new XComboBox();
        private final DefaultListModel<String> listModel = new DefaultListModel<>();
        private final JList<String> list = new JList<>(listModel);
        private final JButton addButton = new JButton(Loc.get("ADD"));
        private final JButton removeButton = new JButton(Loc.get("REMOVE"));

        MultiComboBox() {
            super(new BorderLayout(0, 4));
            setOpaque(false);
            comboBox.setBackground(Colors.INPUT_FIELD_BACKGROUND);
            list.setFont(Fonts.FONT_STANDARD);
            list.setBackground(Colors.INPUT_FIELD_BACKGROUND);
            addButton.addActionListener(e -> addInputToList());
            removeButton.addActionListener(e -> removeSelectedFromList(list, listModel));
            // Pressing Enter in the text field adds its text, just like the add button.
            comboBox.getTextField().addActionListener(e -> addInputToList());
            // All three kinds of document change lead to onTyped, so inserting, deleting or
            // replacing text all count as typing.
            comboBox.getTextField().getDocument().addDocumentListener(new DocumentListener() {
                @Override
                public void insertUpdate(DocumentEvent e) {
                    onTyped();
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                    onTyped();
                }

                @Override
                public void changedUpdate(DocumentEvent e) {
                    onTyped();
                }
            });
            layoutListChooser(this, comboBox, addButton, removeButton, list);
        }

        private void onTyped() {
            // Only typing by the user counts, not texts set while loading.
            if (comboBox.getTextField().hasFocus()) {
                // invokeLater defers opening the popup until the current document event has been
                // handled.
                SwingUtilities.invokeLater(InputMultiComboTextBox.this::customDocumentListenerAction);
            }
        }

        public XComboBox getComboBox() {
            return comboBox;
        }

        /**
         * Adds the text to the list unless it is empty or listed already.
         */
        public void addItemToList(String item) {
            // Texts are trimmed before both the check and the add; for example, " Cat " is skipped
            // when "Cat" is already listed.
            if (item == null || item.trim().isEmpty() || listModel.contains(item.trim())) {
                return;
            }
            listModel.addElement(item.trim());
        }

        public void removeAllItemsFromList() {
            listModel.clear();
        }

        public List<String> getItemsOfList() {
            // Copies the texts into a new list, so callers cannot change the list model through
            // it.
            List<String> items = new ArrayList<>();
            for (int i = 0; i < listModel.size(); i++) {
                items.add(listModel.get(i));
            }
            return items;
        }
    }
}
