package de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataColumn;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.datatype.DataTableOld;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.CellConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.ITConstraintsHelper;
import de.fentalia.vetmed.xbook.api.gui.content.Content;
import de.fentalia.vetmed.xbook.api.gui.sidebar.SidebarPanel;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntryRoot;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * An editable table inside an entry mask, for the rows of a sub-table of the entry (e.g. the baths
 * of a desalination). Subclasses add rows: fixed rows such as the headings, and one row describing
 * the editors of a line of the sub-table. The table shows one line per stored row plus the lines
 * the user adds; saving writes every line that is not empty as a row of the sub-table.
 */
public abstract class ITTable extends JPanel {

    protected final AbstractEntryRoot entry;
    private final List<LineGroup> groups = new ArrayList<>();
    /**
     * Optional; while it is null, getting the focus only shows the column help.
     */
    private Runnable focusHandler;
    /**
     * Mirrors setEnabled, so lines added later take the same state through updateEnabled.
     */
    private boolean editable = true;

    public ITTable(AbstractEntryRoot entry) {
        this.entry = entry;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBackground(Colors.CONTENT_BACKGROUND);
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    }

    /**
     * Adds a row below the rows added so far. A row describing the lines of a sub-table is shown
     * as its lines, starting with one empty line.
     */
    public void addRow(ITTableRow row) {
        // A line template is never shown itself; its LineGroup shows lines built from it.
        if (row.isLineTemplate()) {
            LineGroup group = new LineGroup(row);
            groups.add(group);
            add(group);
        } else {
            row.setAlignmentX(Component.LEFT_ALIGNMENT);
            add(row);
        }
        revalidate();
    }

    /**
     * An empty row of the given number of lines, e.g. as space below the last line.
     */
    public ITTableRow getEmptyRow(int numberOfLines) {
        return ITTableRow.createEmptyRow(numberOfLines);
    }

    /**
     * Sets what happens when an editor of the table gets the focus.
     */
    public void setFocusHandler(Runnable focusHandler) {
        this.focusHandler = focusHandler;
    }

    /**
     * Fills the lines from the rows of the sub-tables in the data set, one line per row, followed
     * by an empty line if there is room for it.
     */
    public void load(DataSetOld data) {
        for (LineGroup group : groups) {
            // Old lines are dropped first, so loading twice does not duplicate lines.
            group.removeAllLines();
            for (DataRow row : data.getOrCreateDataTable(group.template.getTableName())) {
                // Once the template's maximum is reached, addLine returns the last line again, so
                // each further row is loaded into that same line.
                group.addLine().load(row);
            }
            // An empty line is added only when no rows were loaded.
            if (group.lines.isEmpty()) {
                group.addLine();
            }
        }
    }

    /**
     * Writes every line that is not empty as a row of its sub-table in the data set.
     */
    public void save(DataSetOld data) {
        for (LineGroup group : groups) {
            DataTableOld table = data.getOrCreateDataTable(group.template.getTableName());
            for (Line line : group.lines) {
                // Empty lines are skipped, so a blank line left for input is never saved as a row.
                if (!line.isEmpty()) {
                    // Rows are appended to the table as it is; rows already in it are kept.
                    table.add(line.toDataRow(group.template.getTableName()));
                }
            }
        }
    }

    /**
     * Removes all lines and leaves one empty line per sub-table.
     */
    public void clear() {
        for (LineGroup group : groups) {
            group.removeAllLines();
            // Each group always keeps one empty line to type into.
            group.addLine();
        }
    }

