package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.combos;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataColumn;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.exception.IsAMandatoryFieldException;
import de.fentalia.vetmed.xbook.api.framework.swing.component.HierarchicComboBox;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.combo.IHierarchicComboBox;
import de.fentalia.vetmed.xbook.api.gui.sidebar.SidebarPanel;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;

/**
 * Input field choosing one value of a hierarchic code table, with one combo box per level of the
 * hierarchy. The id of the deepest chosen value is stored, "-1" when none is chosen.
 */
public class InputHierarchicComboBox extends AbstractInputElement implements IHierarchicComboBox {

    protected HierarchicComboBox dynamicComboBox;
    /**
     * The combo boxes of the levels, in focus order.
     */
    protected ArrayList<Component> allComboBoxes = new ArrayList<>();
    protected int comboHeight;
    protected boolean orderByValue;
    protected String[] labels;
    private String pendingValue;

    public InputHierarchicComboBox(ColumnType columnType) {
        super(columnType);
    }

    /**
     * Creates the combo boxes on the first call; later calls return the same boxes.
     */
    public HierarchicComboBox getDynamicComboBox(boolean orderByValue, String[] labels) {
        // orderByValue and labels are used only here. Values given on later calls are ignored once
        // the boxes exist.
        if (dynamicComboBox == null) {
            dynamicComboBox = new HierarchicComboBox(apiControllerAccess, columnType, orderByValue, labels);
            dynamicComboBox.setSidebar(sidebar);
            dynamicComboBox.setComboHeight(comboHeight);
            dynamicComboBox.setNumberOfAlwaysDisplayedBoxes(getNumberOfAlwaysDisplayedBoxes());
            // The list is filled once, when the boxes are created. Before that,
            // getMyFocusableComponents returns an empty list.
            allComboBoxes.addAll(dynamicComboBox.getAllBoxes());
        }
        return dynamicComboBox;
    }

    public HierarchicComboBox getDynamicComboBox() {
        return getDynamicComboBox(orderByValue, labels);
    }

    /**
     * Number of level boxes shown even when they have nothing to offer.
     */
    public int getNumberOfAlwaysDisplayedBoxes() {
        // Read only when the boxes are created.
        return 1;
    }

    @Override
    protected void createFieldInput() {
        getDynamicComboBox(orderByValue, labels);
        add(BorderLayout.CENTER, dynamicComboBox);
        // A value set before the boxes existed is applied now, then dropped.
        if (pendingValue != null) {
            dynamicComboBox.setValue(pendingValue);
            pendingValue = null;
        }
    }

    @Override
    public void setSidebar(SidebarPanel sidebar) {
        super.setSidebar(sidebar);
        // A sidebar set before the boxes exist is passed to them when they are created.
        if (dynamicComboBox != null) {
            dynamicComboBox.setSidebar(sidebar);
        }
    }

    @Override
    public void load(DataSetOld data) {
        setSelectedValue(getDataRow(data).get(columnType));
    }

    @Override
    public void save(DataSetOld data) throws IsAMandatoryFieldException {
        DataColumn selected = getSelectedInput();
        // Nothing chosen saves "-1". Otherwise the column name of the chosen value holds its id.
        saveValue(data, selected == null ? NO_ID : selected.getColumnName(), selected == null);
    }

    @Override
    public void clear() {
        // The remembered value is dropped as well, so it is not applied when the boxes are created
        // later.
        pendingValue = null;
        if (dynamicComboBox != null) {
            dynamicComboBox.clear();
        }
    }

    /**
     * Chooses the value with the given id and its parents; an unknown id chooses nothing.
     */
    @Override
    public void setSelectedValue(String value) {
        if (dynamicComboBox == null) {
            // Until the boxes exist the value is only remembered; the last call wins.
            pendingValue = value;
            return;
        }
        dynamicComboBox.setValue(value);
    }

    /**
     * The deepest chosen value (display text as value, id as column name), or null.
     */
    @Override
    public DataColumn getSelectedInput() {
        if (dynamicComboBox == null) {
            // Before the boxes exist this is null, even when a value is remembered.
            return null;
        }
        return dynamicComboBox.getSelectedInput();
    }

    /**
     * Whether the values of each level are listed alphabetically instead of by id. Takes effect
     * when the boxes are created.
     */
    @Override
    public void setOrderByValue(boolean orderByValue) {
        this.orderByValue = orderByValue;
    }

    /**
     * The labels shown above the level boxes. Take effect when the boxes are created.
     */
    @Override
    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    @Override
    public void setComboHeight(int height) {
        this.comboHeight = height;
        if (dynamicComboBox != null) {
            dynamicComboBox.setComboHeight(height);
        }
    }

    @Override
    public boolean isEmptyInput() {
        // A remembered value counts as input even though nothing is shown yet.
        return getSelectedInput() == null && pendingValue == null;
    }

    @Override
    public ArrayList<Component> getMyFocusableComponents() {
        return new ArrayList<>(allComboBoxes);
    }

    @Override
    public String getStringRepresentation() {
        DataColumn selected = getSelectedInput();
        return selected == null ? "" : selected.getValue();
    }
}
