package de.fentalia.vetmed.xbook.api.gui.stylesheet;

import java.awt.Color;

/**
 * The framework's colour palette. The fields are not final: a book's colour class extends this
 * class and assigns its own colours in a static block before the GUI is built, so every reader
 * takes the values from here.
 */
public class Colors {

    // General background of the content area and the sidebar
    public static Color CONTENT_BACKGROUND = new Color(245, 245, 245);
    /**
     * Also given to every element SidebarPanel adds and to its wrapper.
     */
    public static Color SIDEBAR_BACKGROUND = Color.WHITE;

    // Main colour of the book, used for titles and highlights, and a darker variant of it
    public static Color BOOK_COLOR = new Color(60, 100, 140);
    /**
     * Also the flat fill of a selected sub navigation element when its background image is
     * missing.
     */
    public static Color BOOK_COLOR_DARKER = new Color(40, 70, 100);

    // Navigation entries under the mouse
    public static Color NAVIGATION_HOVER_BACKGROUND = new Color(60, 60, 60);
    public static Color NAVIGATION_HOVER_BORDER = new Color(60, 60, 60);

    // Input fields
    public static Color INPUT_FIELD_BACKGROUND = Color.WHITE;
    public static Color INPUT_FIELD_MANDATORY_BACKGROUND = new Color(255, 244, 214);
    public static Color INPUT_FIELD_FOCUSED_MANDATORY_BACKGROUND = new Color(255, 231, 168);

    // Table rows: alternating lines, selected lines and the line under the mouse
    public static Color TABLE_LINE_DARK = new Color(238, 238, 238);
    public static Color TABLE_LINE_LIGHT = Color.WHITE;
    public static Color TABLE_LINE_SELECTED_COLOR_DARK = new Color(187, 207, 228);
    public static Color TABLE_LINE_SELECTED_COLOR_LIGHT = new Color(203, 220, 238);
    public static Color TABLE_LINE_HOVERED_COLOR = new Color(222, 232, 243);

    // Signal colours for success and failure, used as background behind white text and as text
    // colour
    public static Color HIGHLIGHT_GREEN = new Color(56, 142, 60);
    public static Color HIGHLIGHT_RED = new Color(198, 40, 40);
}
