package de.fentalia.vetmed.xbook.api.framework.swing.xComponents;

import de.fentalia.vetmed.xbook.api.framework.swing.table.CustomTableModel;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * The table of the listings. Rows are striped and the row under the mouse is highlighted in the
 * colours of the stylesheet. Every model gets an XTableSorter, which sorts numbers and dates by
 * value; sort order and row filter are kept when the model is replaced. Columns can be sized to
 * their content with adjustColumns.
 */
public class XTable extends JTable {

    /**
     * Example of the clamp: a 20 pixel column becomes 20 + 14 = 34, raised to 40; a 500 pixel
     * column becomes 514, cut to 400.
     */
    private static final int MIN_COLUMN_WIDTH = 40;
    private static final int MAX_COLUMN_WIDTH = 400;
    private static final int COLUMN_PADDING = 14;
    /**
     * adjustColumns measures at most this many rows, so large listings stay fast.
     */
    private static final int MAX_MEASURED_ROWS = 500;

    /**
     * Sort keys of the last sorted model; reapplied to a later model with enough columns, also
     * after an empty model was set in between.
     */
    private List<? extends RowSorter.SortKey> lastSortKeys;
    /**
     * -1 means no row is hovered; rowAtPoint also returns -1 below the last row.
     */
    private int hoveredRow = -1;

    public XTable() {
        this(new CustomTableModel(null, 0));
    }

