package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.text;

import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.IInputElement;
import de.fentalia.vetmed.xbook.api.helper.MultiFileChooserElement;

import java.util.List;

/**
 * Interface for elements to declare that the element is a member of the multi-file-chooser type. The multi-file-chooser combines
 * a file-chooser and a list.
 */
public interface IMultiFileChooser extends IInputElement {
    /**
     * Method for adding a new element to the list
     * @param element the element to be added
     * @return true if element is added, otherwise false
     */
    boolean addElement(MultiFileChooserElement element);

    /**
     * Method for adding new elements to the list
     * @param elements the elements to be added
     * @return true if at least one element from the list is added, otherwise false
     */
    boolean addElements(List<MultiFileChooserElement> elements);

    /**
     * Method for requesting the added elements from the list
     * @return the list with the elements from the list
     */
    List<MultiFileChooserElement> getElementsFromList();

    /**
     * Method for requesting the element from the file-chooser input
     * @return the element from the file-chooser input
     */
    MultiFileChooserElement getElementFromInput();

    /**
     * Method for removing an element from the list
     * @param element the element which shall be removed
     */
    void removeElement(MultiFileChooserElement element);

    /**
     * Method for removing multiple elements from the list
     * @param elements the elements which shall be removed
     */
    void removeElements(List<MultiFileChooserElement> elements);

    /**
     * Method for removing a specific element from the list
     * @param index the index as int from the element which shall be removed
     */
    void removeElementAt(int index);
}
