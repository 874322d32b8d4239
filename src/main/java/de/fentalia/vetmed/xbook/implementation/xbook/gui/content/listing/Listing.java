package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.listing;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.database.manager.BaseEntryManager;
import de.fentalia.vetmed.xbook.api.database.manager.IBaseManager;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ExportResult;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.exception.EntriesException;
import de.fentalia.vetmed.xbook.api.exception.NoRightException;
import de.fentalia.vetmed.xbook.api.exception.NotConnectedException;
import de.fentalia.vetmed.xbook.api.exception.NotLoadedException;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.api.framework.swing.table.CustomTableModel;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.FilterManager;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XButton;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XImageButton;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTable;
import de.fentalia.vetmed.xbook.api.gui.content.AbstractContent;
import de.fentalia.vetmed.xbook.api.gui.content.ButtonPanel;
import de.fentalia.vetmed.xbook.api.gui.content.Content;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.api.gui.sidebar.SidebarPanel;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Images;
import de.fentalia.vetmed.xbook.api.helper.ComponentHelper;
import de.fentalia.vetmed.xbook.api.helper.GeneralInputMaskMode;
import de.fentalia.vetmed.xbook.implementation.xbook.controller.AbstractController;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractBaseEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.history.BaseEntryHistoryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntry;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Lists the entries of one table of the loaded project. The entries are fetched page by page in
 * a background thread; a double click opens an entry in its input mask, and several selected
 * entries can be edited or deleted together. A combo box switches between the tables, a filter
 * screen narrows the shown rows, and an update button appears when entries were saved since the
 * last load. Subclasses fetch other data by overriding {@link #getData(ArrayList, int)}.
 */
public class Listing extends AbstractContent {

    private static final Logger logger = LogManager.getLogger(Listing.class);

    /** Number of entries fetched per request. */
    protected static final int ENTRIES_PER_PAGE = 600;

    /** Guards {@link #dataBeingLoaded} and {@link #numbersOfThread}, so loads run one at a time. */
    protected final Object syncObj = new Object();
    protected int numbersOfThread;
    protected boolean dataBeingLoaded;
    /** Asks a running load to stop after its current page. */
    protected volatile boolean stopFetchingData;
    /** Entries saved since the last load; shown on the update button. */
    protected int numberOfChangedEntries;

    protected XTable table;
    /** The loaded entries, in table model order. */
    protected ExportResult data;
    /** The filter screen of each table. */
    protected final HashMap<IBaseManager, AbstractFilter> filters = new HashMap<>();
    protected XImageButton filterButton;
    protected XImageButton filterRevertButton;

    private IBaseManager selectedManager;
    private boolean loadedOnce;
    private JScrollPane tableScrollPane;
    private JLabel numberOfElementsLabel;
    private XButton updateButton;
    private final ArrayList<FilterManager> activeFilterManagers = new ArrayList<>();
    private final Set<String> hiddenColumns = new HashSet<>();

    /**
     * For subclasses that call {@link #init()} themselves once their own fields are set.
     */
    public Listing() {
    }

    /**
     * Listing of the given table.
     */
    public Listing(BaseEntryManager manager) {
        this.selectedManager = manager;
        init();
    }

    @Override
    protected JPanel getContent() {
        JPanel wrapper = new JPanel(new BorderLayout());

        JPanel settingsLine = new JPanel(new FlowLayout(FlowLayout.LEFT));
        createTableSelection(settingsLine);
        createUpdateButton(settingsLine);
        numberOfElementsLabel = new JLabel();
        settingsLine.add(numberOfElementsLabel);
        wrapper.add(BorderLayout.NORTH, settingsLine);

        tableScrollPane = new JScrollPane();
        createTable();
        wrapper.add(BorderLayout.CENTER, tableScrollPane);

        ComponentHelper.colorAllChildren(wrapper, Colors.CONTENT_BACKGROUND);
        return wrapper;
    }

    /**
     * Creates a new, empty table and shows it. A double click opens the entry of the row.
     */
    protected void createTable() {
        XTable newTable = new XTable();
        newTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int row = newTable.rowAtPoint(e.getPoint());
                if (e.getClickCount() == 2 && row >= 0) {
                    loadAndDisplayEntry(row);
                }
            }
        });
        newTable.getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                showColumnMenu(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showColumnMenu(e);
            }
        });
        table = newTable;
        if (tableScrollPane != null) {
            SwingUtilities.invokeLater(() -> tableScrollPane.setViewportView(newTable));
        }
    }

    /**
     * Adds the combo box choosing the listed table: every table of the logged in user that is
     * shown in listings.
     */
    protected void createTableSelection(JPanel settingsLine) {
        JComboBox<IBaseManager> tableSelection = new JComboBox<>();
        try {
            for (IBaseManager manager : mainFrame.getController().getLocalManager().getSyncTables()) {
                if (manager instanceof AbstractBaseEntryManager && !(manager instanceof BaseEntryHistoryManager)
                        && ((AbstractBaseEntryManager) manager).isShowInListing()) {
                    tableSelection.addItem(manager);
                }
            }
        } catch (NotLoggedInException e) {
            logger.debug(e);
        }
        tableSelection.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                String name = value == null ? "" : value.toString();
                return super.getListCellRendererComponent(list, name, index, isSelected, cellHasFocus);
            }
        });
        if (selectedManager == null && tableSelection.getItemCount() > 0) {
            selectedManager = tableSelection.getItemAt(0);
        }
        tableSelection.setSelectedItem(selectedManager);
        tableSelection.addActionListener(e -> setSelectedManager((IBaseManager) tableSelection.getSelectedItem()));
        settingsLine.add(new JLabel(Loc.get("TABLE")));
        settingsLine.add(tableSelection);
    }

    /**
     * Adds the button that reloads the list after entries were saved; it is shown only then.
     */
    protected void createUpdateButton(JPanel settingsLine) {
        updateButton = new XButton(Loc.get("UPDATE_LIST"));
        updateButton.addActionListener(e -> updateData(false));
        updateButton.setVisible(false);
        settingsLine.add(updateButton);
    }

    /**
     * Shows the number of entries saved since the last load on the update button.
     */
    protected void updateUpdateListButton() {
        if (updateButton == null) {
            return;
        }
        int changed = numberOfChangedEntries;
        SwingUtilities.invokeLater(() -> {
            updateButton.setText(Loc.get("UPDATE_LIST") + " (" + changed + ")");
            updateButton.setVisible(changed > 0);
        });
    }

    /**
     * Notes that an entry of the table was saved.
     */
    public void addUpdatedEntry(AbstractBaseEntryManager manager) {
        addUpdatedEntry(manager, 1);
    }

    /**
     * Notes that entries of the table were saved; the update button then offers a reload.
     */
    public void addUpdatedEntry(AbstractBaseEntryManager manager, int numberOfEntries) {
        if (selectedManager == null || selectedManager.equals(manager)) {
            numberOfChangedEntries += numberOfEntries;
            updateUpdateListButton();
        }
    }

    /**
     * The listed table, or null.
     */
    public IBaseManager getSelectedManager() {
        return selectedManager;
    }

    /**
     * Lists the given table instead and reloads.
     */
    public void setSelectedManager(IBaseManager manager) {
        if (manager == null || manager.equals(selectedManager)) {
            return;
        }
        selectedManager = manager;
        activeFilterManagers.clear();
        handleFilterButtonsApplyFilter(filters.get(manager));
        updateData(true);
    }

    /**
     * The name of the listed table.
     */
    protected String getTableName() {
        IBaseManager manager = getSelectedManager();
        return manager == null ? null : manager.getTableName();
    }

    @Override
    public ButtonPanel getButtonBar() {
        ButtonPanel buttonPanel = new ButtonPanel();
        addDeleteButton(buttonPanel);
        filterButton = buttonPanel.addImageButton(ButtonPanel.Position.NORTH_CENTER, Images.NAVIGATION_ICON_SEARCH,
                Loc.get("FILTER"), e -> openFilter());
        filterRevertButton = buttonPanel.addImageButton(ButtonPanel.Position.NORTH_CENTER, Images.BUTTONPANEL_CLEAR,
                Loc.get("RESET_FILTER"), e -> resetFilter());
        showFilterInactive();
        buttonPanel.addImageButton(ButtonPanel.Position.NORTH_EAST, Images.BUTTONPANEL_EDIT, Loc.get("OPEN_SELECTED_ENTRIES"),
                1.7, e -> openSelectedEntries());
        return buttonPanel;
    }

    /**
     * Adds the button deleting the selected entries. Several at once only where the feature
     * configuration allows it.
     */
    protected void addDeleteButton(ButtonPanel buttonPanel) {
        buttonPanel.addImageButton(ButtonPanel.Position.NORTH_WEST, Images.BUTTONPANEL_DELETE, Loc.get("DELETE"),
                e -> deleteSelectedEntries());
    }

    private void deleteSelectedEntries() {
        int[] rows = table.getSelectedRows();
        if (rows.length == 0) {
            Footer.displayWarning(Loc.get("NO_ENTRY_SELECTED"));
            return;
        }
        AbstractController<?, ?> controller = controller();
        if (rows.length > 1 && !controller.getFeatureConfiguration().isMultiEntryDeletingInListingAvailable()) {
            Footer.displayWarning(Loc.get("SELECT_ONLY_ONE_ENTRY"));
            return;
        }
        int answer = JOptionPane.showConfirmDialog(this, Loc.get("SURE_TO_DELETE_ENTRIES", rows.length), Loc.get("WARNING"),
                JOptionPane.YES_NO_OPTION);
        if (answer != JOptionPane.YES_OPTION) {
            return;
        }
        ArrayList<Key> keys = getKeysOfRows(rows);
        BaseEntryManager manager = (BaseEntryManager) getSelectedManager();
        XTable shownTable = table;
        ExportResult shownData = data;
        new Thread(() -> {
            Footer.startWorking();
            ArrayList<Key> deleted = new ArrayList<>();
            try {
                for (Key key : keys) {
                    controller.deleteEntry(manager, key);
                    deleted.add(key);
                }
                Footer.displayConfirmation(Loc.get("ENTRIES_DELETED", keys.size()));
            } catch (NotLoggedInException | NotLoadedException | StatementNotExecutedException | NoRightException e) {
                logger.error(e);
                Footer.displayError(Loc.get(e instanceof NoRightException ? "ERROR_MESSAGE>NO_RIGHTS" : "ERROR_MESSAGE>ERROR"));
            } finally {
                Footer.stopWorking();
                // Waited for, so the reload below starts from the data without the deleted rows.
                ComponentHelper.runOnEventThread(() -> {
                    // The deleted rows leave the shown data and table, which a listing may keep on reload.
                    shownData.getEntries().keySet().removeIf(entryKey -> deleted.contains(entryKey.getEntryKey()));
                    shownTable.setModel(createTableModel(shownData));
                    if (shownTable == table) {
                        applyFilter(false);
                    }
                    refreshColumnVisibility(shownTable);
                }, "Removing the deleted rows failed");
            }
            updateData(false);
        }).start();
    }

    private void openSelectedEntries() {
        int[] rows = table.getSelectedRows();
        if (rows.length == 0) {
            Footer.displayWarning(Loc.get("NO_ENTRY_SELECTED"));
        } else if (rows.length == 1) {
            loadAndDisplayEntry(rows[0]);
        } else {
            loadMultiEntry();
        }
    }

    /**
     * The keys of the entries in the given view rows.
     */
    private ArrayList<Key> getKeysOfRows(int[] viewRows) {
        ArrayList<Key> keys = new ArrayList<>();
        RowSorter<? extends TableModel> sorter = table.getRowSorter();
        for (int viewRow : viewRows) {
            keys.add(data.getKeyAt(sorter == null ? viewRow : sorter.convertRowIndexToModel(viewRow)));
        }
        return keys;
    }

    /**
     * Opens the entry of the given view row in its input mask.
     */
    protected void loadAndDisplayEntry(int row) {
        Key key = getKeysOfRows(new int[] { row }).get(0);
        AbstractController<?, ?> controller = controller();
        try {
            controller.loadAndDisplayEntry((BaseEntryManager) getSelectedManager(), key, controller.hasWriteRights());
        } catch (NotLoggedInException | NoRightException | StatementNotExecutedException | NotLoadedException | EntriesException
                | NotConnectedException | IOException ex) {
            logger.error(ex);
            Footer.displayError(Loc.get("ERROR_WHILE_LOADING_THE_ENTRY"));
        }
    }

    /**
     * Opens the selected entries together in the multi-edit mask of the table.
     */
    protected void loadMultiEntry() {
        ArrayList<Key> keys = getKeysOfRows(table.getSelectedRows());
        AbstractEntry entry = controller().getEntryForManager(GeneralInputMaskMode.MULTI_EDIT, (BaseEntryManager) getSelectedManager());
        if (entry == null) {
            Footer.displayWarning(Loc.get("MULTI_EDIT_NOT_AVAILABLE"));
            return;
        }
        entry.setMultiEditKeys(keys);
        Content.setContent(entry);
    }

    @Override
    public void actionOnDisplay() {
        super.actionOnDisplay();
        if (!loadedOnce) {
            loadedOnce = true;
            updateData(true);
        }
    }

    /**
     * Reloads the entries in a background thread; a load already running is stopped.
     *
     * @param doUpdateFilter whether the column choices of the filter are refreshed as well
     */
    protected void updateData(boolean doUpdateFilter) {
        stopFetchingData = true;
        new Thread(() -> {
            Footer.startWorking();
            fillTableWithData(doUpdateFilter);
            numberOfChangedEntries = 0;
            updateUpdateListButton();
            Footer.stopWorking();
        }).start();
    }

    /**
     * Loads the entries and, if asked, refreshes the column choices of the filter.
     */
    public void fillTableWithData(boolean doUpdateFilter) {
        fillTableWithData();
        if (doUpdateFilter) {
            AbstractFilter filter = filters.get(getSelectedManager());
            if (filter != null) {
                SwingUtilities.invokeLater(filter::updateFilterRows);
            }
        }
    }

    /**
     * Loads all entries into a new table. Paged listings fetch one page after another until all
     * entries are there or the load is stopped.
     */
    public void fillTableWithData() {
        synchronized (syncObj) {
            numbersOfThread++;
            while (dataBeingLoaded) {
                try {
                    syncObj.wait();
                } catch (InterruptedException e) {
                    logger.error(e);
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            dataBeingLoaded = true;
            stopFetchingData = false;
            createTable();
            table.setModel(new CustomTableModel(null, 0));
            data = new ExportResult();
        }
        try {
            SwingUtilities.invokeLater(Footer::showProgressBar);
            ArrayList<ColumnType> columns = getListingColumns();
            int total = usesOffset() ? countEntries() : 0;
            int offset = 0;
            while (true) {
                ExportResult page = getData(columns, offset);
                int pageSize = page == null ? 0 : page.getNumberOfEntrys();
                if (page != null) {
                    data.addAll(page);
                }
                offset += pageSize;
                if (total > 0) {
                    Footer.setProgressBarValue(Math.min(100.0, offset * 100.0 / total));
                }
                if (!usesOffset() || pageSize == 0 || total <= 0 || offset >= total || stopFetchingData) {
                    break;
                }
            }
            addCustomContentToData(data);

            // The shown table is changed on the event thread, where Swing paints and sorts it.
            ComponentHelper.runOnEventThread(() -> {
                table.setModel(createTableModel(data));
                applyFilter(false);
                refreshColumnVisibility(table);
                updateNumberOfElementsLabel();
            }, "Showing the loaded entries failed");
        } catch (NotLoggedInException | NotLoadedException | StatementNotExecutedException | NoRightException ex) {
            logger.error(ex);
            Footer.displayError(Loc.get("ERROR_WHILE_LOADING_THE_LISTING"));
        } finally {
            finishLoading();
        }
        SwingUtilities.invokeLater(() -> {
            table.adjustColumns();
            ((XTable.XTableSorter) table.getRowSorter()).sort();
            refreshColumnVisibility(table);
        });
    }

    /**
     * Ends a load: hides the progress bar and lets the next waiting load run. Called in a finally
     * block, so a load that failed, even with an unchecked exception, never blocks later ones.
     */
    protected void finishLoading() {
        SwingUtilities.invokeLater(Footer::hideProgressBar);
        synchronized (syncObj) {
            dataBeingLoaded = false;
            syncObj.notifyAll();
            numbersOfThread--;
        }
    }

    /**
     * A table model with the headlines and rows of the result; missing values and unset references
     * (-1) are shown empty.
     */
    protected static CustomTableModel createTableModel(ExportResult result) {
        CustomTableModel model = new CustomTableModel(result.getHeadlines().values().toArray(new String[0]),
                result.getNumberOfEntrys());
        int row = 0;
        for (ArrayList<String> rowValues : result) {
            int column = 0;
            for (String value : rowValues) {
                boolean empty = value == null || value.equals("null") || value.equals("-1") || value.equals("-1.0");
                model.setValueAt(empty ? "" : value, row, column);
                column++;
            }
            row++;
        }
        return model;
    }

    /**
     * The number of entries to fetch; 0 when it cannot be counted, then one page is fetched.
     */
    private int countEntries() throws NotLoadedException, NotLoggedInException {
        try {
            return getNumberOfEntries();
        } catch (StatementNotExecutedException e) {
            logger.warn("Could not count the entries of " + getTableName(), e);
            return 0;
        }
    }

    /**
     * Whether the entries are fetched page by page.
     */
    protected boolean usesOffset() {
        return true;
    }

    /**
     * The columns of the listed table.
     */
    private ArrayList<ColumnType> getListingColumns() {
        ArrayList<ColumnType> columns = new ArrayList<>();
        IBaseManager manager = getSelectedManager();
        if (manager != null) {
            for (ColumnType columnType : manager.getDataColumns()) {
                columns.add(columnType);
            }
        }
        return columns;
    }

    /**
     * One page of entries of the listed table, starting at the given offset.
     */
    protected ExportResult getData(ArrayList<ColumnType> list, int offset)
            throws NotLoadedException, NotLoggedInException, NoRightException, StatementNotExecutedException {
        return controller().getEntriesForListing((BaseEntryManager) getSelectedManager(), list, ColumnType.ExportType.ALL, false,
                offset, ENTRIES_PER_PAGE, null);
    }

    /**
     * The number of entries of the listed table in the loaded project.
     */
    protected int getNumberOfEntries() throws NotLoadedException, StatementNotExecutedException, NotLoggedInException {
        AbstractController<?, ?> controller = controller();
        return controller.getNumberOfEntries(getSelectedManager(), controller.getCurrentProject());
    }

    /**
     * Hook for listings that show more than the fetched entries; they add their columns or rows
     * to the data here before it is shown. The plain listing shows the entries only.
     */
    protected void addCustomContentToData(ExportResult data) {
        // nothing to add in the plain listing
    }

    /**
     * Opens the filter screen of the listed table. The rows of this filter keep the table rows
     * whose chosen column contains the entered text.
     */
    protected void openFilter() {
        doFilterBackup();
        if (filters.get(getSelectedManager()) == null) {
            filters.put(getSelectedManager(), new ContainsFilter(this));
        }
        Content.setContent(filters.get(getSelectedManager()));
        filterButton.setStyle(XImageButton.Style.GREEN);
        filterButton.setLabel("<html><b>" + Loc.get("ACTIVE_FILTER") + "!</b></html>");
        filterRevertButton.setStyle(XImageButton.Style.RED);
        filterRevertButton.setVisible(true);
    }

    /**
     * Keeps a copy of the current filter rows, so that cancelling the filter screen restores
     * them.
     */
    protected void doFilterBackup() {
        AbstractFilter filter = filters.get(getSelectedManager());
        if (filter != null) {
            filter.createBackup();
        }
    }

    /**
     * Applies the filter of the listed table to the shown rows.
     *
     * @param doUpdate whether the table is sorted and filtered again right away
     */
    public void applyFilter(boolean doUpdate) {
        AbstractFilter filter = filters.get(getSelectedManager());
        if (filter != null) {
            activeFilterManagers.removeAll(filter.getFilterManagersToRemove());
            filter.resetAllFilterManagerToRemove();
            for (AbstractFilterRow row : filter.getAllFilterRows()) {
                if (!activeFilterManagers.contains(row.getFilterManager())) {
                    activeFilterManagers.add(row.getFilterManager());
                }
            }
        }
        installRowFilter();
        if (doUpdate) {
            SwingUtilities.invokeLater(() -> {
                ((XTable.XTableSorter) table.getRowSorter()).sort();
                updateNumberOfElementsLabel();
            });
        }
        handleFilterButtonsApplyFilter(filter);
        updateNumberOfElementsLabel();
    }

    /**
     * Keeps only the table rows that every active filter accepts.
     */
    private void installRowFilter() {
        if (!(table.getRowSorter() instanceof XTable.XTableSorter)) {
            return;
        }
        XTable.XTableSorter sorter = (XTable.XTableSorter) table.getRowSorter();
        if (activeFilterManagers.isEmpty()) {
            sorter.setRowFilter(null);
            return;
        }
        ArrayList<FilterManager> managers = new ArrayList<>(activeFilterManagers);
        sorter.setRowFilter(new RowFilter<TableModel, Integer>() {
            @Override
            @SuppressWarnings("unchecked")
            public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
                for (FilterManager manager : managers) {
                    if (!manager.include((Entry<? extends CustomTableModel, ? extends Integer>) entry)) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Shows the filter buttons as active when a row of the filter has a column chosen, otherwise
     * resets them.
     */
    protected void handleFilterButtonsApplyFilter(AbstractFilter filter) {
        boolean active = false;
        if (filter != null) {
            for (AbstractFilterRow row : filter.getAllFilterRows()) {
                active |= row.hasSelectedColumn();
            }
        }
        if (active) {
            filterButton.setStyle(XImageButton.Style.GREEN);
            filterButton.setLabel("<html><b>" + Loc.get("ACTIVE_FILTER") + "!</b></html>");
            filterRevertButton.setStyle(XImageButton.Style.RED);
            filterRevertButton.setVisible(true);
        } else {
            resetFilterButtons();
        }
    }

    /**
     * Shows the filter as inactive and drops the filter of the listed table, so the next load is
     * unfiltered.
     */
    protected void resetFilterButtons() {
        filters.remove(getSelectedManager());
        showFilterInactive();
    }

    private void showFilterInactive() {
        if (filterButton != null) {
            filterButton.setStyle(XImageButton.Style.GRAY);
            filterButton.setLabel(Loc.get("FILTER"));
        }
        if (filterRevertButton != null) {
            filterRevertButton.setStyle(XImageButton.Style.GRAY);
            filterRevertButton.setVisible(false);
        }
    }

    /**
     * Removes the filter and shows all loaded entries again.
     */
    public void resetFilter() {
        resetFilterButtons();
        activeFilterManagers.clear();
        if (table != null) {
            installRowFilter();
        }
        updateNumberOfElementsLabel();
    }

    /**
     * Shows how many of the loaded entries the table shows.
     */
    protected void updateNumberOfElementsLabel() {
        SwingUtilities.invokeLater(() -> {
            if (numberOfElementsLabel == null || table == null) {
                return;
            }
            int shown = table.getRowCount();
            int loaded = table.getModel().getRowCount();
            numberOfElementsLabel.setText(shown == loaded ? Loc.get("NUMBER_OF_ENTRIES", loaded)
                    : Loc.get("NUMBER_OF_ENTRIES_FILTERED", shown, loaded));
        });
    }

    /**
     * Hides the columns the user switched off in the header menu and shows the others again.
     */
    protected void refreshColumnVisibility(XTable table) {
        SwingUtilities.invokeLater(() -> {
            TableModel model = table.getModel();
            Set<String> shownColumns = new HashSet<>();
            for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
                shownColumns.add(String.valueOf(table.getColumnModel().getColumn(i).getHeaderValue()));
            }
            boolean columnMissing = false;
            for (int i = 0; i < model.getColumnCount(); i++) {
                String name = model.getColumnName(i);
                columnMissing |= !hiddenColumns.contains(name) && !shownColumns.contains(name);
            }
            if (columnMissing) {
                table.createDefaultColumnsFromModel();
                table.adjustColumns();
            }
            ArrayList<TableColumn> toHide = new ArrayList<>();
            for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
                TableColumn column = table.getColumnModel().getColumn(i);
                if (hiddenColumns.contains(String.valueOf(column.getHeaderValue()))) {
                    toHide.add(column);
                }
            }
            for (TableColumn column : toHide) {
                table.removeColumn(column);
            }
        });
    }

    /**
     * Right click on the header: a menu switching each column on or off.
     */
    private void showColumnMenu(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        TableModel model = table.getModel();
        for (int i = 0; i < model.getColumnCount(); i++) {
            String name = model.getColumnName(i);
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(name, !hiddenColumns.contains(name));
            item.addActionListener(event -> {
                if (item.isSelected()) {
                    hiddenColumns.remove(name);
                } else {
                    hiddenColumns.add(name);
                }
                refreshColumnVisibility(table);
            });
            menu.add(item);
        }
        menu.show(e.getComponent(), e.getX(), e.getY());
    }

    private AbstractController<?, ?> controller() {
        return mainFrame.getController();
    }

    @Override
    public SidebarPanel getSideBar() {
        return new SidebarPanel(Loc.get("LISTING"), Loc.get("SIDEBAR_LISTING"));
    }

    @Override
    public boolean forceSidebar() {
        return false;
    }

    /**
     * The filter screen of the plain listing; its rows compare the text of the shown columns.
     */
    private static class ContainsFilter extends AbstractFilter {

        ContainsFilter(Listing listingScreen) {
            super(listingScreen);
            init();
        }

        @Override
        protected AbstractFilterRow createFilterRow() {
            return new ContainsFilterRow(this, listingScreen);
        }
    }

    /**
     * Keeps the rows whose chosen column contains the entered text, ignoring case. Several values
     * separated by commas keep rows containing any of them.
     */
    private static class ContainsFilterRow extends AbstractFilterRow {

        private JTextField text;

        ContainsFilterRow(AbstractFilter filterSceen, Listing listingScreen) {
            super(filterSceen, listingScreen);
        }

        @Override
        public void updateCombo() {
            isUpdating = true;
            combo.removeAllItems();
            combo.addItem("");
            TableModel model = listingScreen.table == null ? null : listingScreen.table.getModel();
            if (model != null) {
                for (int i = 0; i < model.getColumnCount(); i++) {
                    combo.addItem(model.getColumnName(i));
                }
            }
            combo.setSelectedItem(selectedComboValue);
            isUpdating = false;
        }

        @Override
        public FilterManager createFilterManager() {
            return new FilterManager() {
                @Override
                public boolean include(RowFilter.Entry<? extends CustomTableModel, ? extends Integer> entry) {
                    String column = selectedComboValue == null ? "" : selectedComboValue.toString();
                    String input = text.getText().trim().toLowerCase();
                    if (column.isEmpty() || input.isEmpty()) {
                        return true;
                    }
                    TableModel model = entry.getModel();
                    for (int i = 0; i < model.getColumnCount(); i++) {
                        if (column.equals(model.getColumnName(i))) {
                            String value = entry.getStringValue(i).toLowerCase();
                            for (String part : input.split(SEPARATOR)) {
                                if (!part.trim().isEmpty() && value.contains(part.trim())) {
                                    return true;
                                }
                            }
                            return false;
                        }
                    }
                    return true;
                }
            };
        }

        @Override
        public AbstractFilterRow cloneIt(AbstractFilter filter) {
            ContainsFilterRow copy = new ContainsFilterRow(filter, listingScreen);
            for (int i = 0; i < combo.getItemCount(); i++) {
                copy.combo.addItem(combo.getItemAt(i));
            }
            copy.combo.setSelectedItem(combo.getSelectedItem());
            copy.text.setText(text.getText());
            return copy;
        }

        @Override
        protected void addSearchInputField(JPanel fullWrapper) {
            text = new JTextField();
            text.setToolTipText(getGhostText());
            fullWrapper.add(BorderLayout.CENTER, ComponentHelper.wrapComponent(text, 4, 4, 4, 0));
        }

        @Override
        protected String getDescriptionLabel() {
            return "<b>" + Loc.get("CONTAINS").toUpperCase() + "</b>";
        }

        @Override
        protected String getGhostText() {
            return Loc.get("TEXT");
        }
    }
}
