package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.listing;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.framework.swing.layout.StackLayout;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.FilterManager;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XButton;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTitle;
import de.fentalia.vetmed.xbook.api.gui.content.AbstractContent;
import de.fentalia.vetmed.xbook.api.gui.content.ButtonPanel;
import de.fentalia.vetmed.xbook.api.gui.content.Content;
import de.fentalia.vetmed.xbook.api.gui.sidebar.SidebarPanel;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Images;
import de.fentalia.vetmed.xbook.api.helper.ComponentHelper;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * The filter screen of a listing: a list of filter rows, all of which an entry has to satisfy.
 * Applying returns to the listing with the filter active; cancelling restores the rows as they
 * were when the screen was opened. Subclasses create the kind of rows they support.
 */
public abstract class AbstractFilter extends AbstractContent {

    protected final Listing listingScreen;

    private final ArrayList<AbstractFilterRow> filterRows = new ArrayList<>();
    /** Filters of rows removed since the listing last applied this filter. */
    private final ArrayList<FilterManager> filterManagersToRemove = new ArrayList<>();
    /**
     * Null means no backup exists. A restore then leaves no rows.
     */
    private ArrayList<AbstractFilterRow> backupRows;

    private JPanel rowsPanel;
    private XButton addButton;

    protected AbstractFilter(Listing listingScreen) {
        this.listingScreen = listingScreen;
    }

    /**
     * A new, empty row of the kind this filter offers.
     */
    protected abstract AbstractFilterRow createFilterRow();

    public Listing getListingScreen() {
        return listingScreen;
    }

    /**
     * All rows of the filter, in their order on screen.
     */
    public ArrayList<AbstractFilterRow> getAllFilterRows() {
        // A copy, so callers cannot change the rows.
        return new ArrayList<>(filterRows);
    }

    @Override
    protected JPanel getContent() {
        JPanel wrapper = new JPanel(new BorderLayout());
        wrapper.add(BorderLayout.NORTH, ComponentHelper.wrapComponent(new XTitle(Loc.get("FILTER")), 0, 0, 10, 0));

        JPanel center = new JPanel(new StackLayout());
        rowsPanel = new JPanel(new StackLayout());
        center.add(rowsPanel);
        addButton = new XButton("+ " + Loc.get("ADD_FILTER_CRITERION"));
        addButton.addActionListener(e -> addFilterRow());
        center.add(ComponentHelper.wrapComponent(addButton, 10, 0, 0, 0));
        wrapper.add(BorderLayout.CENTER, center);

        ComponentHelper.colorAllChildren(wrapper, Colors.CONTENT_BACKGROUND);
        // The screen opens with one empty row. rowsPanel exists at this point, so the row is
        // shown.
        addFilterRow();
        return wrapper;
    }

    /**
     * Adds a new row with the current column choices.
     */
    public void addFilterRow() {
        AbstractFilterRow row = createFilterRow();
        // The column choices are filled before the row is shown.
        row.updateCombo();
        filterRows.add(row);
        refreshRows();
    }

    /**
     * Removes the row; the listing drops its filter when it next applies this filter.
     */
    public void removeFilterRow(AbstractFilterRow row) {
        // Only a row that is in the list counts, so removing a row twice records its filter only
        // once.
        if (filterRows.remove(row)) {
            // The filter is not dropped at once. The listing drops it when it next applies this
            // filter.
            filterManagersToRemove.add(row.getFilterManager());
            refreshRows();
        }
    }

    /**
     * Removes all rows.
     */
    public void removeAllFilterRows() {
        for (AbstractFilterRow row : filterRows) {
            filterManagersToRemove.add(row.getFilterManager());
        }
        filterRows.clear();
        refreshRows();
    }

    /**
     * The filters of the rows removed since the last call of
     * {@link #resetAllFilterManagerToRemove()}.
     */
    public ArrayList<FilterManager> getFilterManagersToRemove() {
        // A copy, so the list can be reset while callers still go through it.
        return new ArrayList<>(filterManagersToRemove);
    }

