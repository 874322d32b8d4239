package de.fentalia.vetmed.xbook.api.framework.swing.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A flow layout that wraps its components into further rows when the container is too narrow, and
 * reports a preferred size that contains all those rows. A plain FlowLayout always reports a single
 * row, so wrapped components would be cut off.
 */
public class WrapLayout extends FlowLayout {

    /**
     * Left-aligned rows with the default gaps of 5 pixels.
     */
    public WrapLayout() {
        super(FlowLayout.LEFT);
    }

    /**
     * Height last reported as preferred; a layout that needs another height asks for a new layout.
     */
    private int reportedHeight = -1;

    @Override
    public Dimension preferredLayoutSize(Container target) {
        // Remembered so layoutContainer can tell when its rows need another height.
        Dimension preferred = layoutSize(target, true);
        reportedHeight = preferred.height;
        return preferred;
    }

    @Override
    public Dimension minimumLayoutSize(Container target) {
        Dimension minimum = layoutSize(target, false);
        // Reported narrower than the widest row by one gap and a pixel: with a gap of 5 that is 6
        // pixels less.
        minimum.width -= getHgap() + 1;
        return minimum;
    }

    /**
     * Lays the components out and, when the rows now need another height than the one last
     * reported as preferred, asks the parents to lay out again. This happens when the container
     * gets its real width only during the layout.
     */
    @Override
    public void layoutContainer(Container target) {
        super.layoutContainer(target);
        int needed = layoutSize(target, true).height;
        // Only once a preferred size has been reported. The revalidate is posted for later rather
        // than run inside the current layout.
        if (reportedHeight >= 0 && needed != reportedHeight && target instanceof JComponent) {
            reportedHeight = needed;
            SwingUtilities.invokeLater(((JComponent) target)::revalidate);
        }
    }

    /**
     * Fills rows up to the width available to the target and returns the size of all rows.
     */
    private Dimension layoutSize(Container target, boolean preferred) {
        synchronized (target.getTreeLock()) {
            // Use the width of the nearest ancestor that has already been sized.
            Container sized = target;
            while (sized.getWidth() == 0 && sized.getParent() != null) {
                sized = sized.getParent();
            }
            int targetWidth = sized.getWidth();
            // With no sized ancestor the width is unbounded, so all components go into one row.
            if (targetWidth == 0) {
                targetWidth = Integer.MAX_VALUE;
            }

            int hgap = getHgap();
            int vgap = getVgap();
            Insets insets = target.getInsets();
            int horizontalInsetsAndGap = insets.left + insets.right + hgap * 2;
            // Room for the rows: an ancestor 400 pixels wide, with no insets and gaps of 5, leaves
            // 390.
            int maxWidth = targetWidth - horizontalInsetsAndGap;

            Dimension size = new Dimension(0, 0);
            int rowWidth = 0;
            int rowHeight = 0;

            for (Component component : target.getComponents()) {
                if (!component.isVisible()) {
                    continue;
                }
                Dimension d = preferred ? component.getPreferredSize() : component.getMinimumSize();
                // A new row starts only when the current one already holds a component, so a
                // component wider than maxWidth still gets a row of its own.
                if (rowWidth > 0 && rowWidth + hgap + d.width > maxWidth) {
                    addRow(size, rowWidth, rowHeight);
                    rowWidth = 0;
                    rowHeight = 0;
                }
                if (rowWidth > 0) {
                    rowWidth += hgap;
                }
                rowWidth += d.width;
                rowHeight = Math.max(rowHeight, d.height);
            }
            // The last row is added after the loop; with no visible component it adds height 0.
            addRow(size, rowWidth, rowHeight);

            size.width += horizontalInsetsAndGap;
            // A vertical gap above and below all rows, as FlowLayout places them.
            size.height += insets.top + insets.bottom + vgap * 2;

            // Inside a scroll pane the panel must be allowed to become narrower again when the
            // view shrinks.
            if (SwingUtilities.getAncestorOfClass(JScrollPane.class, target) != null && target.isValid()) {
                size.width -= hgap + 1;
            }
            return size;
        }
    }

    private void addRow(Dimension size, int rowWidth, int rowHeight) {
        size.width = Math.max(size.width, rowWidth);
        // The vertical gap goes only between rows, not before the first.
        if (size.height > 0) {
            size.height += getVgap();
        }
        size.height += rowHeight;
    }
}
