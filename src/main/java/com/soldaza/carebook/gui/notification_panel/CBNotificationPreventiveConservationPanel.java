/*
 * Shows the logged-in user's preventive conservation notifications as a listing with no update,
 * delete or table-selection controls. getNotificationData asks the controller's local manager for
 * the preventive conservation service, loads the notifications for the current user ID, keeps the
 * entities in loadedEntities and maps them to an ExportResult. fillTableWithData builds a table
 * model from that result and hands it to the event thread. When a row is opened,
 * loadAndDisplayEntry first loads the entry's project if no project is loaded, finding the entity
 * in loadedEntities by key ID. It then displays the entry through the preventive conservation
 * manager.
 */
package com.soldaza.carebook.gui.notification_panel;

import com.soldaza.carebook.CBPreventiveConservation;
import com.soldaza.carebook.controller.CBController;
import com.soldaza.carebook.database.CBQueryManager;
import com.soldaza.carebook.database.services.CBPreventiveConservationService;
import com.soldaza.carebook.database.services.mapper.CBProjectMapper;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.database.manager.BaseEntryManager;
import de.fentalia.vetmed.xbook.api.database.manager.IBaseManager;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ExportResult;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;
import de.fentalia.vetmed.xbook.api.exception.EntriesException;
import de.fentalia.vetmed.xbook.api.exception.NoRightException;
import de.fentalia.vetmed.xbook.api.exception.NotConnectedException;
import de.fentalia.vetmed.xbook.api.exception.NotLoadedException;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.api.framework.swing.table.CustomTableModel;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTable;
import de.fentalia.vetmed.xbook.api.gui.content.ButtonPanel;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.api.helper.ComponentHelper;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.listing.Listing;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CBNotificationPreventiveConservationPanel extends Listing {

    private static final Logger logger = LogManager.getLogger(CBNotificationPreventiveConservationPanel.class);

    /**
     * Entities from the most recent getNotificationData call, null before the first load.
     * loadProject searches only this list, so a row's key is found only if it came from that same
     * load.
     */
    private List<CBPreventiveConservation> loadedEntities;

    public CBNotificationPreventiveConservationPanel() {
        init();
    }

    /**
     * @see Listing#getData(ArrayList, int) 
     */
    @Override
    protected ExportResult getData(ArrayList<ColumnType> list, int listBegin) throws NotLoadedException, NotLoggedInException, NoRightException, StatementNotExecutedException {
        // Both parameters are ignored: every notification is loaded at once. An IOException is
        // rethrown as StatementNotExecutedException so callers only see the exceptions Listing
        // declares.
        try {
            return getNotificationData();
        } catch (IOException e) {
            throw new StatementNotExecutedException(e.getMessage());
        }
    }

    /**
     * Replaces loadedEntities on every call, so the keys in the returned ExportResult always
     * belong to the entities that loadProject later searches.
     */
    protected ExportResult getNotificationData() throws NotLoggedInException, StatementNotExecutedException, IOException {
        CBPreventiveConservationService service = ((CBController) mainFrame.getController())
                .getLocalManager().getPreventiveConservationService();
        loadedEntities = service.findNotifications(
                mainFrame.getController().getUserID());

        return service.getMapper().mapFromEntitiesToExportResult(loadedEntities);
    }

    /**
     * Fills the table with the notifications returned by
     * {@link #getData(java.util.ArrayList, int)}.
     */
    @Override
    public void fillTableWithData() {
        //lock the displaying
        synchronized (syncObj) {
            numbersOfThread++;
            //wait until the old data set has been displayed
            while (dataBeingLoaded) {
                try {
                    // The wait is in a loop: after an interrupt, or after a notifyAll that
                    // another waiting thread also receives, this thread waits again while another
                    // load is still running.
                    syncObj.wait();
                } catch (InterruptedException ex) {
                    logger.error(ex);
                }

            }
            //don't display new data as long as old ones are displayed
            dataBeingLoaded = true;

            // The table is recreated and emptied while holding syncObj and after dataBeingLoaded
            // is set, so a concurrent call waits instead of resetting it during a load.
            createTable();

            //init the table-model
            table.setModel(new CustomTableModel(null, 0));
            //reset data
            data = new ExportResult();

        }
        // The slow loading runs outside the lock; other callers are held back by dataBeingLoaded
        // until the finally block calls finishLoading, which runs on success and on every caught
        // or uncaught failure.
        try {
            // Passed only to satisfy getData's signature, which ignores it.
            ArrayList<ColumnType> nonSearchableColumns = new ArrayList<>();

            //start progress bar
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    Footer.showProgressBar();
                }
            });
            //Get the first values
            ExportResult res = getData(nonSearchableColumns, 0);
            // The fresh ExportResult created under the lock receives the notifications, then
            // addCustomContentToData may extend it before the model is sized from it.
            data.addAll(res);
            addCustomContentToData(data);
            //Write values to table
            CustomTableModel model
                    = new CustomTableModel(data.getHeadlines().values().toArray(new String[0]),
                            data.getNumberOfEntrys());

            // Row and column indexes follow the iteration order of data, so the model sized by
            // getNumberOfEntrys and the headline count must match the rows and values iterated.
            int row = 0;
            for (ArrayList<String> rows : data) {
                int column = 0;
                // For example, a reference column holding -1 or -1.0 is shown as an empty cell,
                // just like a null value or the text null.
                for (String value : rows) {
                    // Display empty String if value is null
                    // BUT: number columns with value -1 should also display an empty string (references)
                    if (value == null || value.equals("null") || value.equals("-1") || value.equals("-1.0")) {
                        value = "";
                        model.setValueAt(value, row, column);
                    } else {
                        model.setValueAt(value, row, column);
                    }
                    column++;
                }
                row++;
            }

            // The model is filled completely before it is set, so the table never shows a partly
            // filled model. The shown table is changed on the event thread, where Swing paints it.
            ComponentHelper.runOnEventThread(new Runnable() {
                @Override
                public void run() {
                    table.setModel(model);

                    //apply the filter
                    applyFilter(true);

                    refreshColumnVisibility(table);

                    //update the number of elements label
                    updateNumberOfElementsLabel();
                }
            }, "Showing the reminders failed");

        } catch (NotLoggedInException | NotLoadedException | StatementNotExecutedException | NoRightException ex) {
            // Load failures are only logged; the table keeps the empty model set under the lock.
            logger.error(ex);
        } finally {
            //close progress bar and release the displaying
            finishLoading();
        }

        // Runs after the model has been queued for the event thread: column widths are adjusted,
        // the rows are sorted again and column visibility is refreshed. The cast requires the
        // table's row sorter to be an XTable.XTableSorter.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                table.adjustColumns();
                ((XTable.XTableSorter) table.getRowSorter()).sort();
                refreshColumnVisibility(table);
            }
        });
    }

    @Override
    protected void createUpdateButton(JPanel settingsLine) {
        // Do nothing
    }

    @Override
    protected void updateUpdateListButton() {
        // no update button in this listing
    }

    @Override
    protected void createTableSelection(JPanel settingsLine) {
        // There exists only one table -> no choice possible
    }

    /**
     * If the user is not logged in, a localized warning is shown in the footer and null is
     * returned.
     */
    @Override
    public IBaseManager getSelectedManager() {
        CBQueryManager queryManager;
        try {
            queryManager = (CBQueryManager) mainFrame.getController().getLocalManager();
            return queryManager.getPreventiveConservationManager();
        } catch (NotLoggedInException e) {
            logger.error(e);
            Footer.displayWarning(Loc.get(e.getMessage()));
        }
        return null;
    }

    @Override
    protected String getTableName() {
        // Table name this listing reports to the Listing base class.
        return "preventive_conservation";
    }

    @Override
    protected int getNumberOfEntries() throws NotLoadedException, StatementNotExecutedException, NotLoggedInException {
        // Reports 0 regardless of how many notifications were loaded.
        return 0;
    }

    @Override
    protected void addDeleteButton(ButtonPanel buttonPanel) {
        // No "delete" buttons.
    }

    @Override
    protected void loadAndDisplayEntry(int row) {
        // The view row is converted to the model row because sorting and filtering change the
        // displayed order, and data is indexed by model row.
        Key key = data.getKeyAt(table.getRowSorter().convertRowIndexToModel(row));
        try {
            // Called only as a check: a NotLoadedException means no project is open, so the
            // entry's own project is loaded before the entry is displayed.
            mainFrame.getController().getCurrentProject();
        } catch (NotLoadedException ex) {
            loadProject(key);
        }

        try {
            // The entry is opened with the current user's write rights; any failure is only
            // logged.
            mainFrame.getController().loadAndDisplayEntry(
                    (BaseEntryManager) this.getSelectedManager(), key,
                    mainFrame.getController().hasWriteRights());
        } catch (NotLoggedInException | NoRightException | StatementNotExecutedException | NotLoadedException | EntriesException | NotConnectedException | IOException ex) {
            logger.error(ex);
        }
    }

    private void loadProject(Key key) {
        // If the key's ID is not among the loaded entities, nothing is loaded and the method
        // returns quietly.
        CBPreventiveConservation entry = findEntityInListById(loadedEntities, key.getID());
        if (entry != null) {
            try {
                CBQueryManager queryManager = (CBQueryManager) mainFrame.getController().getLocalManager();

                CBProjectMapper mapper = (CBProjectMapper) queryManager.getProjectService().getMapper();

                // The project service's mapper turns the entity's project into a ProjectDataSet,
                // which the controller then loads with false as its second argument.
                ProjectDataSet projectDataSet = mapper.mapProjectFromEntityToDataSet(entry.getProject());
                mainFrame.getController().loadProject(projectDataSet, false);

            } catch (NotLoggedInException | StatementNotExecutedException | NoRightException | NotConnectedException | IOException e) {
                logger.error(e);
            }
        }
    }

    /**
     * Linear search comparing IDs with equals; returns the first matching entity or null when none
     * matches.
     */
    private CBPreventiveConservation findEntityInListById(List<CBPreventiveConservation> entities, Integer id) {
        for (CBPreventiveConservation entity : entities) {
            if (entity.getId().equals(id)) {
                return entity;
            }
        }
        return null;
    }
}
