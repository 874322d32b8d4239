package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.numeric;

import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.IInputElement;

/**
 * Interface for elements to declare that the element is a member of the Integer spinner type.
 */
public interface IIntegerSpinner extends IInputElement {
    /**
     * Modes passed to setMode. This interface gives them no behaviour of its own, so the
     * implementing spinner decides what each constant allows; keep constant names stable for
     * callers.
     */
    enum Modes {
        STANDARD,
        GREATER_THAN_NULL,
        GREATER_EQUAL_NULL
    }

    /**
     * Method for setting a specific integer as string
     * @param integer the integer which shall be set
     */
    void setInteger(String integer);

    /**
     * Method for setting a specific integer
     * @param integer the integer which shall be set
     */
    void setInteger(Integer integer);

    /**
     * Method for requesting the integer as a string value
     * @return the selected integer value as a string value
     */
    String getIntegerAsString();

    /**
     * Method for requesting the integer as an integer value
     * @return the selected integer value
     */
    Integer getInteger();

    void setMode(Modes mode);
}
