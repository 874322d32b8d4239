package de.fentalia.vetmed.xbook.api.gui.navigation;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Mouse listener of a navigation element: remembers whether the mouse is over the element,
 * repainting it on each change, and runs the element's action on a left click.
 */
final class NavigationMouseListener extends MouseAdapter {

    private final Component element;
    private final Runnable onLeftClick;
    /**
     * Read by the element's paintComponent. Only mouse events change it, and Swing delivers them
     * on the event thread.
     */
    private boolean hovered;

    NavigationMouseListener(Component element, Runnable onLeftClick) {
        this.element = element;
        this.onLeftClick = onLeftClick;
    }

    boolean isHovered() {
        return hovered;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        hovered = true;
        // Repaints at once, so the hover background appears and disappears with the mouse.
        element.repaint();
    }

    @Override
    public void mouseExited(MouseEvent e) {
        hovered = false;
        element.repaint();
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Other buttons do nothing. onLeftClick must not be null.
        if (SwingUtilities.isLeftMouseButton(e)) {
            onLeftClick.run();
        }
    }
}
