package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.combos;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataColumn;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.datatype.DataTableOld;
import de.fentalia.vetmed.xbook.api.exception.IsAMandatoryFieldException;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.combo.IMultiHierarchicComboBox;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Input field choosing several values of a hierarchic code table. A value chosen in the level boxes
 * is added to the list below them with the add button. Each listed value is stored as one row of
 * the given table, holding the value's id in the field's column.
 */
public class InputMultiHierarchicComboBox extends InputHierarchicComboBox implements IMultiHierarchicComboBox {

    protected final String table;
    protected final DefaultListModel<DataColumn> listModel = new DefaultListModel<>();
    protected final JList<DataColumn> list = new JList<>(listModel);
    protected JButton addButton;
    protected JButton removeButton;

    public InputMultiHierarchicComboBox(ColumnType columnType, String table) {
        super(columnType);
        this.table = table;
        setGridY(2);
        list.setFont(Fonts.FONT_STANDARD);
        list.setBackground(Colors.INPUT_FIELD_BACKGROUND);
    }

    @Override
    protected void createFieldInput() {
        super.createFieldInput();
        // The superclass has already placed the level boxes; they are taken out here so
        // layoutListChooser can put them in one panel with the buttons and the list.
        remove(dynamicComboBox);
        addButton = new JButton(Loc.get("ADD"));
        addButton.addActionListener(e -> addInputToList());
        removeButton = new JButton(Loc.get("REMOVE"));
        removeButton.addActionListener(e -> removeSelectedFromList(list, listModel));
        JPanel panel = new JPanel(new BorderLayout(0, 4));
        panel.setOpaque(false);
        layoutListChooser(panel, dynamicComboBox, addButton, removeButton, list);
        add(BorderLayout.CENTER, panel);
    }

    /**
     * Adds the value chosen in the level boxes to the list, unless it is listed already, and
     * empties the boxes.
     */
    public void addInputToList() {
        DataColumn selected = getSelectedInput();
        if (selected != null) {
            addToList(selected);
            getDynamicComboBox().clear();
        }
    }

    /**
     * Values count as duplicates when their column names (the ids) match. The first one listed is
     * kept, and a later duplicate is dropped without notice.
     */
    private void addToList(DataColumn value) {
        for (int i = 0; i < listModel.size(); i++) {
            if (listModel.get(i).getColumnName().equals(value.getColumnName())) {
                return;
            }
        }
        listModel.addElement(value);
    }

    @Override
    public void load(DataSetOld data) {
        // The list is emptied first, so loading replaces the listed values; setSelectedValue only
        // ever adds.
        listModel.clear();
        DataTableOld dataTable = data.getOrCreateDataTable(table);
        List<String> ids = new ArrayList<>();
        for (DataRow row : dataTable) {
            String id = row.get(columnType);
            // Rows with a null or empty id, or with NO_ID, are left out and do not appear in the
            // list.
            if (id != null && !id.isEmpty() && !NO_ID.equals(id)) {
                ids.add(id);
            }
        }
        setSelectedValue(ids);
    }

    @Override
    public void save(DataSetOld data) throws IsAMandatoryFieldException {
        // A value chosen but not yet added counts as added.
        addInputToList();
        // This check runs after the pending value has been added, so a value chosen in the boxes
        // but never added still satisfies a mandatory field.
        if (isMandatory() && listModel.isEmpty()) {
            throw new IsAMandatoryFieldException(columnType);
        }
        DataTableOld dataTable = data.getOrCreateDataTable(table);
        // One row is appended per listed value, in list order. Rows already in the table are not
        // removed here.
        for (int i = 0; i < listModel.size(); i++) {
            DataRow row = new DataRow(table);
            row.put(columnType, listModel.get(i).getColumnName());
            dataTable.add(row);
        }
    }

    @Override
    public void clear() {
        super.clear();
        listModel.clear();
    }

    /**
     * Adds the value with the given id to the list.
     */
    @Override
    public void setSelectedValue(String selection) {
        DataColumn value = findValue(selection);
        if (value != null) {
            addToList(value);
        }
    }

    /**
     * Adds the values with the given ids to the list.
     */
    @Override
    public void setSelectedValue(List<String> selection) {
        for (String id : selection) {
            setSelectedValue(id);
        }
    }

    private DataColumn findValue(String id) {
        if (id == null) {
            return null;
        }
        // All levels are searched, so an id from any depth of the hierarchy is found.
        for (ArrayList<DataColumn> values : getDynamicComboBox().getValues().values()) {
            for (DataColumn value : values) {
                if (id.equals(value.getColumnName())) {
                    return value;
                }
            }
        }
        // A stored id missing from the code table is kept, shown by its id.
        return new DataColumn(id, id);
    }

    @Override
    public List<DataColumn> getSelectedInputs() {
        List<DataColumn> values = new ArrayList<>();
        for (int i = 0; i < listModel.size(); i++) {
            values.add(listModel.get(i));
        }
        return values;
    }

    @Override
    public boolean isEmptyInput() {
        // A value chosen but not yet added counts as input, matching save, which adds it.
        return listModel.isEmpty() && getSelectedInput() == null;
    }

    @Override
    public ArrayList<Component> getMyFocusableComponents() {
        ArrayList<Component> components = super.getMyFocusableComponents();
        // The buttons exist only after createFieldInput has run.
        if (addButton != null) {
            components.add(addButton);
            components.add(removeButton);
        }
        components.add(list);
        return components;
    }

    @Override
    public String getStringRepresentation() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < listModel.size(); i++) {
            // Listed values are joined with ", ", e.g. two values A and B give "A, B".
            text.append(i == 0 ? "" : ", ").append(listModel.get(i).getValue());
        }
        return text.toString();
    }
}
