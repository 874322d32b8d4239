package de.fentalia.vetmed.xbook.api.framework.swing.component;

import java.awt.Color;

/**
 * A status that an input field can show, for example after values were loaded from another
 * source: a text (HTML allowed) and the colours to show it in.
 */
public interface IStatus {

    /**
     * @return the background colour of the status display
     */
    Color getBgColor();

    /**
     * @return the text colour of the status display
     */
    Color getFgColor();

    /**
     * @return the status text
     */
    String getTxt();
}
