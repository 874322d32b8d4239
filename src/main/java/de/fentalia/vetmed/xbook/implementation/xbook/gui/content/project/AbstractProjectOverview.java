package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.project;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;
import de.fentalia.vetmed.xbook.api.exception.NoRightException;
import de.fentalia.vetmed.xbook.api.exception.NotConnectedException;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XImageButton;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTitle;
import de.fentalia.vetmed.xbook.api.gui.content.AbstractContent;
import de.fentalia.vetmed.xbook.api.gui.content.ButtonPanel;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.api.gui.sidebar.SidebarPanel;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Images;
import de.fentalia.vetmed.xbook.api.helper.ComponentHelper;
import de.fentalia.vetmed.xbook.implementation.xbook.controller.AbstractController;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Overview of the projects of the logged in user, one table row per project. Books add columns
 * after the project name and at the end through custom rows. A double click, or the open button,
 * loads the project; further buttons create, edit and delete projects.
 */
public abstract class AbstractProjectOverview extends AbstractContent {

    private static final Logger logger = LogManager.getLogger(AbstractProjectOverview.class);

    /**
     * Used for the name column and also passed as prefSize to getCustomRowsAfterProjectName.
     */
    private static final int NAME_COLUMN_WIDTH = 300;

    /** The projects shown, in table model order. */
    protected ArrayList<ProjectDataSet> projects = new ArrayList<>();

    /** The indices (into {@link #projects}) of the selected projects. */
    protected ArrayList<Integer> currentSelected = new ArrayList<>();

    protected XImageButton deleteButton;

    private JTable projectTable;

    public AbstractProjectOverview() {
        init();
    }

    /**
     * Adds the cells of the custom columns at the end of every project's row. The map holds a list
     * for every shown project.
     */
    protected abstract void addCustomRows(HashMap<Key, ArrayList<CustomRow>> arrayListHashMap);

    /**
     * The custom columns at the end of the table; their labels and widths make the headers.
     */
    public abstract ArrayList<CustomRow> getCustomRows();

    /**
     * Adds the cells of the columns directly after the project name. The map holds a list for
     * every shown project.
     */
    protected abstract void addCustomRowsAfterProjectName(HashMap<Key, ArrayList<CustomRow>> hashMap);

    /**
     * The columns directly after the project name, as the given project shows them (null when
     * there is no project); their labels and widths make the headers.
     */
    public abstract ArrayList<CustomRow> getCustomRowsAfterProjectName(ProjectDataSet project, int prefSize);

    @Override
    protected JPanel getContent() {
        JPanel wrapper = new JPanel(new BorderLayout());
        wrapper.add(BorderLayout.NORTH, ComponentHelper.wrapComponent(new XTitle(Loc.get("PROJECT_OVERVIEW")), 0, 0, 10, 0));

        // Projects are loaded before the table is built, since the headers and the cell maps
        // depend on them. If loading fails, the table has no rows.
        loadProjects();
        projectTable = createProjectTable();
        JScrollPane scrollPane = new JScrollPane(projectTable);
        wrapper.add(BorderLayout.CENTER, scrollPane);

        ComponentHelper.colorAllChildren(wrapper, Colors.CONTENT_BACKGROUND, true);
        return wrapper;
    }

    private void loadProjects() {
        try {
            projects = controller().getProjects();
        } catch (NotLoggedInException | StatementNotExecutedException e) {
            logger.error(e);
            Footer.displayError(Loc.get("ERROR_WHILE_LOADING_PROJECTS"));
            projects = new ArrayList<>();
        }
    }

