package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.combo;

import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.IInputElement;

import java.util.Collection;

/**
 * The IComboBox interface extends the IInputElement interface and provides methods for handling a combo box.
 * It allows adding items to the combo box, setting the selected value, and clearing the combo box.
 * It also allows setting the editable state of the combo box.
 * This interface is therefore used for combo boxes that have manually added items and do not have any ID's.
 */
public interface IComboBox extends IInputElement {

    /**
     * Retrieves the selected value from the combo box.
     *
     * @return the selected value
     */
    String getSelectedValue();

    /**
     * Sets the selected value in the combo box.
     *
     * @param value the value to be selected
     */
    void setSelectedValue(String value);

    /**
     * Adds a single item to the combo box.
     *
     * @param item the item to be added
     */
    void addItemToCombo(String item);

    /**
     * Adds multiple items to the combo box.
     *
     * @param items the items to be added
     */
    void addItemsToCombo(Collection<String> items);

    /**
     * Clears all items from the combo box.
     */
    void clearItemsFromCombo();

    /**
     * Sets whether the combo box is editable or not.
     *
     * @param editable true to make the combo box editable, false otherwise
     */
    void setEditable(boolean editable);
}
