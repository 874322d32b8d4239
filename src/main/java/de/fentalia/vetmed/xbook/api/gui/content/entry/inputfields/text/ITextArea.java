package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.text;

import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.IInputElement;

/**
 * Interface for elements to declare that the element is a member of the text-area type.
 */
public interface ITextArea extends IInputElement {
    /**
     * Method for setting a specific text into the text-area
     * @param text the text which shall be set
     */
    void setText(String text);

    /**
     * Method for requesting the text from the text-area
     * @return the text as string
     */
    String getText();
}
