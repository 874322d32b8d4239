package de.fentalia.vetmed.xbook.api.gui.content;

import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XImageButton;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * The bar of buttons above a content screen. Buttons are placed in one of three groups: at the
 * left, in the middle or at the right.
 */
public class ButtonPanel extends JPanel {

    /**
     * Where in the bar a button is placed.
     */
    public enum Position {
        NORTH_WEST, NORTH_CENTER, NORTH_EAST
    }

    /** Width of a button with width factor 1. */
    private static final int BASE_BUTTON_WIDTH = 80;

    private final JPanel west;
    private final JPanel center;
    private final JPanel east;

    public ButtonPanel() {
        super(new BorderLayout());
        setBackground(Colors.CONTENT_BACKGROUND);
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        // Each group leaves 4 pixels between buttons and none vertically; the centre group gets
        // the width the side groups leave over.
        west = createGroup(FlowLayout.LEFT);
        center = createGroup(FlowLayout.CENTER);
        east = createGroup(FlowLayout.RIGHT);
        add(BorderLayout.WEST, west);
        add(BorderLayout.CENTER, center);
        add(BorderLayout.EAST, east);
    }

    private JPanel createGroup(int alignment) {
        JPanel group = new JPanel(new FlowLayout(alignment, 4, 0));
        // Groups are transparent so that the bar's background shows.
        group.setOpaque(false);
        return group;
    }

    /**
     * Adds a button of the standard width.
     */
    public XImageButton addImageButton(Position position, Icon icon, String label, ActionListener listener) {
        return addImageButton(position, icon, label, 1.0, listener);
    }

    /**
     * Adds a button whose width is the standard width times widthFactor, or wider where its label
     * needs it; 0 or less keeps the width the button asks for itself.
     */
    public XImageButton addImageButton(Position position, Icon icon, String label, double widthFactor,
            ActionListener listener) {
        XImageButton button = new XImageButton(icon);
        button.setLabel(label);
        button.setToolTipText(label);
        if (listener != null) {
            button.addActionListener(listener);
        }
        // Example: factor 1.5 gives at least 120 pixels, and a label needing 140 keeps 140. Only
        // the width changes; the height stays the button's own.
        if (widthFactor > 0) {
            Dimension size = button.getPreferredSize();
            button.setPreferredSize(new Dimension(Math.max(size.width,
                    (int) Math.round(BASE_BUTTON_WIDTH * widthFactor)), size.height));
        }
        getGroup(position).add(button);
        // Lays the bar out again for buttons added after it is shown.
        revalidate();
        return button;
    }

    private JPanel getGroup(Position position) {
        switch (position) {
        case NORTH_CENTER:
            return center;
        case NORTH_EAST:
            return east;
        // A null position throws NullPointerException at the switch.
        case NORTH_WEST:
        default:
            return west;
        }
    }
}
