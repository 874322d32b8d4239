package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.numeric;

import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.IInputElement;

/**
 * Interface for elements to declare that the element is a member of the numeric field type without validation.
 */
public interface INumberAsStringField extends IInputElement {
    /**
     * Method for setting a specific number as string value
     * @param number the number as string which shall be set
     */
    void setNumber(String number);

    /**
     * Method for requesting the number as string
     * @return the requested number as string
     */
    String getNumberAsString();
}