    public XTable(TableModel model) {
        super(model);
        setFont(Fonts.FONT_STANDARD);
        getTableHeader().setFont(Fonts.FONT_STANDARD_BOLD);
        // Column order stays as in the model.
        getTableHeader().setReorderingAllowed(false);
        setRowHeight(22);
        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 0));
        // With few rows, the table still fills the viewport, so the area below the rows is the
        // table's own.
        setFillsViewportHeight(true);
        // Columns keep the widths adjustColumns gives them; a wide table scrolls horizontally.
        setAutoResizeMode(AUTO_RESIZE_OFF);

        MouseAdapter hoverTracker = new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                setHoveredRow(rowAtPoint(e.getPoint()));
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setHoveredRow(-1);
            }
        };
        addMouseMotionListener(hoverTracker);
        addMouseListener(hoverTracker);
    }

    /**
     * Sets the model and gives it a new XTableSorter. JTable's constructor calls this as well.
     */
    @Override
    public void setModel(TableModel model) {
        // JTable's constructor calls this before this class's field initialisers run, and on that
        // first call there is no old sorter.
        RowSorter<? extends TableModel> oldSorter = getRowSorter();
        RowFilter<? super TableModel, ? super Integer> filter = null;
        if (oldSorter instanceof XTableSorter) {
            filter = ((XTableSorter) oldSorter).getRowFilter();
            // An empty key list is not stored, so an earlier sort order survives models that were
            // never sorted.
            if (!oldSorter.getSortKeys().isEmpty()) {
                // Copied so the keys no longer depend on the discarded sorter.
                lastSortKeys = new ArrayList<>(oldSorter.getSortKeys());
            }
        }

        // The new sorter is built after this call, on the model the table now holds.
        super.setModel(model);

        XTableSorter sorter = new XTableSorter(model);
        // setSortKeys throws for a column beyond the model. Keys that do not fit are kept for a
        // later model with enough columns.
        if (lastSortKeys != null && fitsModel(lastSortKeys, model)) {
            sorter.setSortKeys(lastSortKeys);
        }
        // The old filter is carried over unchanged; null means no filter.
        sorter.setRowFilter(filter);
        setRowSorter(sorter);
    }

    private boolean fitsModel(List<? extends RowSorter.SortKey> keys, TableModel model) {
        for (RowSorter.SortKey key : keys) {
            if (key.getColumn() >= model.getColumnCount()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets every column to the width of its widest header or cell, within 40 to 400 pixels. Call it
     * on the event thread after the data has been set.
     */
    public void adjustColumns() {
        // Example: a listing of 2000 rows has only its first 500 shown rows measured.
        int measuredRows = Math.min(getRowCount(), MAX_MEASURED_ROWS);
        for (int column = 0; column < getColumnCount(); column++) {
            TableColumn tableColumn = getColumnModel().getColumn(column);

            TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer();
            if (headerRenderer == null) {
                headerRenderer = getTableHeader().getDefaultRenderer();
            }
            // Row -1 tells the renderer that it is drawing a header, not a cell.
            Component header = headerRenderer.getTableCellRendererComponent(this, tableColumn.getHeaderValue(), false, false, -1, column);
            int width = header.getPreferredSize().width;

            for (int row = 0; row < measuredRows; row++) {
                // Uses the overridden prepareRenderer, so each cell is measured with the table's
                // font and text. Rows are view rows, so sorting and filtering decide which ones
                // are measured.
                Component cell = prepareRenderer(getCellRenderer(row, column), row, column);
                width = Math.max(width, cell.getPreferredSize().width);
            }

            width = Math.max(MIN_COLUMN_WIDTH, Math.min(MAX_COLUMN_WIDTH, width + COLUMN_PADDING));
            tableColumn.setPreferredWidth(width);
        }
        // Lets the scroll pane pick up the new preferred width.
        revalidate();
        repaint();
    }

    /**
     * A table narrower than its scroll pane is stretched to the pane's width; a wider one keeps its
     * column widths and scrolls.
     */
    @Override
    public boolean getScrollableTracksViewportWidth() {
        Container parent = getParent();
        if (parent instanceof JViewport) {
            // getPreferredSize is the sum of the column widths, because auto-resize is off.
            return getPreferredSize().width < parent.getWidth();
        }
        return super.getScrollableTracksViewportWidth();
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component component = super.prepareRenderer(renderer, row, column);
        // Stripes follow view rows, so they keep alternating after sorting or filtering.
        boolean light = row % 2 == 0;
        // A selected row keeps its selection colour even under the mouse.
        if (isRowSelected(row)) {
            component.setBackground(light ? Colors.TABLE_LINE_SELECTED_COLOR_LIGHT : Colors.TABLE_LINE_SELECTED_COLOR_DARK);
        } else if (row == hoveredRow) {
            component.setBackground(Colors.TABLE_LINE_HOVERED_COLOR);
        } else {
            component.setBackground(light ? Colors.TABLE_LINE_LIGHT : Colors.TABLE_LINE_DARK);
        }
        // All row colours are light, so the text stays in the table's normal colour.
        component.setForeground(getForeground());
        return component;
    }

    private void setHoveredRow(int row) {
        if (row != hoveredRow) {
            // Repaints only when the hovered row changes, not on every mouse move.
            hoveredRow = row;
            repaint();
        }
    }

    /**
     * The row sorter of an XTable. Cells are compared by value: two numbers numerically, two dates
     * (dd.MM.yyyy or yyyy-MM-dd) chronologically, anything else as text in the order of the
     * current language, ignoring case. Numbers come before all other values, and dates before text.
     */
    public static class XTableSorter extends TableRowSorter<TableModel> {

        private ValueComparator comparator;

        public XTableSorter(TableModel model) {
            super(model);
        }

        @Override
        public Comparator<?> getComparator(int column) {
            // One comparator instance serves every column.
            if (comparator == null) {
                comparator = new ValueComparator();
            }
            return comparator;
        }
    }

    /**
     * Compares cell values as described at XTableSorter.
     */
    private static class ValueComparator implements Comparator<Object> {

        private final Collator collator;

        ValueComparator() {
            collator = Collator.getInstance();
            // Secondary strength ignores case but not accents: "a" equals "A", yet differs from
            // "ä".
            collator.setStrength(Collator.SECONDARY);
        }

        @Override
        public int compare(Object o1, Object o2) {
            // null sorts like empty text, which comes after all numbers and dates and first among
            // the text values.
            String s1 = o1 == null ? "" : o1.toString().trim();
            String s2 = o2 == null ? "" : o2.toString().trim();

            Double d1 = parseNumber(s1);
            Double d2 = parseNumber(s2);
            if (d1 != null && d2 != null) {
                return Double.compare(d1, d2);
            }
            // Mixed pairs always put the number first, so numbers, dates and text form three
            // consistent blocks.
            if (d1 != null || d2 != null) {
                return d1 != null ? -1 : 1;
            }

            Date date1 = parseDate(s1);
            Date date2 = parseDate(s2);
            if (date1 != null && date2 != null) {
                return date1.compareTo(date2);
            }
            if (date1 != null || date2 != null) {
                return date1 != null ? -1 : 1;
            }

            return collator.compare(s1, s2);
        }

        private Double parseNumber(String s) {
            if (s.isEmpty()) {
                return null;
            }
            try {
                // A comma counts as the decimal point, so "3,5" is 3.5, while "1.234,5" is no
                // number and sorts as text. Double.valueOf also reads "1e3", "NaN" and "Infinity"
                // as numbers.
                return Double.valueOf(s.replace(',', '.'));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        private Date parseDate(String s) {
            String pattern;
            // The full match matters because SimpleDateFormat.parse ignores trailing text.
            if (s.matches("\\d{1,2}\\.\\d{1,2}\\.\\d{4}")) {
                pattern = "dd.MM.yyyy";
            } else if (s.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
                pattern = "yyyy-MM-dd";
            } else {
                return null;
            }
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                // Strict parsing makes "31.02.2021" no date, so it sorts as text.
                format.setLenient(false);
                return format.parse(s);
            } catch (ParseException e) {
                return null;
            }
        }
    }
}
