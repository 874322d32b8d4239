package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.miscellaneous;

import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.IInputElement;

/**
 * Interface for elements to declare that the element is a member of the group check-box type.
 */
public interface ICheckBox extends IInputElement {
    /**
     * Method for selecting the check-box
     * @param select true if check-box is selected, otherwise false
     */
    void setSelected(boolean select);

    /**
     * Method for checking if element is selected
     * @return true if element is selected, otherwise false
     */
    boolean isSelected();
}
