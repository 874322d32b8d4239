package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts;

import java.util.Collection;

/**
 * An input field whose display depends on the state of the entry or of other fields. The entry
 * mask asks it to update itself after loading, after switching to a new entry and whenever one of
 * the fields it depends on loses the focus.
 */
public interface InterfaceUpdateableInputField {

    /**
     * Updates the field while the mask edits a single entry.
     */
    void updateInputFieldSingle();

    /**
     * Updates the field while the mask edits several entries at once.
     */
    void updateInputFieldMultiEdit();

    /**
     * The fields whose changes require this field to be updated.
     */
    Collection<AbstractInputElement> getDependentOnFields();
}
