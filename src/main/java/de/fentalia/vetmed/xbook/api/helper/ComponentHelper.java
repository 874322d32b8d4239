package de.fentalia.vetmed.xbook.api.helper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Static helpers for building Swing screens: wrapping a component in a margin and giving a whole
 * component tree one background colour.
 */
public final class ComponentHelper {

    private static final Logger logger = LogManager.getLogger(ComponentHelper.class);

    private ComponentHelper() {
    }

    /**
     * Runs the task on the event thread and waits until it is done; on the event thread it runs at
     * once. A failure of the task is logged with the given message. Returns whether the task ran to
     * its end.
     */
    public static boolean runOnEventThread(Runnable task, String failureMessage) {
        // invokeAndWait throws an Error on the event thread, so the task runs directly there.
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
            return true;
        }
        try {
            SwingUtilities.invokeAndWait(task);
            return true;
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller. The task stays queued and may still run
            // after false is returned.
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            // getCause is the task's own exception rather than the wrapper.
            logger.error(failureMessage, e.getCause());
        }
        return false;
    }

    /**
     * Wraps the component in a transparent panel with an empty margin of the given sizes (top,
     * left, bottom, right, in pixels). The component fills the panel's centre, and the margin shows
     * the background of whatever the panel is placed in.
     */
    public static JPanel wrapComponent(Component component, int top, int left, int bottom, int right) {
        JPanel wrapper = createWrapper(component, top, left, bottom, right);
        // Transparent, so the margin shows the parent's background.
        wrapper.setOpaque(false);
        return wrapper;
    }

    /**
     * Wraps the component in a panel with an empty margin of the given sizes (top, left, bottom,
     * right, in pixels), painted in the given background colour.
     */
    public static JPanel wrapComponent(Component component, Color background, int top, int left, int bottom, int right) {
        JPanel wrapper = createWrapper(component, top, left, bottom, right);
        // Set explicitly, so the colour shows whatever opacity the look and feel gives panels by
        // default.
        wrapper.setOpaque(true);
        wrapper.setBackground(background);
        return wrapper;
    }

    private static JPanel createWrapper(Component component, int top, int left, int bottom, int right) {
        JPanel wrapper = new JPanel(new BorderLayout());
        wrapper.setBorder(BorderFactory.createEmptyBorder(top, left, bottom, right));
        wrapper.add(component, BorderLayout.CENTER);
        return wrapper;
    }

    /**
     * Sets the background of every component below the container, at any depth, to the colour.
     * The container itself keeps its background. Input components (text fields, combo boxes,
     * tables, lists, spinners and push buttons) keep theirs as well, so they stay recognisable.
     */
    public static void colorAllChildren(Container container, Color color) {
        colorAllChildren(container, color, false);
    }

    /**
     * As colorAllChildren(container, color); with includeContainer set, the container itself is
     * coloured too.
     */
    public static void colorAllChildren(Container container, Color color, boolean includeContainer) {
        if (container == null) {
            return;
        }
        // The same test as for children, so an input component passed as the container keeps its
        // colour.
        if (includeContainer && isColorable(container)) {
            container.setBackground(color);
        }
        for (Component child : container.getComponents()) {
            // The subtree of a skipped child is skipped too. A JScrollPane is coloured together
            // with its viewport, but a JTable inside it is not.
            if (!isColorable(child)) {
                continue;
            }
            child.setBackground(color);
            if (child instanceof Container) {
                // Passes false because the child was just coloured above.
                colorAllChildren((Container) child, color, false);
            }
        }
    }

    /**
     * Check boxes and radio buttons take the colour; other buttons and all input components keep
     * their own look, and their inner parts are not visited.
     */
    private static boolean isColorable(Component component) {
        // JToggleButton is an AbstractButton too, so it must be tested before the exclusion list.
        // Plain toggle buttons take the colour as well.
        if (component instanceof JToggleButton) {
            return true;
        }
        return !(component instanceof AbstractButton
                || component instanceof JTextComponent
                || component instanceof JComboBox
                || component instanceof JSpinner
                || component instanceof JTable
                || component instanceof JList
                || component instanceof JTree
                || component instanceof JScrollBar
                || component instanceof JProgressBar);
    }
}
