package de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable;

import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.CellConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.ITConstraintsHelper;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.ITLabelConstraintsHelper;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * One row of an input table. A row either shows fixed cells, e.g. the column headings, or describes
 * the editable lines of a sub-table: addCell with a table name gives the editors of one line, and
 * the table creates one such line per row of the sub-table. The cells of a row are placed side by
 * side; their widths follow their width weights, so rows with equal weights line up as columns.
 */
public class ITTableRow extends JPanel {

    /**
     * Height of one line of cells in pixels.
     */
    static final int LINE_HEIGHT = 26;
    /**
     * Gap between two cells in pixels.
     */
    static final int GAP = 4;
    /**
     * Pixels per width unit that a row asks for.
     */
    static final int PIXELS_PER_UNIT = 2;
    /**
     * Width of the column at the end of each row that holds the remove button of a line.
     */
    static final int BUTTON_COLUMN_WIDTH = 26;

    /**
     * The cells of the row, line by line.
     */
    private final List<List<Cell>> lines = new ArrayList<>();
    /**
     * Laid out in the reserved column at the right end, vertically centred on the first line only.
     */
    private Component trailing;

    /**
     * A non-null table name marks this row as a line template; the fields below only matter then.
     */
    private String tableName;
    private CellConstraints lineConstraints;
    private int maxNumberOfLines;
    private boolean removable;
    private final List<ITConstraintsHelper> helpers = new ArrayList<>();

    public ITTableRow() {
        setLayout(new RowLayout());
        setOpaque(false);
    }

    /**
     * Adds a fixed cell, e.g. a column heading.
     */
    public void addCell(CellConstraints c, ITLabelConstraintsHelper label) {
        JComponent component = label.createLabel();
        addCell(c, component, label.getWidth(), label.getConstraints().getLines());
    }

    /**
     * Makes this row the description of the editable lines of a sub-table: every line gets one
     * editor per helper, in the given order.
     *
     * @param tableName the sub-table whose rows the lines edit
     * @param c the placement of the first editor; the others follow it
     * @param maxNumberOfLines the most lines the user can add
     * @param removable whether each line can be removed by the user
     * @param helpers the editors of a line
     */
    public void addCell(String tableName, CellConstraints c, int maxNumberOfLines, boolean removable,
                        ITConstraintsHelper... helpers) {
        this.tableName = tableName;
        this.lineConstraints = c;
        // At least one line can always be added, even for zero or negative input.
        this.maxNumberOfLines = Math.max(1, maxNumberOfLines);
        this.removable = removable;
        // A second call replaces the previous editors instead of appending to them.
        this.helpers.clear();
        this.helpers.addAll(Arrays.asList(helpers));
    }

    /**
     * Adds a cell with the given component, width weight and number of lines.
     */
    void addCell(CellConstraints c, Component component, int width, int cellLines) {
        // A new line starts when there is none yet, or when a row-start cell follows a non-empty
        // line; other cells join the last line.
        if (lines.isEmpty() || (c.isRowStart() && !lines.get(lines.size() - 1).isEmpty())) {
            lines.add(new ArrayList<>());
        }
        // The width weight multiplies the helper width, the weight and the column span, e.g. 10 ×
        // 1 × 2 = 20 units, or 40 px preferred. The cell height is the larger of its own lines and
        // the line span.
        lines.get(lines.size() - 1).add(new Cell(component, width * c.getWeightX() * c.getGridWidth(),
                Math.max(cellLines, c.getGridHeight())));
        // The component is also added to the panel so that Swing paints it and the layout receives
        // it.
        add(component);
    }

    /**
     * Sets the component shown in the column at the end of the row, e.g. a remove button.
     */
    void setTrailingComponent(Component component) {
        // The old trailing component is removed first, so at most one is ever shown.
        if (trailing != null) {
            remove(trailing);
        }
        trailing = component;
        if (component != null) {
            add(component);
        }
    }

    /**
     * Whether this row describes the editable lines of a sub-table.
     */
    public boolean isLineTemplate() {
        return tableName != null;
    }

    public String getTableName() {
        return tableName;
    }

    CellConstraints getLineConstraints() {
        return lineConstraints;
    }

    public int getMaxNumberOfLines() {
        return maxNumberOfLines;
    }

    public boolean isRemovable() {
        return removable;
    }

    List<ITConstraintsHelper> getHelpers() {
        return Collections.unmodifiableList(helpers);
    }

    /**
     * An empty row of the given number of lines, e.g. as space below the last line.
     */
    static ITTableRow createEmptyRow(int numberOfLines) {
        ITTableRow row = new ITTableRow();
        // Each requested line gives half a line height, rounded down, e.g. 3 lines give 26 × 3 / 2
        // = 39 px. Zero or less counts as one line, giving 13 px.
        row.add(Box.createRigidArea(new Dimension(0, LINE_HEIGHT * Math.max(1, numberOfLines) / 2)));
        return row;
    }

    /**
     * A cell of the row with its width weight and lines.
     */
    private static class Cell {

        private final Component component;
        private final int width;
        private final int lines;

