/*
 * Lists the ExcaBook findings of one project and hands the chosen rows on for import. getData
 * loads every finding of the project through CBExcaBookFindingService and maps them to the table's
 * ExportResult. Opening one row reloads that finding, asks for confirmation when it was already
 * imported, maps it to an EntryDataSet and shows the shared CBFindingEntry. A multi-row selection
 * does the same in bulk and shows the main frame's multi-import entry. The service, project key
 * and finding entry are fixed at construction, and the update, table-selection and delete controls
 * are switched off by empty overrides.
 */
package com.soldaza.carebook.gui.search;

import com.soldaza.carebook.database.services.CBExcaBookFindingService;
import com.soldaza.carebook.excabook.dtos.CBExcaBookFindingDto;
import com.soldaza.carebook.gui.CBMainFrame;
import com.soldaza.carebook.gui.entry.CBFindingEntry;
import com.soldaza.carebook.gui.entry.CBFindingMultiExcaBookImportEntry;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.database.manager.IBaseManager;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.EntryKey;
import de.fentalia.vetmed.xbook.api.datatype.ExportResult;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.api.exception.SwitchToNewModeImpossibleException;
import de.fentalia.vetmed.xbook.api.gui.content.ButtonPanel;
import de.fentalia.vetmed.xbook.api.gui.content.Content;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Images;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.listing.ListingWithoutOffset;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CBExcaBookFeatureListing extends ListingWithoutOffset {
    private static final Logger logger = LogManager.getLogger(CBExcaBookFeatureListing.class);

    private final CBExcaBookFindingService findingService;
    private final Key projectKey;
    private final CBFindingEntry findingEntry;

    /**
     * init() is called only after all three fields are set, so any override that reads them during
     * init sees them assigned.
     */
    public CBExcaBookFeatureListing(Key projectKey, CBFindingEntry findingEntry) {
        this.projectKey = projectKey;
        this.findingEntry = findingEntry;
        this.findingService = new CBExcaBookFindingService();
        init();
    }

    @Override
    protected ExportResult getData(ArrayList<ColumnType> list, int offset) throws StatementNotExecutedException {
        try {
            return getExcaBookFeatureData();
        } catch (IOException e) {
            throw new StatementNotExecutedException(e.getMessage());
        }
    }

    /**
     * Both parts of the project key, ID and DBID, select the findings; the service's mapper turns
     * the DTOs into table rows.
     */
    protected ExportResult getExcaBookFeatureData() throws IOException {
        List<CBExcaBookFindingDto> loadedEntities = findingService.findFindingsByProject(projectKey.getID(),
                projectKey.getDBID());
        return findingService.getMapper().mapFromEntitiesToExportResult(loadedEntities);
    }

    @Override
    public ButtonPanel getButtonBar() {
        // The back button is added at the north-west corner next to the base class's buttons and
        // returns to whatever content was shown before.
        ButtonPanel buttonBar = super.getButtonBar();
        buttonBar.addImageButton(ButtonPanel.Position.NORTH_WEST, Images.BUTTONPANEL_BACK, Loc.get("BACK"), 0,
                e -> backToProjectListing());
        return buttonBar;
    }

    private void backToProjectListing() {
        Content.setPreviousContent();
    }

    /**
     * These empty overrides, together with addDeleteButton, keep the base listing from showing its
     * update, table-selection and delete controls.
     */
    @Override
    protected void createUpdateButton(JPanel jPanel) {}

    @Override
    protected void updateUpdateListButton() {}

    @Override
    protected void createTableSelection(JPanel jPanel) {}

    /**
     * No manager backs this listing, so callers get null.
     */
    @Override
    public IBaseManager getSelectedManager() {
        return null;
    }

    @Override
    protected String getTableName() {
        return "project";
    }

    @Override
    protected void addDeleteButton(ButtonPanel buttonPanel) {}

    @Override
    protected void loadMultiEntry() {
        try {
            Footer.startWorking();
            // Each selected view row is converted to its model index before its key is read,
            // because sorting reorders view rows; every key is paired with this listing's project
            // key.
            ArrayList<EntryKey> entryKeys = new ArrayList<>();
            for (int i : table.getSelectedRows()) {
                entryKeys.add(
                        new EntryKey(
                                data.getKeyAt(
                                        table.getRowSorter().convertRowIndexToModel(i)),
                                projectKey));
            }
            // The findings are fetched again by key, so the already-imported flag comes from the
            // stored DTOs rather than from the table.
            List<CBExcaBookFindingDto> ebFindings = findingService.findMultipleFindings(entryKeys);

            // Label numbers of already imported findings are gathered so one dialog names them
            // all, e.g. "12, 15".
            List<String> alreadyImportedFeatures = new ArrayList<>();
            for (CBExcaBookFindingDto feature : ebFindings) {
                if (feature.isAlreadyImported()) {
                    alreadyImportedFeatures.add(feature.getFindLabelNumber());
                }
            }
            if (!alreadyImportedFeatures.isEmpty()) {
                int sel = JOptionPane.showConfirmDialog(
                        this,
                        Loc.get("FEATURES_ALREADY_IMPORTED", String.join(", ", alreadyImportedFeatures)),
                        Loc.get("FEATURE_ALREADY_IMPORTED_HEADER"),
                        JOptionPane.YES_NO_OPTION
                );
                // Only an explicit No aborts; closing the dialog gives CLOSED_OPTION and the
                // import goes on. The working indicator is stopped here because the method returns
                // early.
                if (sel == JOptionPane.NO_OPTION) {
                    Footer.stopWorking();
                    return;
                }
            }

            List<EntryDataSet> entryDataSets = new ArrayList<>();

            for (CBExcaBookFindingDto finding : ebFindings) {
                EntryDataSet ebFinding = findingService.getMapper().mapFromEntityToDataSet(finding);
                entryDataSets.add(ebFinding);
            }
            // The multi-import entry belongs to the main frame, so mainFrame must be a
            // CBMainFrame; the datasets are set before the entry is shown.
            CBFindingMultiExcaBookImportEntry findingMultiEntry =
                    (CBFindingMultiExcaBookImportEntry) ((CBMainFrame)mainFrame).getFindingMultiEbImportEntry();
            findingMultiEntry.setMultiFeatureResult(entryDataSets);
            Footer.stopWorking();
            Content.setContent(findingMultiEntry);
        } catch (IOException | NotLoggedInException | SwitchToNewModeImpossibleException e) {
            logger.error(e);
            Footer.displayError(Loc.get("FINDING_NOT_FOUND"));
        }

    }

    @Override
    protected void loadAndDisplayEntry(int i) {
        try {
            Key featureKey =
                    data.getKeyAt(
                            table.getRowSorter().convertRowIndexToModel(i));
            EntryKey entryKey = new EntryKey(featureKey, projectKey);
            CBExcaBookFindingDto feature = findingService.findFinding(entryKey);
            // As in the multi-row case, only NO_OPTION cancels; confirming or closing the dialog
            // goes on to load the finding.
            if (feature.isAlreadyImported()) {
                int sel = JOptionPane.showConfirmDialog(
                        this,
                        Loc.get("FEATURE_ALREADY_IMPORTED"),
                        Loc.get("FEATURE_ALREADY_IMPORTED_HEADER"),
                        JOptionPane.YES_NO_OPTION
                );
                if (sel == JOptionPane.NO_OPTION) {
                    return;
                }
            }
            EntryDataSet entryDataSet = findingService.getMapper().mapFromEntityToDataSet(feature);
            findingEntry.setFeatureResult(entryDataSet);
            loadFindingScreen();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Footer.displayError(Loc.get("WRONG_KEY"));
        } catch (IOException | NotLoggedInException e) {
            e.printStackTrace();
            Footer.displayError(Loc.get("FINDING_NOT_FOUND"));
        }
    }

    private void loadFindingScreen() {
        Content.setContent(findingEntry);
    }
}
