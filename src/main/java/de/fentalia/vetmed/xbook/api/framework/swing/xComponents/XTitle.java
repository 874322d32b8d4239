package de.fentalia.vetmed.xbook.api.framework.swing.xComponents;

import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * The heading of a content screen: one line in the title font and the book colour, with some
 * space below it.
 */
public class XTitle extends JLabel {

    public XTitle(String text) {
        super(text);
        setFont(Fonts.FONT_TITLE);
        setForeground(Colors.BOOK_COLOR);
        // Six pixels above and eight below set the heading apart; no side insets keep it flush
        // with the content.
        setBorder(BorderFactory.createEmptyBorder(6, 0, 8, 0));
    }
}
