package de.fentalia.vetmed.xbook.api.framework.swing.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * A grid whose number of columns follows the width of the container. All cells have the same
 * size: the given cell size, enlarged to the largest preferred size of the visible components.
 * Components fill the cells left to right and wrap into a new row when the next cell would not fit.
 */
public class DynamicGridLayout implements LayoutManager {

    private final int cellWidth;
    private final int cellHeight;

    /**
     * Height last reported as preferred; a layout that needs another height asks for a new layout.
     */
    private int reportedHeight = -1;

    /**
     * @param minimumCellSize the smallest size of a cell
     */
    public DynamicGridLayout(Dimension minimumCellSize) {
        this(minimumCellSize.width, minimumCellSize.height);
    }

    /**
     * @param minimumCellWidth the smallest width of a cell
     * @param minimumCellHeight the smallest height of a cell
     */
    public DynamicGridLayout(int minimumCellWidth, int minimumCellHeight) {
        // At least 1, so the column count never divides by zero.
        this.cellWidth = Math.max(1, minimumCellWidth);
        this.cellHeight = Math.max(1, minimumCellHeight);
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
        // Cells are filled in the order of the container's components.
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        // Nothing is stored per component.
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            Dimension preferred = layoutSize(parent, true);
            // Remembered so layoutContainer can tell when its rows need another height.
            reportedHeight = preferred.height;
            return preferred;
        }
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            // Minimum sizes here; preferred sizes are used for the actual layout.
            Dimension cell = getCellSize(parent, false);
            Insets insets = parent.getInsets();
            int count = countVisible(parent);
            // At least one column must fit; the height is that of a single column then.
            return new Dimension(cell.width + insets.left + insets.right,
                    cell.height * count + insets.top + insets.bottom);
        }
    }

    @Override
    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            Dimension cell = getCellSize(parent, true);
            // Inner width 350 with 100 pixel cells gives 3 columns. There are never more columns
            // than visible components and never fewer than 1.
            int columns = getColumns(parent.getWidth() - insets.left - insets.right, cell.width, countVisible(parent));

            int index = 0;
            for (Component component : parent.getComponents()) {
                if (!component.isVisible()) {
                    continue;
                }
                // Visible components fill the grid row by row; hidden ones take no cell.
                int column = index % columns;
                int row = index / columns;
                component.setBounds(insets.left + column * cell.width, insets.top + row * cell.height, cell.width, cell.height);
                index++;
            }

            // The number of rows depends on the width, which may only now be known.
            int needed = layoutSize(parent, true).height;
            // Only once a preferred size has been reported. The revalidate is posted for later
            // rather than run inside the current layout.
            if (reportedHeight >= 0 && needed != reportedHeight && parent instanceof JComponent) {
                reportedHeight = needed;
                SwingUtilities.invokeLater(((JComponent) parent)::revalidate);
            }
        }
    }

    private Dimension layoutSize(Container parent, boolean preferred) {
        Insets insets = parent.getInsets();
        Dimension cell = getCellSize(parent, preferred);
        int count = countVisible(parent);

        // Without a known width every component is placed in one row.
        int availableWidth = parent.getWidth() > 0 ? parent.getWidth() - insets.left - insets.right : Integer.MAX_VALUE;
        int columns = getColumns(availableWidth, cell.width, count);
        // Rounds up: 7 components in 3 columns need 3 rows, and no components need no rows.
        int rows = count == 0 ? 0 : (count + columns - 1) / columns;

        return new Dimension(columns * cell.width + insets.left + insets.right,
                rows * cell.height + insets.top + insets.bottom);
    }

    private int getColumns(int availableWidth, int width, int count) {
        int columns = availableWidth / width;
        columns = Math.min(columns, Math.max(1, count));
        return Math.max(1, columns);
    }

    /**
     * Every cell is as large as the largest visible component in each dimension, and at least the
     * given minimum.
     */
    private Dimension getCellSize(Container parent, boolean preferred) {
        int width = cellWidth;
        int height = cellHeight;
        for (Component component : parent.getComponents()) {
            if (!component.isVisible()) {
                continue;
            }
            Dimension size = preferred ? component.getPreferredSize() : component.getMinimumSize();
            width = Math.max(width, size.width);
            height = Math.max(height, size.height);
        }
        return new Dimension(width, height);
    }

    private int countVisible(Container parent) {
        int count = 0;
        for (Component component : parent.getComponents()) {
            if (component.isVisible()) {
                count++;
            }
        }
        return count;
    }
}
