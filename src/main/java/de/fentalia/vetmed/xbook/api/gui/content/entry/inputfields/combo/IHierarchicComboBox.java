package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.combo;

import de.fentalia.vetmed.xbook.api.datatype.DataColumn;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.IInputElement;

/**
 * The IHierarchicComboBox interface extends the IInputElement interface and represents a combo box with hierarchical data.
 * It provides methods to set the selected value of the combo box and to get the selected input columns.
 * It also allows customization of the order of values and the labels of the combo box.
 *
 * @see IInputElement
 * @see DataColumn
 */
public interface IHierarchicComboBox extends IInputElement {

    /**
     * Sets the selected value of the combo box.
     *
     * @param value The value to select.
     */
    void setSelectedValue (String value);

    /**
     * Returns the selected input columns of the combo box.
     *
     * @return A DataColumn object representing the selected input columns.
     */
    DataColumn getSelectedInput();

    /**
     * Sets whether the combo box should be ordered by value.
     *
     * @param orderByValue true if the combo box should be ordered by value, false otherwise.
     */
    void setOrderByValue(boolean orderByValue);

    /**
     * Sets the labels of the combo box.
     *
     * @param labels An array of strings representing the labels of the combo box.
     */
    void setLabels(String[] labels);

    /**
     * The value is the kind that getDynamicComboBox passes to setComboHeight on the box it
     * creates.
     */
    void setComboHeight(int height);
}
