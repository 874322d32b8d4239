package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.text;

import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.IInputElement;

import java.util.List;

/**
 * Interface for elements to declare that the element is a member of the multi-text-field type. The multi-text-field combines
 * a text-field and a list.
 */
public interface IMultiTextField extends IInputElement {

    /**
     * Method for adding a new element to the list
     * @param text the element to be added
     * @return true if element is added, otherwise false
     */
    boolean addText(String text);

    /**
     * Method for adding new elements to the list
     * @param texts the elements to be added
     * @return true if at least one element from the list is added, otherwise false
     */
    boolean addText(List<String> texts);

    /**
     * Method for requesting the added elements from the list
     * @return the list with the elements from the list
     */
    List<String> getTextFromList();

    /**
     * Method for requesting the element from the text-field
     * @return the element from the text-field
     */
    String getTextFromInput();

    /**
     * Method for removing an element from the list
     * @param text the element which shall be removed
     */
    void removeText(String text);

    /**
     * Method for removing multiple elements from the list
     * @param texts the elements which shall be removed
     */
    void removeText(List<String> texts);

    /**
     * Method for removing a specific element from the list
     * @param index the index as int from the element which shall be removed
     */
    void removeText(int index);
}