    /**
     * Builds the table: project name, the columns after the name, then the custom columns. A
     * column label that occurs several times in a project's rows shows all values, comma
     * separated.
     */
    private JTable createProjectTable() {
        // The headers of these columns come from the first project only. Cells of the other
        // projects are matched to them by label. With no projects, the subclass receives null.
        ArrayList<CustomRow> afterNameColumns = getCustomRowsAfterProjectName(
                projects.isEmpty() ? null : projects.get(0), NAME_COLUMN_WIDTH);
        ArrayList<CustomRow> endColumns = getCustomRows();

        // Every project key gets an empty list in advance, so subclasses can add to map.get(key)
        // without creating lists. Projects with equal keys share one list.
        HashMap<Key, ArrayList<CustomRow>> afterNameCells = createEmptyCellMap();
        addCustomRowsAfterProjectName(afterNameCells);
        HashMap<Key, ArrayList<CustomRow>> endCells = createEmptyCellMap();
        addCustomRows(endCells);

        ArrayList<String> headers = new ArrayList<>();
        ArrayList<Integer> widths = new ArrayList<>();
        headers.add(Loc.get("PROJECT_NAME"));
        widths.add(NAME_COLUMN_WIDTH);
        for (CustomRow column : afterNameColumns) {
            headers.add(column.getLabel());
            widths.add(column.getWidth());
        }
        for (CustomRow column : endColumns) {
            headers.add(column.getLabel());
            widths.add(column.getWidth());
        }

        // Cells are read-only, so a double click reaches the mouse listener that opens the project
        // instead of starting an edit.
        DefaultTableModel model = new DefaultTableModel(headers.toArray(new String[0]), 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        // Rows are added in the order of projects, so a model row index is an index into projects.
        for (ProjectDataSet project : projects) {
            ArrayList<String> row = new ArrayList<>();
            row.add(project.getProjectName());
            addCellValues(row, afterNameColumns, afterNameCells.get(project.getProjectKey()));
            addCellValues(row, endColumns, endCells.get(project.getProjectKey()));
            model.addRow(row.toArray());
        }

        JTable table = new JTable(model);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setFillsViewportHeight(true);
        for (int i = 0; i < widths.size(); i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(widths.get(i));
        }
        // getSelectedRows gives view indices. These equal indices into projects only while the
        // table has no sorter or filter. The list is rebuilt on every selection change.
        table.getSelectionModel().addListSelectionListener(e -> {
            currentSelected.clear();
            for (int row : table.getSelectedRows()) {
                currentSelected.add(row);
            }
        });
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // rowAtPoint gives -1 below the last row, so a double click on the empty area
                // opens nothing.
                if (e.getClickCount() == 2 && table.rowAtPoint(e.getPoint()) >= 0) {
                    openProject(projects.get(table.rowAtPoint(e.getPoint())));
                }
            }
        });
        return table;
    }

    private HashMap<Key, ArrayList<CustomRow>> createEmptyCellMap() {
        HashMap<Key, ArrayList<CustomRow>> cells = new HashMap<>();
        for (ProjectDataSet project : projects) {
            cells.put(project.getProjectKey(), new ArrayList<>());
        }
        return cells;
    }

    /**
     * Adds one cell per column, in column order. Cells with the same label are joined: "A" and "B"
     * under "Site" give "A, B". A column without a cell gets "", a cell with null content
     * contributes "", and cells whose label has no column are dropped. Null cells give a row of
     * empty strings.
     */
    private static void addCellValues(ArrayList<String> row, ArrayList<CustomRow> columns, ArrayList<CustomRow> cells) {
        Map<String, String> valuesByLabel = new LinkedHashMap<>();
        if (cells != null) {
            for (CustomRow cell : cells) {
                String value = cell.getContent() == null ? "" : cell.getContent().getText();
                valuesByLabel.merge(cell.getLabel(), value, (a, b) -> a + ", " + b);
            }
        }
        for (CustomRow column : columns) {
            row.add(valuesByLabel.getOrDefault(column.getLabel(), ""));
        }
    }

    @Override
    public ButtonPanel getButtonBar() {
        ButtonPanel panel = new ButtonPanel();
        panel.addImageButton(ButtonPanel.Position.NORTH_WEST, Images.BUTTONPANEL_NEWFILE, Loc.get("NEW_PROJECT"),
                e -> mainFrame.displayNewProjectScreen());
        panel.addImageButton(ButtonPanel.Position.NORTH_WEST, Images.BUTTONPANEL_EDIT, Loc.get("EDIT_PROJECT"), e -> {
            ProjectDataSet project = getSingleSelectedProject();
            if (project != null) {
                mainFrame.displayProjectEditScreen(project);
            }
        });
        addDeleteButton(panel);
        panel.addImageButton(ButtonPanel.Position.NORTH_EAST, Images.BUTTONPANEL_EXECUTE, Loc.get("OPEN_PROJECT"), 1.7, e -> {
            ProjectDataSet project = getSingleSelectedProject();
            if (project != null) {
                openProject(project);
            }
        });
        return panel;
    }

    /**
     * Adds the button that deletes the selected projects after asking the user.
     */
    protected void addDeleteButton(ButtonPanel panel) {
        deleteButton = panel.addImageButton(ButtonPanel.Position.NORTH_WEST, Images.BUTTONPANEL_DELETE, Loc.get("DELETE"),
                e -> deleteSelectedProjects());
    }

    private void deleteSelectedProjects() {
        if (currentSelected.isEmpty()) {
            Footer.displayWarning(Loc.get("NO_PROJECT_SELECTED"));
            return;
        }
        int answer = JOptionPane.showConfirmDialog(this, Loc.get("SURE_TO_DELETE_SELECTED_PROJECTS", currentSelected.size()),
                Loc.get("WARNING"), JOptionPane.YES_NO_OPTION);
        if (answer != JOptionPane.YES_OPTION) {
            return;
        }
        try {
            // Projects are deleted one at a time. If one fails, the remaining ones are not tried,
            // and those already deleted stay deleted.
            for (Integer row : currentSelected) {
                controller().deleteProject(projects.get(row));
            }
            // Shown again only after every deletion went through.
            mainFrame.displayProjectOverviewScreen();
        } catch (NotLoggedInException | StatementNotExecutedException | NoRightException | NotConnectedException
                | IOException e) {
            logger.error(e);
            Footer.displayError(Loc.get("ERROR_MESSAGE>ERROR"));
        }
    }

    /**
     * The one selected project; shows a warning and gives null when none or several are selected.
     */
    private ProjectDataSet getSingleSelectedProject() {
        // Both an empty selection and several selected rows give null, each with its own warning.
        if (currentSelected.size() != 1) {
            Footer.displayWarning(Loc.get(currentSelected.isEmpty() ? "NO_PROJECT_SELECTED" : "SELECT_ONLY_ONE_PROJECT"));
            return null;
        }
        return projects.get(currentSelected.get(0));
    }

    /**
     * Loads the project and shows its input mask; the loading runs off the event thread.
     */
    private void openProject(ProjectDataSet project) {
        // Loading runs on its own thread; the finally ends the working animation whatever happens.
        new Thread(() -> {
            Footer.startWorking();
            try {
                controller().loadProject(project, true);
            } catch (StatementNotExecutedException | NotLoggedInException | NoRightException | NotConnectedException
                    | IOException e) {
                logger.error(e);
                Footer.displayError(Loc.get(e instanceof NoRightException ? "ERROR_MESSAGE>NO_RIGHTS" : "ERROR_MESSAGE>ERROR"));
            } finally {
                Footer.stopWorking();
            }
        }).start();
    }

    private AbstractController<?, ?> controller() {
        return mainFrame.getController();
    }

    @Override
    public SidebarPanel getSideBar() {
        return new SidebarPanel(Loc.get("PROJECT_OVERVIEW"), Loc.get("SIDEBAR_PROJECT_OVERVIEW"));
    }

    @Override
    public boolean forceSidebar() {
        return false;
    }

    /**
     * One labelled value shown for a project: the label is the column header, the width its
     * preferred width in pixels.
     */
    public static class CustomRow {

        private final String label;
        private final int width;
        private final OneColumnRow content;

        /**
         * The label is matched against the column labels from getCustomRows or
         * getCustomRowsAfterProjectName. Content may be null and then shows as an empty value.
         */
        public CustomRow(String label, int width, OneColumnRow content) {
            this.label = label;
            this.width = width;
            this.content = content;
        }

        public String getLabel() {
            return label;
        }

        public int getWidth() {
            return width;
        }

        public OneColumnRow getContent() {
            return content;
        }
    }

    /**
     * The content of a custom row that consists of one text value.
     */
    public static class OneColumnRow {

        private final String text;

        public OneColumnRow(String text) {
            // Null is stored as "", so getText never returns null.
            this.text = text == null ? "" : text;
        }

        public String getText() {
            return text;
        }
    }
}
