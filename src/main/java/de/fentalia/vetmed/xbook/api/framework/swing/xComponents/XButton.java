package de.fentalia.vetmed.xbook.api.framework.swing.xComponents;

import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;

import java.awt.Cursor;

import javax.swing.JButton;

/**
 * A text button in the framework's standard font, with a hand cursor and without the focus
 * rectangle.
 */
public class XButton extends JButton implements IButton {

    public XButton(String text) {
        super(text);
        setFont(Fonts.FONT_STANDARD);
        // Only the focus rectangle is hidden; the button can still take keyboard focus.
        setFocusPainted(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
}
