package de.fentalia.vetmed.xbook.api.framework.swing.component;

import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * A text field that shows a gray hint (the ghost text) while it is empty and not focused. The hint
 * is only painted: getText never returns it.
 */
public class GhostTextField extends JTextField {

    /**
     * A fixed gray that does not follow the foreground colour, so the hint never looks like input.
     */
    private static final Color GHOST_COLOR = new Color(150, 150, 150);

    private String ghostText;

    public GhostTextField(String ghostText) {
        super();
        this.ghostText = ghostText;
        setFont(Fonts.FONT_STANDARD);
        setBackground(Colors.INPUT_FIELD_BACKGROUND);
        // The hint appears and disappears with the focus, so the field is repainted on each change.
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                repaint();
            }

            @Override
            public void focusLost(FocusEvent e) {
                repaint();
            }
        });
    }

    public String getGhostText() {
        return ghostText;
    }

    public void setGhostText(String ghostText) {
        this.ghostText = ghostText;
        repaint();
    }

    /**
     * Sets the text the user sees and edits; null or an empty text shows the ghost text again.
     */
    public void setDisplayText(String text) {
        // Null becomes an empty text, so the empty-document check in paintComponent shows the hint
        // again.
        setText(text == null ? "" : text);
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The hint needs a non-empty hint text, no focus and an empty document; reading the
        // document length avoids building the text on every paint.
        if (ghostText == null || ghostText.isEmpty() || hasFocus() || getDocument().getLength() > 0) {
            return;
        }
        // Paints on a copy, so the changed font, colour and rendering hint do not carry over to
        // later painting.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2.setColor(GHOST_COLOR);
            g2.setFont(getFont().deriveFont(Font.ITALIC));
            FontMetrics metrics = g2.getFontMetrics();
            Insets insets = getInsets();
            // Vertically centred in the area inside the border, like the field's own text.
            int innerHeight = getHeight() - insets.top - insets.bottom;
            // E.g. inner height 20, font height 14, ascent 11: baseline = top + 3 + 11.
            int baseline = insets.top + (innerHeight - metrics.getHeight()) / 2 + metrics.getAscent();
            g2.drawString(ghostText, insets.left + 2, baseline);
        } finally {
            g2.dispose();
        }
    }
}
