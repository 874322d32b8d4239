/*
 * Shows and edits which entries of one table are linked to the current entry through a cross-link
 * table. The list model holds one ExportResult per linked entry, and the first entry key of each
 * result identifies the linked entry. load fills the list from the link keys the controller
 * returns, the add button opens a modal search dialog whose chosen results are appended, and save
 * turns each listed key into one cross-link row. isLinked keeps keys from being listed twice. The
 * optional maxItemsAllowed cap disables the add button and also stops additions inside the dialog.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.datatype.DataTableOld;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.EntryKey;
import de.fentalia.vetmed.xbook.api.datatype.ExportResult;
import de.fentalia.vetmed.xbook.api.datatype.ExportRow;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.exception.IsAMandatoryFieldException;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;
import de.fentalia.vetmed.xbook.implementation.xbook.controller.AbstractController;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractBaseEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractCrossLinkedManager;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntry;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.search.SearchEntry;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Input field listing the entries of another table that are linked to the entry (a cross link).
 * Entries are added through a search over the other table (the search panel) and removed from the
 * list; each listed entry is saved as one row of the cross-link table.
 */
public class InputCrossedLinkedEntriesMulti extends AbstractInputElement {

    private static final Logger logger = LogManager.getLogger(InputCrossedLinkedEntriesMulti.class);
    /**
     * Number of entries read from the controller at once.
     */
    private static final int PAGE_SIZE = 600;

    /**
     * Its table name is passed along with the entry key when the stored links are read in load.
     */
    protected final AbstractEntry entry;
    /**
     * The manager of the table whose entries are linked.
     */
    protected final AbstractBaseEntryManager manager;
    /**
     * The manager of the cross-link table.
     */
    protected final AbstractCrossLinkedManager mappingManager;
    protected final DefaultListModel<ExportResult> listModel = new DefaultListModel<>();
    protected final JList<ExportResult> list = new JList<>(listModel);
    protected JButton addButton;
    protected JButton removeButton;
    /**
     * The most entries that can be linked; null for no limit.
     */
    protected Integer maxItemsAllowed;
    protected SearchEntry searchPanel;
    /**
     * Returned by isMandatory, so the flag given to the constructor decides the mandatory check in
     * save.
     */
    private final boolean mandatory;

    public InputCrossedLinkedEntriesMulti(AbstractEntry entry, AbstractBaseEntryManager manager,
                                          AbstractCrossLinkedManager mappingManager, boolean isMandatory) {
        // The column name joins the two table names, e.g. a link table X and a linked table Y give
        // "X.Y"; the display name is the localised name of the linked table.
        super(new ColumnType(mappingManager.getTableName() + "." + manager.getTableName(), ColumnType.Type.VALUE,
                ColumnType.ExportType.NONE).setDisplayName(manager.getLocalisedTableName()));
        this.entry = entry;
        this.manager = manager;
        this.mappingManager = mappingManager;
        this.mandatory = isMandatory;
        setEntry(entry);
        setGridY(2);
        list.setFont(Fonts.FONT_STANDARD);
        list.setBackground(Colors.INPUT_FIELD_BACKGROUND);
        list.setVisibleRowCount(4);
    }

    /**
     * Sets the panel with which the entries to link are searched.
     */
    public void setSearchPanel(SearchEntry searchPanel) {
        this.searchPanel = searchPanel;
    }

    @Override
    protected void createFieldInput() {
        addButton = new JButton(Loc.get("ADD"));
        addButton.addActionListener(e -> openSearch());
        removeButton = new JButton(Loc.get("REMOVE"));
        // Removes every selected entry, then recomputes the add button, which becomes enabled
        // again once the count drops below the cap.
        removeButton.addActionListener(e -> {
            for (ExportResult result : list.getSelectedValuesList()) {
                listModel.removeElement(result);
            }
            updateAddButton();
        });
        JPanel buttons = new JPanel(new GridLayout(1, 2, 4, 0));
        buttons.setOpaque(false);
        buttons.add(addButton);
        buttons.add(removeButton);
        JPanel panel = new JPanel(new BorderLayout(0, 4));
        panel.setOpaque(false);
        JScrollPane scroll = new JScrollPane(list);
        scroll.setPreferredSize(new Dimension(200, 80));
        panel.add(BorderLayout.CENTER, scroll);
        panel.add(BorderLayout.SOUTH, buttons);
        add(BorderLayout.CENTER, panel);
        // Runs after the buttons exist, so the enabled state reflects the field's enablement and
        // any entries loaded before layout.
        updateAddButton();
    }

    /**
     * Makes the export result of a linked entry ready for display; subclasses give it the text the
     * list shows. By default it is shown as it is.
     */
    protected ExportResult getCustomizedExportResult(ExportResult export) {
        return export;
    }

