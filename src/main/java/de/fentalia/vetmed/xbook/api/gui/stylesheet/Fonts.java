package de.fentalia.vetmed.xbook.api.gui.stylesheet;

import java.awt.Font;

/**
 * The framework's fonts. All use the logical sans-serif font, which exists on every platform.
 */
public class Fonts {

    /**
     * Unlike the colours, the fonts are final, so a book cannot replace them.
     */
    private static final String FAMILY = Font.SANS_SERIF;

    // Text of labels, fields, buttons and tables
    public static final Font FONT_STANDARD = new Font(FAMILY, Font.PLAIN, 12);
    /**
     * The same size as FONT_STANDARD, so selecting a sub navigation element changes only the
     * weight.
     */
    public static final Font FONT_STANDARD_BOLD = new Font(FAMILY, Font.BOLD, 12);

    // Emphasised single lines, for example status banners
    public static final Font FONT_BIG_BOLD = new Font(FAMILY, Font.BOLD, 16);

    // Headings of content screens and their sections
    public static final Font FONT_TITLE = new Font(FAMILY, Font.BOLD, 20);
    public static final Font FONT_SUBTITLE = new Font(FAMILY, Font.BOLD, 15);
}
