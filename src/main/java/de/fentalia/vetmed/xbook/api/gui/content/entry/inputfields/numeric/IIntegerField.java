package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.numeric;

import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.IInputElement;

/**
 * Interface for elements to declare that the element is a member of the Integer text field type.
 */
public interface IIntegerField extends IInputElement  {
    /**
     * Method for setting a specific integer value as a string
     * @param integer the string which shall be set as integer
     */
    void setInteger(String integer);

    /**
     * Method for setting a specific integer value
     * @param integer the integer which shall be set
     */
    void setInteger(Integer integer);

    /**
     * Method for requesting the integer value
     * @return the integer value as string
     */
    String getIntegerAsString();

    /**
     * Method for requesting the integer value
     * @return the integer value
     */
    Integer getInteger();
}
