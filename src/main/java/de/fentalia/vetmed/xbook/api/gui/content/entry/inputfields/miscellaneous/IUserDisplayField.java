package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.miscellaneous;

import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.IInputElement;

/**
 * Interface for elements to declare that the element is a member of the user-display-field. It's a
 * combination of a text-field and a user-table button.
 */
public interface IUserDisplayField extends IInputElement {
    /**
     * Method for requesting the user name
     * @return the user name
     */
    String getUserDisplayName();

    /**
     * Method for requesting the user ID
     * @return the user ID
     */
    String getUserId();
}
