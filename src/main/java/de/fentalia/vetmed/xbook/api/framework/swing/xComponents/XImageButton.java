package de.fentalia.vetmed.xbook.api.framework.swing.xComponents;

import de.fentalia.vetmed.xbook.api.gui.stylesheet.AbstractImages;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * A button of the button panel: an icon with an optional label below it, on a background built
 * from the button images of the stylesheet (left edge, stretched centre, right edge). The style
 * chooses the gray, green or red image set; the default style shows the hovered set under the
 * mouse. Where those images are missing, a rounded area in the style's colour is painted instead.
 */
public class XImageButton extends JButton implements IButton {

    /**
     * The background variants of the button.
     */
    public enum Style {
        /**
         * These colours are only used when the stylesheet images for the style are not loaded.
         */
        DEFAULT(new Color(232, 232, 232)),
        GRAY(new Color(204, 204, 204)),
        GREEN(new Color(200, 230, 201)),
        RED(new Color(255, 205, 210));

        private final Color fallbackColor;

        Style(Color fallbackColor) {
            this.fallbackColor = fallbackColor;
        }
    }

    private Style style = Style.DEFAULT;

    public XImageButton(Icon icon) {
        this(icon, null);
    }

    /**
     * @param icon the symbol of the button, may be null for a text-only button
     * @param label the text below the symbol, may be null
     */
    public XImageButton(Icon icon, String label) {
        super(label, icon);
        setFont(Fonts.FONT_STANDARD);
        // The look and feel paints no fill, border or opaque background, so paintButtonBackground
        // alone draws behind the icon and text.
        setContentAreaFilled(false);
        setBorderPainted(false);
        setFocusPainted(false);
        setOpaque(false);
        setRolloverEnabled(true);
        // Puts the label under the icon and centres it horizontally.
        setVerticalTextPosition(SwingConstants.BOTTOM);
        setHorizontalTextPosition(SwingConstants.CENTER);
        setMargin(new Insets(4, 8, 4, 8));
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public void setStyle(Style style) {
        // null falls back to DEFAULT, because a switch on a null enum throws a
        // NullPointerException.
        this.style = style == null ? Style.DEFAULT : style;
        repaint();
    }

    public Style getStyle() {
        return style;
    }

    /**
     * Sets the text shown below the icon; HTML text is allowed. Unlike the deprecated
     * AbstractButton method it replaces, this is the intended way to set the label.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void setLabel(String label) {
        setText(label);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The background must come first: super paints the icon and text on top of it.
        paintButtonBackground(g);
        super.paintComponent(g);
    }

    private void paintButtonBackground(Graphics g) {
        // A disabled button never shows the hover state.
        boolean hovered = getModel().isRollover() && isEnabled();
        ImageIcon left;
        ImageIcon center;
        ImageIcon right;
        // The images are read at paint time, so a book's image class that replaced them later is
        // honoured.
        switch (style) {
            case GRAY:
                left = AbstractImages.BUTTON_PANEL_BUTTON_GRAY_LEFT;
                center = AbstractImages.BUTTON_PANEL_BUTTON_GRAY_CENTER;
                right = AbstractImages.BUTTON_PANEL_BUTTON_GRAY_RIGHT;
                break;
            case GREEN:
                left = AbstractImages.BUTTON_PANEL_BUTTON_GREEN_LEFT;
                center = AbstractImages.BUTTON_PANEL_BUTTON_GREEN_CENTER;
                right = AbstractImages.BUTTON_PANEL_BUTTON_GREEN_RIGHT;
                break;
            case RED:
                left = AbstractImages.BUTTON_PANEL_BUTTON_RED_LEFT;
                center = AbstractImages.BUTTON_PANEL_BUTTON_RED_CENTER;
                right = AbstractImages.BUTTON_PANEL_BUTTON_RED_RIGHT;
                break;
            default:
                if (hovered) {
                    left = AbstractImages.BUTTON_PANEL_BUTTON_HOVERED_LEFT;
                    center = AbstractImages.BUTTON_PANEL_BUTTON_HOVERED_CENTER;
                    right = AbstractImages.BUTTON_PANEL_BUTTON_HOVERED_RIGHT;
                } else {
                    left = AbstractImages.BUTTON_PANEL_BUTTON_LEFT;
                    center = AbstractImages.BUTTON_PANEL_BUTTON_CENTER;
                    right = AbstractImages.BUTTON_PANEL_BUTTON_RIGHT;
                }
                break;
        }

        int width = getWidth();
        int height = getHeight();
        // All three images must be loaded; with any one missing, the whole background uses the
        // fallback shape.
        if (AbstractImages.isLoaded(left) && AbstractImages.isLoaded(center) && AbstractImages.isLoaded(right)) {
            // The edges keep their aspect ratio at the button's height; the centre fills the rest.
            int leftWidth = left.getIconWidth() * height / left.getIconHeight();
            int rightWidth = right.getIconWidth() * height / right.getIconHeight();
            g.drawImage(left.getImage(), 0, 0, leftWidth, height, null);
            // When the button is narrower than both edges together, the centre gets width 0 and
            // the right edge overlaps the left.
            g.drawImage(center.getImage(), leftWidth, 0, Math.max(0, width - leftWidth - rightWidth), height, null);
            g.drawImage(right.getImage(), width - rightWidth, 0, rightWidth, height, null);
        } else {
            Color color = style.fallbackColor;
            // Pressed takes precedence over hovered and is darker. For DEFAULT, 232 becomes 190
            // when pressed and 213 when hovered.
            if (getModel().isPressed()) {
                color = shade(color, 0.82);
            } else if (hovered) {
                color = shade(color, 0.92);
            }
            // A copy of the graphics, so antialiasing and colour do not carry over into
            // super.paintComponent. It is disposed in finally.
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setColor(color);
                // Width and height minus one keep the outline's right and bottom edges inside the
                // component.
                g2.fillRoundRect(0, 0, width - 1, height - 1, 8, 8);
                g2.setColor(shade(color, 0.75));
                g2.drawRoundRect(0, 0, width - 1, height - 1, 8, 8);
            } finally {
                g2.dispose();
            }
        }
    }

    private static Color shade(Color color, double factor) {
        // The factor must lie in 0..1. Each channel is truncated, and a channel above 255 makes
        // the Color constructor throw.
        return new Color((int) (color.getRed() * factor), (int) (color.getGreen() * factor), (int) (color.getBlue() * factor));
    }
}