    /**
     * Forgets the filters of removed rows, once the listing no longer uses them.
     */
    public void resetAllFilterManagerToRemove() {
        filterManagersToRemove.clear();
    }

    /**
     * Refills the column choices of all rows, e.g. after the listing loaded new data.
     */
    public void updateFilterRows() {
        for (AbstractFilterRow row : filterRows) {
            row.updateCombo();
        }
    }

    /**
     * The add button is offered only when every row has a column chosen.
     */
    public void checkVisibilityAddButton() {
        // Nothing happens before getContent has built the screen.
        if (addButton == null) {
            return;
        }
        boolean allRowsComplete = true;
        for (AbstractFilterRow row : filterRows) {
            // With no rows the button stays visible.
            allRowsComplete &= row.hasSelectedColumn();
        }
        addButton.setVisible(allRowsComplete);
    }

    /**
     * Keeps copies of the current rows, so that cancelling can restore them.
     */
    public void createBackup() {
        backupRows = new ArrayList<>();
        for (AbstractFilterRow row : filterRows) {
            // The copy is made for this filter. A row that gives no copy is missing after a
            // restore.
            AbstractFilterRow copy = row.cloneIt(this);
            if (copy != null) {
                backupRows.add(copy);
            }
        }
    }

    /**
     * Replaces the rows by those of the last backup, or by none if there is no backup. The
     * listing drops the filters of the replaced rows when it next applies this filter.
     */
    public void restoreBackup() {
        for (AbstractFilterRow row : filterRows) {
            filterManagersToRemove.add(row.getFilterManager());
        }
        filterRows.clear();
        // A backup is used only once. A second restore without a new backup leaves no rows.
        if (backupRows != null) {
            filterRows.addAll(backupRows);
            backupRows = null;
        }
        refreshRows();
    }

    private void refreshRows() {
        // Before the screen is built only the list changes. The rows are shown once getContent
        // adds a row.
        if (rowsPanel == null) {
            return;
        }
        rowsPanel.removeAll();
        for (AbstractFilterRow row : filterRows) {
            rowsPanel.add(ComponentHelper.wrapComponent(row, 2, 0, 2, 0));
        }
        // The add button's visibility is updated after every change of the rows.
        checkVisibilityAddButton();
        rowsPanel.revalidate();
        rowsPanel.repaint();
    }

    @Override
    public ButtonPanel getButtonBar() {
        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.addImageButton(ButtonPanel.Position.NORTH_WEST, Images.BUTTONPANEL_BACK, Loc.get("CANCEL"), e -> {
            // The restore comes first, so the filters of the replaced rows are recorded before the
            // listing applies the filter and drops them.
            restoreBackup();
            Content.setContent(listingScreen);
            listingScreen.applyFilter(true);
        });
        buttonPanel.addImageButton(ButtonPanel.Position.NORTH_WEST, Images.BUTTONPANEL_CLEAR, Loc.get("RESET_FILTER"), e -> {
            // The removed rows' filters are recorded before the listing resets its filter.
            removeAllFilterRows();
            listingScreen.resetFilter();
            Content.setContent(listingScreen);
        });
        buttonPanel.addImageButton(ButtonPanel.Position.NORTH_EAST, Images.BUTTONPANEL_EXECUTE, Loc.get("APPLY_FILTER"), 1.7, e -> {
            // The current rows are kept. A later cancel restores only a backup made after this.
            backupRows = null;
            Content.setContent(listingScreen);
            listingScreen.applyFilter(true);
        });
        return buttonPanel;
    }

    @Override
    public SidebarPanel getSideBar() {
        return new SidebarPanel(Loc.get("FILTER"), Loc.get("SIDEBAR_FILTER"));
    }

    @Override
    public boolean forceSidebar() {
        return false;
    }
}
