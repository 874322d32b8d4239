package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.combo;

import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.IInputElement;

/**
 * The IComboIdBox interface extends IInputElement and provides
 * additional methods specific to combo ID boxes. It includes methods
 * to set and get the value and ID of the selected option in the combo box,
 * as well as a method to determine whether or not to add an empty entry.
 *
 */
public interface IComboIdBox extends IInputElement {

    /**
     * Gets the selected value of the combo ID box.
     *
     * @return the selected value as a {@code String}
     */
    String getSelectedValue();

    /**
     * Gets the selected ID of the combo ID box.
     *
     * @return the selected ID as a {@code String}
     */
    String getSelectedId();

    /**
     * Sets the selected value of the combo ID box.
     *
     * @param value the value to be selected as a {@code String}
     */
    void setSelectedValue(String value);

    /**
     * Sets the selected ID of the combo ID box.
     *
     * @param newId the ID to be selected as a {@code String}
     */
    void setSelectedId(String newId);

    /**
     * Determines whether to add an empty entry to the combo ID box or not.
     *
     * @param add {@code true} to add an empty entry, {@code false} otherwise
     */
    void setAddEmptyEntry(boolean add);
}