    /**
     * Whether no line holds any input.
     */
    public boolean isEmpty() {
        for (LineGroup group : groups) {
            for (Line line : group.lines) {
                if (!line.isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The number of lines holding input.
     */
    public int getNumberOfFilledLines() {
        int count = 0;
        for (LineGroup group : groups) {
            for (Line line : group.lines) {
                if (!line.isEmpty()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * The components of all lines that can take the focus.
     */
    public ArrayList<Component> getFocusableComponents() {
        ArrayList<Component> components = new ArrayList<>();
        for (LineGroup group : groups) {
            for (Line line : group.lines) {
                for (ITConstraintsHelper.Cell cell : line.cells) {
                    // Hidden editors are left out of the focus order.
                    if (cell.getComponent().isVisible()) {
                        components.add(cell.getComponent());
                    }
                }
            }
            // The add button comes after the lines of its group, so tabbing reaches it last.
            components.add(group.addButton);
        }
        return components;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editable = enabled;
        for (LineGroup group : groups) {
            group.updateEnabled();
        }
    }

    private void addFocusHandling(Component component) {
        addFocusHandling(component, null);
    }

    /**
     * Runs the focus handler when the component or one of its children gets the focus, and then
     * shows the given help, if any, in the sidebar.
     */
    private void addFocusHandling(Component component, SidebarPanel help) {
        component.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                if (focusHandler != null) {
                    focusHandler.run();
                }
                if (help != null) {
                    Content.setSidebar(help);
                }
            }
        });
        // Recurses into containers, so composite editors report focus from any inner field.
        // Children added later get no listener.
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                addFocusHandling(child, help);
            }
        }
    }

    /**
     * The help of a column of a sub-table: its name and its table sidebar text; null if the column
     * has no such text.
     */
    private static SidebarPanel getHelp(ColumnType columnType) {
        // Without a table sidebar text there is no help, and the sidebar keeps what it showed
        // before.
        if (columnType.getTableSidebarText() == null) {
            return null;
        }
        SidebarPanel help = new SidebarPanel();
        help.addTitle(Loc.get("INPUT_FIELD"));
        help.addSubTitle(columnType.getDisplayName());
        help.addTextBlock(columnType.getTableSidebarText());
        return help;
    }

    /**
     * The lines of one sub-table and the button adding a line.
     */
    private class LineGroup extends JPanel {

        private final ITTableRow template;
        private final List<Line> lines = new ArrayList<>();
        private final JPanel linesPanel = new JPanel();
        private final JButton addButton = new JButton("+");

        LineGroup(ITTableRow template) {
            super(new BorderLayout());
            this.template = template;
            setOpaque(false);
            setAlignmentX(Component.LEFT_ALIGNMENT);
            linesPanel.setLayout(new BoxLayout(linesPanel, BoxLayout.Y_AXIS));
            linesPanel.setOpaque(false);
            add(BorderLayout.CENTER, linesPanel);
            addButton.setMargin(new Insets(0, 6, 0, 6));
            addButton.setToolTipText(Loc.get("ADD_LINE"));
            addButton.addActionListener(e -> {
                addLine();
                // This is the new line, or the last existing line if the maximum was already
                // reached.
                Line line = lines.get(lines.size() - 1);
                // A template without helpers gives lines without cells, and then there is nothing
                // to focus.
                if (!line.cells.isEmpty()) {
                    line.firstVisibleComponent().requestFocusInWindow();
                }
            });
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            buttonPanel.setOpaque(false);
            buttonPanel.add(addButton);
            add(BorderLayout.SOUTH, buttonPanel);
            addFocusHandling(addButton);
            addLine();
        }

        Line addLine() {
            // At the maximum, no line is added and the last line is returned instead.
            if (lines.size() >= template.getMaxNumberOfLines()) {
                return lines.get(lines.size() - 1);
            }
            Line line = new Line(this);
            lines.add(line);
            linesPanel.add(line.row);
            // Checked again, because the add button is disabled once the maximum is reached.
            updateEnabled();
            revalidateTable();
            return line;
        }

        void removeLine(Line line) {
            lines.remove(line);
            linesPanel.remove(line.row);
            // Removing the last line adds a fresh empty one, so the group is not left without
            // lines.
            if (lines.isEmpty()) {
                addLine();
            }
            updateEnabled();
            revalidateTable();
        }

        void removeAllLines() {
            // Leaves the group without lines; load and clear add one afterwards.
            lines.clear();
            linesPanel.removeAll();
            revalidateTable();
        }

        void updateEnabled() {
            addButton.setEnabled(editable && lines.size() < template.getMaxNumberOfLines());
            for (Line line : lines) {
                line.setEnabled(editable);
            }
        }

        private void revalidateTable() {
            ITTable.this.revalidate();
            ITTable.this.repaint();
        }
    }

    /**
     * One line of a sub-table: one editor per helper of the template and, if lines are removable,
     * a button removing the line. A loaded line keeps its stored row, so columns without an editor
     * (e.g. the id) are written back unchanged.
     */
    private class Line {

        private final ITTableRow row = new ITTableRow();
        private final List<ITConstraintsHelper.Cell> cells = new ArrayList<>();
        private final JButton removeButton;
        private DataRow loadedRow;

        Line(LineGroup group) {
            CellConstraints constraints = group.template.getLineConstraints();
            row.setAlignmentX(Component.LEFT_ALIGNMENT);
            boolean first = true;
            for (ITConstraintsHelper helper : group.template.getHelpers()) {
                ITConstraintsHelper.Cell cell = helper.createCell();
                cells.add(cell);
                // Only the first cell uses the template's constraints unchanged. Later cells get a
                // copy with 1 in place of the second value.
                CellConstraints placement = first ? constraints
                        : new CellConstraints(constraints.getWeightX(), 1, constraints.getGridY(),
                        constraints.getGridWidth(), constraints.getGridHeight());
                first = false;
                row.addCell(placement, cell.getComponent(), helper.getConstraints().getWidth(),
                        helper.getConstraints().getLines());
                // Each editor gets the help of its own column.
                addFocusHandling(cell.getComponent(), getHelp(cell.getColumnType()));
            }
            if (group.template.isRemovable()) {
                removeButton = new JButton("x");
                removeButton.setMargin(new Insets(0, 2, 0, 2));
                removeButton.setToolTipText(Loc.get("REMOVE_LINE"));
                removeButton.addActionListener(e -> group.removeLine(this));
                row.setTrailingComponent(removeButton);
            } else {
                removeButton = null;
            }
        }

        Component firstVisibleComponent() {
            for (ITConstraintsHelper.Cell cell : cells) {
                if (cell.getComponent().isVisible()) {
                    return cell.getComponent();
                }
            }
            // If no cell is visible, the first cell is used. Callers must make sure cells is not
            // empty.
            return cells.get(0).getComponent();
        }

        void load(DataRow dataRow) {
            // Kept for toDataRow, which writes back the columns that have no editor.
            loadedRow = dataRow;
            for (ITConstraintsHelper.Cell cell : cells) {
                cell.setValue(dataRow.get(cell.getColumnType()));
            }
        }

        boolean isEmpty() {
            for (ITConstraintsHelper.Cell cell : cells) {
                if (!cell.isEmpty()) {
                    return false;
                }
            }
            return true;
        }

        DataRow toDataRow(String tableName) {
            DataRow dataRow = new DataRow(tableName);
            // A column with an editor is never copied from the loaded row. If its editor gives
            // null, the column is left out of the saved row.
            Set<String> editedColumns = new HashSet<>();
            for (ITConstraintsHelper.Cell cell : cells) {
                editedColumns.add(cell.getColumnType().getColumnName());
            }
            if (loadedRow != null) {
                // A line added by the user has no loaded row, so only its edited columns are
                // written.
                for (DataColumn column : loadedRow.iterator()) {
                    if (!editedColumns.contains(column.getColumnName())) {
                        dataRow.put(column.getColumnName(), column.getValue());
                    }
                }
            }
            for (ITConstraintsHelper.Cell cell : cells) {
                String value = cell.getValue();
                if (value != null) {
                    dataRow.put(cell.getColumnType(), value);
                }
            }
            return dataRow;
        }

        void setEnabled(boolean enabled) {
            for (ITConstraintsHelper.Cell cell : cells) {
                cell.setEnabled(enabled);
            }
            // Lines of non-removable templates have no remove button.
            if (removeButton != null) {
                removeButton.setEnabled(enabled);
            }
        }
    }
}
