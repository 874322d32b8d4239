package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.combo;

import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.IInputElement;

import java.util.List;

/**
 * An interface representing a combo box with multiple text input options.
 *
 */
public interface IMultiComboTextBox extends IInputElement {

    /**
     * Add an option to the text box.
     *
     * @param item The option to add.
     */
    void addToSelection(String item);

    /**
     * Add a list of options to the text box.
     *
     * @param items The list of options to add.
     */
    void addToSelection(List<String> items);

    /**
     * Remove all selected options from the text box.
     */
    void removeAllSelectedItems();

    /**
     * Set the selected option.
     *
     * @param selection The selected option.
     */
    void setSelectedData(String selection);

    /**
     * Set the list of selected options.
     *
     * @param selection The list of selected options.
     */
    void setSelectedData(List<String> selection);

    /**
     * Get the selected options.
     *
     * @return The selected options.
     */
    List<String> getSelectedData();
}
