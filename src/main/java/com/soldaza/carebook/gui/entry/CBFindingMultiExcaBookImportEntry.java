package com.soldaza.carebook.gui.entry;

import com.soldaza.carebook.controller.CBController;
import com.soldaza.carebook.gui.search.CBExcaBookFindingColumnTypes;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.exception.EntriesException;
import de.fentalia.vetmed.xbook.api.exception.IsAMandatoryFieldException;
import de.fentalia.vetmed.xbook.api.exception.NoRightException;
import de.fentalia.vetmed.xbook.api.exception.NotLoadedException;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.api.exception.SwitchToNewModeImpossibleException;
import de.fentalia.vetmed.xbook.api.gui.content.ButtonPanel;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Images;
import de.fentalia.vetmed.xbook.api.helper.GeneralInputMaskMode;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Screen for importing multiple finds from ExcaBook at once. So only an entry
 * screen for new entries. The entries from ExcaBook are loaded first and then
 * written into the database.
 */
public class CBFindingMultiExcaBookImportEntry extends CBFindingEntry implements
        CBExcaBookFindingColumnTypes {

    private static final Logger logger = LogManager.getLogger(CBFindingMultiExcaBookImportEntry.class);
    /**
     * The data sets of the entries loaded from ExcaBook
     */
    protected List<EntryDataSet> excabookFindingDataSets;

    /**
     * Constructor sets the entry display mode to single modus.
     */
    public CBFindingMultiExcaBookImportEntry() {
        super(GeneralInputMaskMode.SINGLE);
    }

    /**
     * {@inheritDoc}
     *
     * Disables all input fields of the ExcaBook import and marks their status as
     * loaded.
     */
    @Override
    protected JPanel getContent() {
        JPanel content = super.getContent();
        // excaBookInputFields is filled by the super call, so this loop must come after
        // super.getContent().
        for (AbstractInputElement inputField : excaBookInputFields) {
            inputField.setEnabled(false);
            inputField.createStatusLine();
            inputField.setStatus(ExcaBookStatus.VALUES_LOADED);
        }
        return content;
    }

    /**
     * {@inheritDoc}
     *
     * Only creates a button that saves the finds and then shows the listing.
     *
     * @param buttonPanel {@link ButtonPanel} to which the button is to be added.
     */
    @Override
    protected void addSaveButtonsToButtonPanel(ButtonPanel buttonPanel) {
        // add save-and-proceed button
        buttonSaveAndProceed = buttonPanel.addImageButton(ButtonPanel.Position.NORTH_EAST,
                Images.BUTTONPANEL_MULTISAVE,
                "<html><center>" + Loc.get("SAVE_AND_PROCCED") + "</center></html>",
                1.7,
                new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Saving runs on a worker thread, not the event thread, so the UI stays
                // responsive; saveEntry moves button changes back with invokeLater, and the
                // listing is shown on the event thread. The buttons are disabled here on the event
                // thread so a second click is ignored.
                setButtonsEnabled(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // saveEntry handles its own errors and returns null unless it saved.
                        if (saveEntry(false) != null) {
                            SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    mainFrame.displayListingScreen(manager.getAbstractInputUnitManager());
                                }
                            });
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Switches to new entry mode and stores the data sets loaded from ExcaBook.
     *
     * @param entryDataSets the data sets loaded from ExcaBook
     * @throws SwitchToNewModeImpossibleException if the new entry mode cannot be
     * entered
     */
    public void setMultiFeatureResult(List<EntryDataSet> entryDataSets) throws SwitchToNewModeImpossibleException {
        // toNewEntryMode clears the data sets and the count label, so it must run before the label
        // is added and the list is stored.
        toNewEntryMode(false);
        setNumberOfLoadedExcaBookFindings(entryDataSets.size());
        excabookFindingDataSets = entryDataSets;
    }

    @Override
    protected EntryDataSet saveEntryWithCurrentValues() throws NotLoggedInException, IsAMandatoryFieldException, NotLoadedException, EntriesException, StatementNotExecutedException, NoRightException {
        return saveEntryWithMultipleExcaBookImports();
    }

    /**
     * Saves one find per loaded ExcaBook entry, each merged with the current
     * values of the entry mask.
     *
     * @throws NotLoggedInException occurs if no user is logged in
     * @throws IsAMandatoryFieldException occurs if a mandatory field is empty
     * {@link IsAMandatoryFieldException}
     * @throws NotLoadedException occurs if an entity attribute cannot be
     * loaded
     * @throws StatementNotExecutedException occurs if the database statement
     * is not executed.
     * @throws NoRightException occurs if the user has no permission to perform
     * the action
     */
    protected EntryDataSet saveEntryWithMultipleExcaBookImports() throws NotLoggedInException, IsAMandatoryFieldException, NotLoadedException, StatementNotExecutedException, NoRightException {

        // we have to merge the dataSets and save it...
        List<EntryDataSet> dataSetsToSave = new ArrayList<>();

        // With no stored data sets (for example after toNewEntryMode set them to null) this loop
        // throws a NullPointerException; with an empty list an empty batch is saved.
        for (EntryDataSet ebDataSet : excabookFindingDataSets) {
            // we get the current values of the entry screen
            EntryDataSet dataSet = getCurrentValues();
            // Each merged set is given the current project key so all imported finds go to the
            // open project.
            dataSet.setProjectKey(mainFrame.getController().getCurrentProject().getProjectKey());

            // we fill in the data which we got from excabook
            DataRow dataRow = dataSet.getDataRowForTable("inputunit");
            DataRow ebDataRow = ebDataSet.getDataRowForTable("inputunit");

            // ExcaBook values overwrite the mask values of the same column; mask values stay only
            // for columns the ExcaBook row lacks.
            dataRow.putAll(ebDataRow);

            dataSetsToSave.add(dataSet);

        }

        // save it!
        ((CBController) mainFrame.getController()).saveEntries(dataSetsToSave, "inputunit");

        // The return value is only the current mask values, not one of the saved sets.
        return getCurrentValues();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public EntryDataSet saveEntry(final boolean displayNewEntryAfterSaving) {
        removeCurrentFocus();
        try {
            // start working animation
            Footer.startWorking();
            // disable the buttons
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    setButtonsEnabled(false);
                }
            });
            // check before saving
            if (!checkBeforeSaving()) {
                // is false, so the save progress was canceled
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        setButtonsEnabled(true);
                    }
                });
                // Returning here still runs the finally block, which re-enables the buttons a
                // second time and stops the footer animation.
                return null;
            }

            // This calls the multi-import save directly and does not dispatch through
            // saveEntryWithCurrentValues.
            EntryDataSet saved = saveEntryWithMultipleExcaBookImports();

            Footer.displayConfirmation(Loc.get(
                    "ENTRY_SUCCESSFULLY_SAVED"));

            // done here
            return saved;

        } catch (NotLoggedInException | NoRightException | NotLoadedException | StatementNotExecutedException e) {
            logger.error(e);
            Footer.displayError(Loc.get("ERROR_WHILE_SAVING_THE_ENTRY"));
            return null;
        } catch (IsAMandatoryFieldException e) {
            System.out.println(Loc.get("FIELD_IS_A_MANDATORY_FIELD",
                    e.getColumnType().getDisplayName()));
            Footer.displayWarning(Loc.get("FIELD_IS_A_MANDATORY_FIELD",
                    e.getColumnType().getDisplayName()));
            return null;
        } finally {
            // re-enable the button
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    setButtonsEnabled(true);
                }
            });
            // stop working animation
            Footer.stopWorking();
        }
    }

    // HELPER METHODS
    /**
     * Adds information about the number of ExcaBook entries loaded for multiple
     * import to the button bar of the entry window.
     *
     * @param numberOfEntries the number of ExcaBook entries loaded
     */
    private void setNumberOfLoadedExcaBookFindings(int numberOfEntries) {
        // The label is added to the button bar before its text is set;
        // addEntryCountLabelToButtonPanel is expected to create entryCountLabel.
        addEntryCountLabelToButtonPanel(buttonBar);
        entryCountLabel.setText("<html><center>"
                + Loc.get("IMPORT_OF_MULTIPLE_EXCABOOK_ENTRIES_ACTIVE") + ":<br><b>"
                + Loc.get("X_EXCABOOK_ENTRIES_LOADED", numberOfEntries)
                + "</b></center></html>");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void toNewEntryMode(boolean ignoreRememberValues) throws SwitchToNewModeImpossibleException {
        super.toNewEntryMode(ignoreRememberValues);
        removeEntryCountLabel();
        excabookFindingDataSets = null;
    }

    /**
     * Removes the entry count label together with its container.
     */
    private void removeEntryCountLabel() {
        if (entryCountLabel != null) {
            // The label sits inside a container of its own, so that container is removed from the
            // grandparent and the layout is refreshed.
            Container parent = entryCountLabel.getParent().getParent();
            parent.remove(entryCountLabel.getParent());
            parent.revalidate();
            parent.repaint();
            // Setting the label to null makes repeated calls do nothing.
            entryCountLabel = null;
        }
    }

}
