package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.miscellaneous;

import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.IInputElement;
import de.fentalia.vetmed.xbook.api.helper.MultiDateElement;

import java.util.List;

/**
 * Interface for elements to declare that the element is a member of the multi-date-chooser type.
 * The multi-date-chooser combines a date-chooser and a list.
 */
public interface IMultiDateChooser extends IInputElement {
    /**
     * Method for adding a new element to the list
     * @param element the element to be added
     * @return true if element is added, otherwise false
     */
    boolean addElement(MultiDateElement element);

    /**
     * Method for adding new elements to the list
     * @param elements the elements to be added
     * @return true if at least one element from the list is added, otherwise false
     */
    boolean addElements(List<MultiDateElement> elements);

    /**
     * Method for requesting the added elements from the list
     * @return the list with the elements from the list
     */
    List<MultiDateElement> getElementsFromList();

    /**
     * Method for requesting the element from the date-chooser input
     * @return the element from the date-chooser input
     */
    MultiDateElement getElementFromInput();

    /**
     * Method for removing an element from the list
     * @param element the element which shall be removed
     */
    void removeElement(MultiDateElement element);

    /**
     * Method for removing multiple elements from the list
     * @param elements the elements which shall be removed
     */
    void removeElements(List<MultiDateElement> elements);

    /**
     * Method for removing a specific element from the list
     * @param index the index as int from the element which shall be removed
     */
    void removeElementAt(int index);


}
