package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.combo;

import de.fentalia.vetmed.xbook.api.datatype.DataColumn;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.IInputElement;

import java.util.List;

/**
 * An interface representing a hierarchical combo box with multiple options.
 *
 */
public interface IMultiHierarchicComboBox extends IInputElement {

    /**
     * Set the selected option.
     *
     * @param selection The selected option.
     */
    void setSelectedValue(String selection);

    /**
     * Set the selected options.
     *
     * @param selection The selected options.
     */
    void setSelectedValue(List<String> selection);

    /**
     * Get the selected options.
     *
     * @return The selected options.
     */
    List<DataColumn> getSelectedInputs();

    /**
     * Set whether to order by value.
     *
     * @param orderBy Whether to order by value.
     */
    void setOrderByValue(boolean orderBy);

    /**
     * Set the labels for the combo box.
     *
     * @param labels The labels to set.
     */
    void setLabels(String[] labels);
}
