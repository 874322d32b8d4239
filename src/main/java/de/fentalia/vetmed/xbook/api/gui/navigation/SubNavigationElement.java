/*
 * A clickable sub navigation entry: a transparent panel holding a white, padded label, whose left
 * click runs the subclass's actionOnClick. The shared NavigationMouseListener keeps the hover flag
 * and repaints on each enter and exit. setSelected stores the selected flag and switches the label
 * to bold. paintComponent reads both flags, and a selected element is drawn as selected even while
 * the mouse is over it.
 */
package de.fentalia.vetmed.xbook.api.gui.navigation;

import de.fentalia.vetmed.xbook.api.gui.stylesheet.AbstractImages;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * One clickable element of a sub navigation. Subclasses say what a click does; the element that
 * belongs to the screen on display is marked as selected.
 */
public abstract class SubNavigationElement extends JPanel {

    private static final Logger logger = LogManager.getLogger(SubNavigationElement.class);

    private final JLabel label;
    private final NavigationMouseListener mouse;
    private boolean selected;

    public SubNavigationElement(String text) {
        super(new BorderLayout());
        setOpaque(false);
        label = new JLabel(text);
        label.setFont(Fonts.FONT_STANDARD);
        label.setForeground(Color.WHITE);
        label.setBorder(BorderFactory.createEmptyBorder(6, 12, 6, 12));
        add(BorderLayout.CENTER, label);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        // The action is wrapped so that a RuntimeException from actionOnClick is logged with the
        // label text and does not escape into the mouse event handling.
        mouse = new NavigationMouseListener(this, () -> {
            try {
                actionOnClick();
            } catch (RuntimeException ex) {
                logger.error("Sub navigation action '" + text + "' failed", ex);
            }
        });
        addMouseListener(mouse);
    }

    /**
     * Runs when the element is clicked.
     */
    protected abstract void actionOnClick();

    /**
     * Switches the label between the plain and the bold standard font and repaints, so
     * paintComponent redraws the background for the new state.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        label.setFont(selected ? Fonts.FONT_STANDARD_BOLD : Fonts.FONT_STANDARD);
        repaint();
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        ImageIcon background = AbstractImages.SUB_NAVIGATION_BACKGROUND_SELECTED;
        // Selected takes precedence over hover. If the selected image loaded, it is stretched to
        // the element's full size. If the file was missing, isLoaded sees the 1x1 placeholder and
        // the element is filled with BOOK_COLOR_DARKER instead.
        if (selected) {
            if (AbstractImages.isLoaded(background)) {
                g.drawImage(background.getImage(), 0, 0, getWidth(), getHeight(), this);
            } else {
                g.setColor(Colors.BOOK_COLOR_DARKER);
                g.fillRect(0, 0, getWidth(), getHeight());
            }
        } else if (mouse.isHovered()) {
            g.setColor(Colors.NAVIGATION_HOVER_BACKGROUND);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }
}
