package de.fentalia.vetmed.xbook.api.gui.footer;

import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Progress bar of the footer. Subclasses supply the images: a frame drawn over the whole bar and
 * the filling, which is drawn over the done part (in gray while the bar is disabled).
 */
public abstract class AbstractProgressBar extends JPanel {

    /** Progress in percent, from 0 to 100. */
    private double value;

    public AbstractProgressBar() {
        setOpaque(false);
        setPreferredSize(new Dimension(160, 18));
    }

    protected abstract Icon getBorderElement();

    protected abstract Icon getInnerBarElement();

    protected abstract Icon getInnerDisabledBarElement();

    /**
     * Sets the progress in percent; values outside 0 to 100 are clamped.
     */
    public void setValue(double percent) {
        value = Math.max(0, Math.min(100, percent));
        repaint();
    }

    public double getValue() {
        return value;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int width = getWidth();
        int height = getHeight();
        // Width of the filled part in pixels. For example, a 160 px wide bar at 37.5 % fills
        // round(60.0) = 60 px.
        int done = (int) Math.round(width * value / 100.0);

        g.setColor(Colors.CONTENT_BACKGROUND);
        g.fillRect(0, 0, width, height);

        Icon inner = isEnabled() ? getInnerBarElement() : getInnerDisabledBarElement();
        // Falls back to a plain rectangle only when paintStretched reports that it drew no image.
        // At 0 % it reports true, so nothing is filled.
        if (!paintStretched(g, inner, 0, 0, done, height)) {
            g.setColor(isEnabled() ? Colors.BOOK_COLOR : Color.GRAY);
            g.fillRect(0, 0, done, height);
        }
        if (!paintStretched(g, getBorderElement(), 0, 0, width, height)) {
            g.setColor(Colors.BOOK_COLOR_DARKER);
            g.drawRect(0, 0, width - 1, height - 1);
        }

        // The shown text is rounded to whole percent, for example 99.6 becomes "100 %".
        String text = Math.round(value) + " %";
        g.setFont(Fonts.FONT_STANDARD);
        FontMetrics metrics = g.getFontMetrics();
        g.setColor(Color.BLACK);
        // Centers the text. The baseline sits at the top of the centered line box plus the ascent.
        g.drawString(text, (width - metrics.stringWidth(text)) / 2,
                (height - metrics.getHeight()) / 2 + metrics.getAscent());
    }

    /**
     * Draws the icon stretched to the area; returns false when there is no real image to draw.
     */
    private boolean paintStretched(Graphics g, Icon icon, int x, int y, int width, int height) {
        // A zero or negative width counts as painted, so the caller draws no fallback for an empty
        // area. An icon that is not an ImageIcon returns false, so the caller draws the fallback.
        if (width <= 0 || !(icon instanceof ImageIcon)) {
            return width <= 0;
        }
        ImageIcon imageIcon = (ImageIcon) icon;
        // An image of one pixel or less in either direction is not drawn, and the caller draws the
        // fallback instead.
        if (imageIcon.getIconWidth() <= 1 || imageIcon.getIconHeight() <= 1) {
            return false;
        }
        Image image = imageIcon.getImage();
        g.drawImage(image, x, y, width, height, this);
        return true;
    }
}
