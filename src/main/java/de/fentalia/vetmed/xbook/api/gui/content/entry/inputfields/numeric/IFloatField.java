package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.numeric;

import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.IInputElement;

/**
 * Interface for elements to declare that the element is a member of the float text field type.
 * The floats within the field have to be in English locale form.
 */
public interface IFloatField extends IInputElement {
    /**
     * Method for setting a specific float value (using English locale form)
     * @param f the float value as a string which shall be set
     */
    void setFloat(String f);

    /**
     * Method for setting a specific float value
     * @param f the float value as a Float which shall be set
     */
    void setFloat(Float f);

    /**
     * Method for getting the float value as String using English locale format
     * @return the wanted float value as string value
     */
    String getFloatAsString();

    /**
     * Method for getting the float value as a Float
     * @return the wanted float value as a Float value
     */
    Float getFloat();
}
