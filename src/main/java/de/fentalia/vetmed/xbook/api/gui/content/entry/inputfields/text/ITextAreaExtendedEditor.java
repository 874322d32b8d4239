package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.text;

import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.IInputElement;
import de.fentalia.vetmed.xbook.api.gui.sidebar.SidebarPanel;

/**
 * Interface for elements to declare that the element is a member of the extended text-area editor type. The type
 * is a combination of a text-area and a sidebar.
 */
public interface ITextAreaExtendedEditor extends IInputElement {
    /**
     * Method for setting a specific string into the text-area
     * @param text the text which shall be set
     */
    void setText(String text);

    /**
     * Method for requesting the text from the text-area
     * @return the text as string
     */
    String getText();

    /**
     * gets the sidebar
     * @return sidebar
     */
    SidebarPanel getSidebar();
}
