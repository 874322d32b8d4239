package de.fentalia.vetmed.xbook.api.framework.swing.xComponents;

import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;

/**
 * A read-only block of running text that wraps at word boundaries and shows the background of the
 * panel it is placed in.
 */
public class XTextBlock extends JTextArea {

    public XTextBlock(String text) {
        super(text);
        setFont(Fonts.FONT_STANDARD);
        setLineWrap(true);
        setWrapStyleWord(true);
        // Read-only and not focusable, so the text is never edited or tabbed into.
        setEditable(false);
        setFocusable(false);
        // Not opaque, so the background of the panel it sits in shows through instead of the text
        // area's own.
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
    }
}