        Cell(Component component, int width, int lines) {
            this.component = component;
            // A negative weight becomes 0, and the layout then gives the cell 0×0 bounds.
            this.width = Math.max(0, width);
            this.lines = Math.max(1, lines);
        }
    }

    /**
     * Places the cells of each line side by side: every cell gets its share of the width by its
     * weight, also when the row is narrower than it asks for; invisible cells take no space. The
     * last column is reserved for the trailing component.
     */
    private class RowLayout implements LayoutManager {

        @Override
        public void addLayoutComponent(String name, Component comp) {
            // cells are registered through addCell
        }

        @Override
        public void removeLayoutComponent(Component comp) {
            // cells stay registered; removed components are simply not shown
        }

        @Override
        public Dimension preferredLayoutSize(Container parent) {
            // An empty row has no cells, so its size comes from its spacer children, stacked
            // vertically.
            Insets insets = parent.getInsets();
            if (lines.isEmpty()) {
                // An empty row holds only spacers.
                int height = 0;
                for (Component component : parent.getComponents()) {
                    height += component.getPreferredSize().height;
                }
                return new Dimension(insets.left + insets.right, insets.top + insets.bottom + height);
            }
            // The width is taken from the widest line, e.g. cells of 20 and 30 units give 40 + 60
            // + 4 gap = 104 px, plus GAP and the button column gives 134 px.
            int width = 0;
            int height = 0;
            for (List<Cell> line : lines) {
                int lineWidth = 0;
                int cells = 0;
                for (Cell cell : line) {
                    if (cell.component.isVisible() && cell.width > 0) {
                        lineWidth += cell.width * PIXELS_PER_UNIT;
                        cells++;
                    }
                }
                lineWidth += Math.max(0, cells - 1) * GAP;
                width = Math.max(width, lineWidth);
                height += getLineHeight(line);
            }
            return new Dimension(insets.left + insets.right + width + GAP + BUTTON_COLUMN_WIDTH,
                    insets.top + insets.bottom + height);
        }

        @Override
        public Dimension minimumLayoutSize(Container parent) {
            // The minimum equals the preferred size. layoutContainer still copes with a narrower
            // row by shrinking the cells.
            return preferredLayoutSize(parent);
        }

        @Override
        public void layoutContainer(Container parent) {
            Insets insets = parent.getInsets();
            // This branch matches the empty-row case in preferredLayoutSize: spacers are stacked
            // at full width.
            if (lines.isEmpty()) {
                int y = insets.top;
                for (Component component : parent.getComponents()) {
                    int height = component.getPreferredSize().height;
                    component.setBounds(insets.left, y, parent.getWidth() - insets.left - insets.right, height);
                    y += height;
                }
                return;
            }
            // The button column and its gap are always kept free, even without a trailing
            // component, so that template rows and heading rows line up.
            int available = parent.getWidth() - insets.left - insets.right - GAP - BUTTON_COLUMN_WIDTH;
            int y = insets.top;
            for (List<Cell> line : lines) {
                int lineHeight = getLineHeight(line);
                int totalWeight = 0;
                int cells = 0;
                for (Cell cell : line) {
                    if (cell.component.isVisible() && cell.width > 0) {
                        totalWeight += cell.width;
                        cells++;
                    }
                }
                // Gaps come off first; if the row is too narrow, the cells share zero width rather
                // than a negative one.
                int space = Math.max(0, available - Math.max(0, cells - 1) * GAP);
                int x = insets.left;
                int used = 0;
                int weightSoFar = 0;
                for (Cell cell : line) {
                    // Hidden and zero-width cells do not move x and add no gap, so the visible
                    // cells close up.
                    if (!cell.component.isVisible() || cell.width == 0) {
                        cell.component.setBounds(x, y, 0, 0);
                        continue;
                    }
                    weightSoFar += cell.width;
                    // Cumulative rounding keeps the columns of rows with equal weights aligned.
                    int end = totalWeight == 0 ? 0 : (int) ((long) space * weightSoFar / totalWeight);
                    int width = end - used;
                    used = end;
                    // The cell height follows the cell's own lines, not the line height, so
                    // shorter cells sit at the top of their line.
                    int height = LINE_HEIGHT * cell.lines;
                    cell.component.setBounds(x, y, width, height);
                    x += width + GAP;
                }
                // The line height already includes GAP, which separates the lines vertically.
                y += lineHeight;
            }
            if (trailing != null) {
                Dimension size = trailing.getPreferredSize();
                // The trailing component is capped at one line height and centred in it, e.g. a
                // height of 20 gives a top offset of (26 − 20) / 2 = 3.
                int height = Math.min(LINE_HEIGHT, size.height);
                trailing.setBounds(parent.getWidth() - insets.right - BUTTON_COLUMN_WIDTH, insets.top
                        + (LINE_HEIGHT - height) / 2, BUTTON_COLUMN_WIDTH, height);
            }
        }

        private int getLineHeight(List<Cell> line) {
            int lineCount = 1;
            for (Cell cell : line) {
                lineCount = Math.max(lineCount, cell.lines);
            }
            // For example, a line with a 2-line cell is 26 × 2 + 4 = 56 px high.
            return LINE_HEIGHT * lineCount + GAP;
        }
    }
}
