package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.miscellaneous;

import javax.swing.Icon;

/**
 * Interface for elements to declare that the element is a member of the icon-button type.
 */
public interface IIconButton extends de.fentalia.vetmed.xbook.api.framework.swing.xComponents.IButton{
    /**
     * Method for setting the default icon
     */
    void setDefaultIcon();

    /**
     * Method for setting a specific icon
     * @param icon the icon which shall be set
     */
    void setIcon(Icon icon);

    /**
     * Method for removing the set icon
     */
    void removeIcon();
}
