package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.combo;

import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.IInputElement;

import java.util.List;

/**
 * `IMultiComboIdBox` is an interface that extends `IInputElement`.
 * It represents a multi-select dropdown list that stores unique identifiers along with their corresponding display names.
 * In contrast to a regular `IComboIdBox`, `IMultiComboIdBox` allows the user to select multiple items at once.
 *
 */
public interface IMultiComboIdBox extends IInputElement {

    /**
     * Adds an item to the current selection of the combo box.
     *
     * @param item the item to be added
     */
    void addToSelection(String item);

    /**
     * Adds items to the current selection of the combo box.
     *
     * @param items the items to be added
     */
    void addToSelection(List<String> items);

    /**
     * Removes all selected items from the combo box.
     */
    void removeAllSelectedItems();

    /**
     * Sets the selected data of the combo box.
     *
     * @param selection the selected item
     */
    void setSelectedData(String selection);

    /**
     * Sets the selected data of the combo box.
     *
     * @param selection the selected items
     */
    void setSelectedData(List<String> selection);

    /**
     * Returns the selected data of the combo box.
     *
     * @return the selected data
     */
    List<String> getSelectedData();

    /**
     * Determines whether to add an empty entry to the combo ID box or not.
     *
     * @param add {@code true} to add an empty entry, {@code false} otherwise
     */
    void setAddEmptyEntry(boolean add);
}
