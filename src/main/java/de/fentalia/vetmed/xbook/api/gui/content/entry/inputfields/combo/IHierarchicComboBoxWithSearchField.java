/*
 * Default logic for hierarchical combo boxes driven by a separate search text field.
 * getDynamicComboBox builds and configures the search-capable combo and adds its boxes to a
 * focus-order list owned by the caller. handleSearchFieldUpdate then selects the first stored
 * value containing the search text, ignoring case. It clears the combo when the text is empty or
 * nothing matches.
 */
package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.combo;

import de.fentalia.vetmed.xbook.api.controller.ApiControllerAccess;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataColumn;
import de.fentalia.vetmed.xbook.api.framework.swing.component.HierarchicComboBox;
import de.fentalia.vetmed.xbook.api.framework.swing.component.HierarchicComboBoxWithSearchField;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTextField;
import de.fentalia.vetmed.xbook.api.gui.sidebar.SidebarPanel;

import java.awt.Component;
import java.util.ArrayList;

public interface IHierarchicComboBoxWithSearchField {

    /**
     * Appends to the list passed in, so calling it twice adds every box twice.
     */
    default HierarchicComboBox getDynamicComboBox(boolean orderByValue, String[] labels, ApiControllerAccess apiControllerAccess, ColumnType activeProjectColumnType, SidebarPanel activeIDMSidebar, int comboHeight, int numberOfAlwaysDisplayedBoxes, ArrayList<Component> iDM_FocusOrder) {
        HierarchicComboBoxWithSearchField dynamicComboBox = new HierarchicComboBoxWithSearchField(apiControllerAccess, activeProjectColumnType, orderByValue, labels);
        dynamicComboBox.setSidebar(activeIDMSidebar);
        dynamicComboBox.setComboHeight(comboHeight);
        dynamicComboBox.setNumberOfAlwaysDisplayedBoxes(numberOfAlwaysDisplayedBoxes);
        iDM_FocusOrder.addAll(dynamicComboBox.getAllBoxes());
        return dynamicComboBox;
    }

    default void handleSearchFieldUpdate(XTextField searchField, HierarchicComboBox dynamicComboBox) {
        if (searchField.getText().isEmpty()) {
            // If the search field is empty, clear the combo box
            dynamicComboBox.clear();
            return;
        }

        // Iterate over the values of the combo box
        for (ArrayList<DataColumn> values : dynamicComboBox.getValues().values()) {
            for (DataColumn value : values) {
                // If the value contains the search text, set the combo box to that value
                if (containsIgnoreCase(value.getValue(), searchField.getText())) {
                    dynamicComboBox.setValue(value.getColumnName());
                    searchField.requestFocus();
                    return;
                }
            }
        }
        // If no match is found, clear the combo box
        dynamicComboBox.clear();
    }

    default boolean containsIgnoreCase(String str, String searchStr) {
        return str.toLowerCase().contains(searchStr.toLowerCase());
    }
}
