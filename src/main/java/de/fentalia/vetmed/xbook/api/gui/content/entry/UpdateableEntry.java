/*
 * Contract an entry form fulfils for its input elements, which receive it through
 * IInputElement.setEntry. Through it they ask the form to refresh updateable fields, in single or
 * multi-edit mode, move or clear focus, re-evaluate field visibility and undo a multi-edit change
 * on one element.
 */
package de.fentalia.vetmed.xbook.api.gui.content.entry;

import de.fentalia.vetmed.xbook.api.exception.WrongModeException;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.IInputElement;
import de.fentalia.vetmed.xbook.api.gui.sidebar.SidebarPanel;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;

public interface UpdateableEntry {

    void updateUpdateableInputFields();

    void updateUpdateableInputFieldsSingle();

    void updateUpdateableInputFieldsMultiEdit();

    SidebarPanel getSideBar();

    void removeCurrentFocus();

    void setInputFieldFocused(IInputElement inputField);

    /**
     * This method controls the visibility of the input elements in this entry.
     */
    void updateInputFieldVisibility();

    /**
     * Callers must handle WrongModeException.
     */
    void revertMultiEditInputField(AbstractInputElement inputElement) throws WrongModeException;
}
