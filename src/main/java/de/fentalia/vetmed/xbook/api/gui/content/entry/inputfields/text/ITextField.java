package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.text;

import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.IInputElement;

/**
 * Interface for elements to declare that the element is a member of the text-field type.
 */
public interface ITextField extends IInputElement{
    /**
     * Method for setting a specific text into the text-field
     * @param s of the text which shall be set
     */
    void setText(String s);

    /**
     * Method for getting the text from the text-field
     * @return the text as String
     */
    String getText();
}
