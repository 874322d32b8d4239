package de.fentalia.vetmed.xbook.api.framework.swing.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout manager that stacks the visible components from top to bottom in the order they were
 * added. Every component gets the full inner width of the container and its preferred height.
 * Constraints passed when adding (for example BorderLayout names) are ignored.
 */
public class StackLayout implements LayoutManager {

    @Override
    public void addLayoutComponent(String name, Component comp) {
        // The order of the container's components is the only thing that counts.
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        // Nothing is stored per component.
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            return layoutSize(parent, true);
        }
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            return layoutSize(parent, false);
        }
    }

    /**
     * Width is the widest component, height the sum of all heights, both plus the insets.
     */
    private Dimension layoutSize(Container parent, boolean preferred) {
        int width = 0;
        int height = 0;
        for (Component component : parent.getComponents()) {
            if (!component.isVisible()) {
                continue;
            }
            Dimension size = preferred ? component.getPreferredSize() : component.getMinimumSize();
            width = Math.max(width, size.width);
            // Heights are summed with no gaps between the components.
            height += size.height;
        }
        Insets insets = parent.getInsets();
        return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
    }

    @Override
    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            // Never negative, even when the insets exceed the container's width.
            int width = Math.max(0, parent.getWidth() - insets.left - insets.right);
            int y = insets.top;
            for (Component component : parent.getComponents()) {
                if (!component.isVisible()) {
                    continue;
                }
                // The width is set first, so components whose height depends on their width (wrapping
                // text, wrap layouts) report the height for the width they really get.
                if (component.getWidth() != width) {
                    component.setSize(width, component.getHeight());
                }
                // The preferred height is used as is; components are not shrunk to fit the
                // container's height.
                int height = component.getPreferredSize().height;
                component.setBounds(insets.left, y, width, height);
                y += height;
            }
        }
    }
}