    private void updateAddButton() {
        // The button is null until createFieldInput runs, so earlier calls from setEnabled, load
        // or clear do nothing; createFieldInput sets the state at its end.
        if (addButton != null) {
            // Example: with maxItemsAllowed 3 and three listed entries, 3 < 3 fails and the button
            // is disabled; removing one enables it again. A disabled field always disables the
            // button.
            addButton.setEnabled(isEnabled() && (maxItemsAllowed == null || listModel.size() < maxItemsAllowed));
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Searching

    /**
     * Shows the search over the other table; the entries chosen in the result are linked.
     */
    private void openSearch() {
        // Uses the panel given through setSearchPanel, or a new SearchEntry if none was set; the
        // panel is cleared when the dialog closes.
        final SearchEntry search = searchPanel != null ? searchPanel : new SearchEntry();
        final DefaultListModel<ExportResult> resultModel = new DefaultListModel<>();
        final JList<ExportResult> resultList = new JList<>(resultModel);
        resultList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        resultList.setFont(Fonts.FONT_STANDARD);
        final JLabel status = new JLabel(" ");
        status.setFont(Fonts.FONT_STANDARD);
        final JButton searchButton = new JButton(Loc.get("SEARCH"));
        // The search runs on its own thread so the dialog is not blocked. Its results reach the
        // model on the event thread through invokeLater, and the search button stays disabled
        // until that update has run.
        Runnable runSearch = () -> {
            searchButton.setEnabled(false);
            status.setText(Loc.get("SEARCHING"));
            new Thread(() -> {
                List<ExportResult> found = search(search);
                SwingUtilities.invokeLater(() -> {
                    resultModel.clear();
                    for (ExportResult result : found) {
                        resultModel.addElement(result);
                    }
                    status.setText(Loc.get("X_ENTRIES_FOUND", found.size()));
                    searchButton.setEnabled(true);
                });
            }).start();
        };
        ActionListener searchListener = e -> runSearch.run();
        searchButton.addActionListener(searchListener);
        // The same listener goes on the search panel, so the panel's own search trigger also runs
        // the search.
        search.addSearchListener(searchListener);

        JPanel searchLine = new JPanel(new BorderLayout(4, 0));
        searchLine.add(BorderLayout.CENTER, search);
        searchLine.add(BorderLayout.EAST, searchButton);
        JScrollPane resultScroll = new JScrollPane(resultList);
        resultScroll.setPreferredSize(new Dimension(500, 250));
        JPanel dialogPanel = new JPanel(new BorderLayout(0, 6));
        dialogPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        dialogPanel.add(BorderLayout.NORTH, searchLine);
        dialogPanel.add(BorderLayout.CENTER, resultScroll);
        dialogPanel.add(BorderLayout.SOUTH, status);
        // A first search starts before the dialog opens, so the result list fills while the dialog
        // is showing.
        runSearch.run();

        int answer = JOptionPane.showConfirmDialog(this, dialogPanel, Loc.get("LINK_ENTRIES") + ": " + getTitle(),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer == JOptionPane.OK_OPTION) {
            for (ExportResult result : resultList.getSelectedValuesList()) {
                // The cap is checked before each addition. With a cap of 2, one listed entry and
                // three chosen results, the first result is added, then the warning is shown and
                // the rest are dropped.
                if (maxItemsAllowed != null && listModel.size() >= maxItemsAllowed) {
                    Footer.displayWarning(Loc.get("MAXIMUM_NUMBER_OF_LINKS_REACHED", maxItemsAllowed));
                    break;
                }
                // Results whose key is already listed are skipped, so confirming never lists a
                // link twice.
                if (!isLinked(getKeyOf(result))) {
                    listModel.addElement(result);
                }
            }
            updateAddButton();
            revalidate();
        }
        search.getTextField().removeActionListener(searchListener);
        search.clear();
    }

    /**
     * The entries of the other table in the loaded project that match the search and are not
     * linked yet, one export result each.
     */
    private List<ExportResult> search(SearchEntry search) {
        List<ExportResult> found = new ArrayList<>();
        // Without a controller the search finds nothing and the dialog reports zero entries.
        AbstractController<?, ?> controller = getController();
        if (controller == null) {
            return found;
        }
        try {
            // Reads the table in pages of PAGE_SIZE starting at offsets 0, 600, 1200 and so on. It
            // stops on a null or empty page or on one shorter than PAGE_SIZE, so 1450 entries are
            // read as 600, 600 and 250.
            int offset = 0;
            while (true) {
                ExportResult page = controller.getEntries(manager, controller.getCurrentProject(), new ArrayList<>(),
                        ColumnType.ExportType.ALL, false, offset, PAGE_SIZE, search.getSearchInfo(), false);
                if (page == null || page.getEntries().isEmpty()) {
                    break;
                }
                for (Map.Entry<EntryKey, ExportRow> row : page.getEntries().entrySet()) {
                    // Each row is checked with search.matches and against the already listed keys.
                    // A kept row is wrapped in its own ExportResult with the page's headlines, so
                    // one list item stands for exactly one entry.
                    if (search.matches(row.getValue()) && !isLinked(row.getKey().getEntryKey())) {
                        LinkedHashMap<EntryKey, ExportRow> single = new LinkedHashMap<>();
                        single.put(row.getKey(), row.getValue());
                        found.add(getCustomizedExportResult(new ExportResult(page.getHeadlines(), single)));
                    }
                }
                if (page.getEntries().size() < PAGE_SIZE) {
                    break;
                }
                offset += PAGE_SIZE;
            }
        } catch (Exception e) {
            logger.error("Could not search the entries of " + manager.getTableName(), e);
            Footer.displayError(Loc.get("ERROR_WHILE_LOADING_THE_ENTRIES"));
        }
        return found;
    }

    /**
     * Compares keys with equals in a linear scan over the list; a null key never counts as linked.
     */
    private boolean isLinked(Key key) {
        if (key == null) {
            return false;
        }
        for (int i = 0; i < listModel.size(); i++) {
            if (key.equals(getKeyOf(listModel.get(i)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The key of the (first) entry of the export result.
     */
    private static Key getKeyOf(ExportResult result) {
        // Returns the key of the first entry in the map's iteration order, or null when the result
        // holds no entries.
        for (EntryKey key : result.getEntries().keySet()) {
            return key.getEntryKey();
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // Data

    /**
     * Lists the entries the controller reports as linked to the loaded entry.
     */
    @Override
    public void load(DataSetOld data) {
        // Does nothing unless checkMultiEdit passes and the data is an EntryDataSet, since the
        // entry key comes from that type. The list is not cleared here; entries already listed
        // stay, and keys among them are skipped through isLinked.
        if (!checkMultiEdit() || !(data instanceof EntryDataSet)) {
            return;
        }
        AbstractController<?, ?> controller = getController();
        Key entryKey = ((EntryDataSet) data).getEntryKey();
        if (controller == null || entryKey == null) {
            return;
        }
        try {
            // The controller returns the keys of the entries linked to this entry; each is fetched
            // for display and passed through getCustomizedExportResult before it is listed.
            ArrayList<Key> keys = controller.load(mappingManager, data.getProjectKey(), entryKey, entry.getTableName());
            if (keys == null) {
                return;
            }
            for (Key key : keys) {
                if (!isLinked(key)) {
                    listModel.addElement(getCustomizedExportResult(
                            controller.getEntriesForDisplay(manager, data.getProjectKey(), key)));
                }
            }
            updateAddButton();
        } catch (Exception e) {
            logger.error("Could not load the links of " + mappingManager.getTableName(), e);
        }
    }

    /**
     * Writes one row per listed entry into the cross-link table, holding the key of the linked
     * entry under the id and database number columns the link manager gives for the linked table
     * (the link managers pass the pair of their second table first, so these are the columns
     * named after the table of this mask; the mappers read them there).
     */
    @Override
    public void save(DataSetOld data) throws IsAMandatoryFieldException {
        // The mandatory check runs before anything is written, so a failing save adds no rows.
        if (isMandatory() && listModel.isEmpty()) {
            throw new IsAMandatoryFieldException(columnType);
        }
        String linkedTable = manager.getTableName();
        ColumnType id = mappingManager.getId(linkedTable, true);
        ColumnType databaseId = mappingManager.getDbid(linkedTable, true);
        DataTableOld table = data.getOrCreateDataTable(mappingManager.getTableName());
        for (int i = 0; i < listModel.size(); i++) {
            Key key = getKeyOf(listModel.get(i));
            // A listed result without an entry key is skipped rather than written as a row with no
            // key.
            if (key == null) {
                continue;
            }
            DataRow row = new DataRow(mappingManager.getTableName());
            // Example: a key with ID 12 and DBID 3 gives a row with "12" in the id column and "3"
            // in the database number column.
            row.put(id, String.valueOf(key.getID()));
            row.put(databaseId, String.valueOf(key.getDBID()));
            table.add(row);
        }
    }

    @Override
    public void clear() {
        listModel.clear();
        // Emptying the list lifts any cap, so the add button is enabled again if the field is
        // enabled.
        updateAddButton();
    }

    @Override
    public boolean isMandatory() {
        return mandatory;
    }

    @Override
    public boolean isEmptyInput() {
        return listModel.isEmpty();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Recomputes the add button so that both the field's enablement and the cap apply.
        updateAddButton();
    }

    @Override
    public void setEnabledForRights(boolean hasWritingRights) {
        super.setEnabledForRights(hasWritingRights);
        // The same recomputation runs after rights change the field's enablement.
        updateAddButton();
    }

    @Override
    public ArrayList<Component> getMyFocusableComponents() {
        ArrayList<Component> components = new ArrayList<>();
        components.add(list);
        if (addButton != null) {
            components.add(addButton);
            components.add(removeButton);
        }
        return components;
    }

    @Override
    public String getStringRepresentation() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < listModel.size(); i++) {
            // Each linked entry goes on its own line, using the ExportResult's string form.
            text.append(i == 0 ? "" : "\n").append(listModel.get(i));
        }
        return text.toString();
    }
}
