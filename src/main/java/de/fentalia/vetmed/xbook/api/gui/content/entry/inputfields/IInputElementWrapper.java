package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields;

import de.fentalia.vetmed.xbook.api.gui.sidebar.SidebarPanel;

import java.awt.Color;

/**
 * The IInputElementWrapper interface provides functionality for styling input elements.
 * It defines methods to change the appearance of the wrapper, such as background color,
 * border style, and the visibility of certain components.
 * It also provides methods to set and get grid coordinates and to manage sidebar references.
 *
 * @see SidebarPanel
 */
public interface IInputElementWrapper {

    /**
     * Checks if the remember value checkbox is selected.
     * @return true if the remember value checkbox is selected, false otherwise.
     */
    boolean isRememberValueSelected();

    /**
     * Changes the background color of the input element.
     * @param c The new color of the background.
     */
    void colorizeBackground(Color c);

    /**
     * Applies error style to the input element.
     */
    void setErrorStyle();

    /**
     * Applies the default style to the input element.
     * @param isDefault A boolean passed on to the default style.
     */
    void setDefaultStyle(boolean isDefault);

    /**
     * Disables the remember value checkbox.
     */
    void setRememberValueFieldDisabled();

    /**
     * Hides the remember value checkbox.
     */
    void hideRememberValueField();

    /**
     * Hides the hide button.
     */
    void hideHideButton();

    /**
     * Sets whether the delete button is visible or not.
     * @param visible A boolean indicating whether the delete button is visible or not.
     */
    void setDeleteButtonVisible(boolean visible);

    /**
     * Returns the grid x position of the input element.
     * @return The grid x position of the input element.
     */
    int getGridX();

    /**
     * Returns the grid y position of the input element.
     * @return The grid y position of the input element.
     */
    int getGridY();

    /**
     * Sets the grid x position of the input element.
     * @param gridx The grid x position to be set.
     */
    void setGridX(int gridx);

    /**
     * Sets the grid y position of the input element.
     * @param gridy The grid y position to be set.
     */
    void setGridY(int gridy);

    /**
     * Sets the sidebar reference of the input element.
     *
     * @param xSidebarPanel The sidebar reference to be set.
     */
    void setSidebar(SidebarPanel xSidebarPanel);

    /**
     * Sets the sidebar of the input element by its title.
     * @param sidebarTitle The sidebar title to be set.
     */
    void setSidebar(String sidebarTitle);
}
