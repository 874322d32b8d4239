package de.fentalia.vetmed.xbook.api.framework.swing.component;

import de.fentalia.vetmed.xbook.api.controller.ApiControllerAccess;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;

/**
 * The hierarchic combo box of the input fields that offer a search. The input field places its
 * search text field at index 0 of this panel, above the boxes, and selects the first value whose
 * text contains the search through getValues and setValue; the boxes then show that value with
 * all its parents.
 */
public class HierarchicComboBoxWithSearchField extends HierarchicComboBox {

    /**
     * @see HierarchicComboBox#HierarchicComboBox(ApiControllerAccess, ColumnType, boolean, String[])
     */
    public HierarchicComboBoxWithSearchField(ApiControllerAccess apiControllerAccess, ColumnType columnType, boolean orderByValue, String[] labels) {
        // Adds no behaviour of its own. The separate type is what lets the input field put its
        // search field at index 0, above the boxes.
        super(apiControllerAccess, columnType, orderByValue, labels);
    }
}
