package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.numeric;

import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.IInputElement;

/**
 * Interface for elements to declare that the element is a member of the min-max-float field type.
 * The floats within the field have to be in English locale form.
 */
public interface IMinMaxFloatField extends IInputElement {
    /**
     * Method for setting the minimum float value as a Float
     * @param f the minimum float value which shall be set
     */
    void setMinimumFloat(Float f);

    /**
     * Method for setting the maximum float value as a Float
     * @param f the maximum float value which shall be set
     */
    void setMaximumFloat(Float f);

    /**
     * Method for setting the minimum float value as a string (using English locale form)
     * @param min the minimum float value which shall be set
     */
    void setMinimumFloat(String min);

    /**
     * Method for setting the maximum float value as a string (using English locale form)
     * @param max the maximum float value which shall be set
     */
    void setMaximumFloat(String max);

    /**
     * Method for requesting the minimum float value as a string (using English locale form)
     * @return the minimum float value as a string value
     */
    String getMinimumFloatAsString();

    /**
     * Method for requesting the maximum float value as a string (using English locale form)
     * @return the maximum float value as a string value
     */
    String getMaximumFloatAsString();

    /**
     * Method for requesting the minimum float value as a Float
     * @return the minimum float value as a Float value
     */
    Float getMinimumFloat();

    /**
     * Method for requesting the maximum float value
     * @return the maximum float value
     */
    Float getMaximumFloat();
}
