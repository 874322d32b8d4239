/*
 * Lists the projects of one ExcaBook user id in a table. It loads them through
 * CBExcaBookProjectService and maps them to an ExportResult for the base listing. Choosing a row
 * takes that row's key and asks the CBMainFrame to show the feature listing for it, together with
 * the finding entry, and the back button returns to that entry. The update button, table selection
 * and delete button of the base listing are overridden to do nothing, leaving the list view-only.
 */
package com.soldaza.carebook.gui.search;

import com.soldaza.carebook.database.services.CBExcaBookProjectService;
import com.soldaza.carebook.excabook.dtos.CBExcaBookProjectDto;
import com.soldaza.carebook.gui.CBMainFrame;
import com.soldaza.carebook.gui.entry.CBFindingEntry;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.database.manager.IBaseManager;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ExportResult;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.api.gui.content.ButtonPanel;
import de.fentalia.vetmed.xbook.api.gui.content.Content;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Images;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.listing.ListingWithoutOffset;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class CBExcaBookProjectListing extends ListingWithoutOffset {

    /**
     * This holds the list from the most recent getExcaBookProjectData call and is replaced on
     * every reload.
     */
    private List<CBExcaBookProjectDto> loadedEntities;
    private final CBExcaBookProjectService projectService;
    private final CBFindingEntry findingEntry;
    private final int userId;

    public CBExcaBookProjectListing(CBFindingEntry findingEntry, int userId) {
        this.findingEntry = findingEntry;
        projectService = new CBExcaBookProjectService();
        this.userId = userId;
        // init() comes last, so userId, projectService and findingEntry are already set if it
        // loads data.
        init();
    }

    /** Whether this listing was built for the given finding entry and user. */
    public boolean isFor(CBFindingEntry findingEntry, int userId) {
        // The entry is compared by reference. For example, a call with user id 7 but a different
        // CBFindingEntry instance returns false, even if this listing was built for user 7.
        return this.findingEntry == findingEntry && this.userId == userId;
    }

    @Override
    protected ExportResult getData(ArrayList<ColumnType> list, int offset) throws NotLoggedInException, StatementNotExecutedException {
        try {
            return getExcaBookProjectData();
        } catch (IOException e) {
            throw new StatementNotExecutedException(e.getMessage());
        }
    }

    protected ExportResult getExcaBookProjectData() throws NotLoggedInException, IOException {
        loadedEntities = projectService.findProjectsByUserId(userId);
        return projectService.getMapper().mapFromEntitiesToExportResult(loadedEntities);
    }

    @Override
    public ButtonPanel getButtonBar() {
        ButtonPanel buttonBar = super.getButtonBar();
        // A back button is added to the bar built by the base listing rather than replacing that
        // bar.
        buttonBar.addImageButton(ButtonPanel.Position.NORTH_WEST, Images.BUTTONPANEL_BACK, Loc.get("BACK"), 0, e -> this.backToEntry());
        return buttonBar;
    }

    private void backToEntry() {
        Content.setContent(this.findingEntry);
    }

    /**
     * This override and the other empty ones below stop the base listing from creating its update,
     * table-selection and delete controls.
     */
    @Override
    protected void createUpdateButton(JPanel settingsLine) {

    }

    @Override
    protected void updateUpdateListButton() {

    }

    @Override
    protected void createTableSelection(JPanel settingsLine) {

    }

    @Override
    public IBaseManager getSelectedManager() {
        // No base manager backs this listing, so null is returned.
        return null;
    }

    @Override
    protected String getTableName() {
        return "project";
    }

    @Override
    protected void addDeleteButton(ButtonPanel panel) {

    }

    @Override
    protected void loadAndDisplayEntry(int rowId) {
        // The view row is converted to a model row because sorting can reorder rows. For example,
        // if sorting puts model row 3 first, a click on view row 0 must read the key of row 3.
        Key key = data.getKeyAt(table.getRowSorter().convertRowIndexToModel(rowId));
        ((CBMainFrame) mainFrame).displayExcaBookFeatureListing(key, this.findingEntry);
    }
}
