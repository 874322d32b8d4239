package de.fentalia.vetmed.xbook.api.framework.swing.xComponents;

import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * The heading of a section inside a content screen, smaller than an XTitle.
 */
public class XSubTitle extends JLabel {

    public XSubTitle(String text) {
        super(text);
        setFont(Fonts.FONT_SUBTITLE);
        setForeground(Colors.BOOK_COLOR_DARKER);
        // 8 pixels above and 4 below place the heading closer to its own section than to the one
        // before it.
        setBorder(BorderFactory.createEmptyBorder(8, 0, 4, 0));
    }
}
