/*
 * Builds the entry screen for a find recovery record. It holds four extended text areas for the
 * record's descriptive fields and two cross-link inputs that tie the record to findings and to
 * image documentations. composeSections first fetches the controller's local manager and stores it
 * in a field, and both cross-link inputs take their managers and mappers from it. Each input gets
 * a sidebar help entry and goes into a list that addSection turns into one section. getManager
 * supplies the find recovery manager to the superclass, and getTableName names the backing table.
 */
package com.soldaza.carebook.gui.entry;

import com.soldaza.carebook.CBFindRecovery;
import com.soldaza.carebook.CBFinding;
import com.soldaza.carebook.CBImageDocumentation;
import com.soldaza.carebook.controller.CBController;
import com.soldaza.carebook.database.CBQueryManager;
import com.soldaza.carebook.database.managers.CBFindRecoveryManager;
import com.soldaza.carebook.database.managers.CBFindingManager;
import com.soldaza.carebook.database.managers.CBImageDocumentationManager;
import com.soldaza.carebook.export.CBExportResultHelper;
import com.soldaza.carebook.gui.navigation.CBSubNavigationEntry;
import com.soldaza.carebook.gui.search.CBSearchEntry;
import com.soldaza.carebook.gui.sidebar.CBSidebarEntryFindRecovery;
import com.soldaza.xbook_spring.gui.inputfields.miscellaneous.InputCrossedLinkedEntriesMultiSpring;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ExportResult;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.gui.navigation.AbstractSubNavigation;
import de.fentalia.vetmed.xbook.api.helper.GeneralInputMaskMode;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractBaseEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.texts.InputTextAreaExtendedEditor;

import java.util.ArrayList;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Screen for editing or creating an find recovery.
 */
public class CBFindRecoveryEntry extends AbstractCBEntry<CBFindRecovery> {

    /**
     * Used only to log the NotLoggedInException caught in composeSections.
     */
    private static final Logger logger = LogManager.getLogger(CBFindRecoveryEntry.class);
    /**
     * Reference to the {@link CBQueryManager}
     */
    private CBQueryManager manager;

    /**
     * The default CareBook constructor
     *
     * @param mode the initial {@link GeneralInputMaskMode}
     */
    public CBFindRecoveryEntry(GeneralInputMaskMode mode) {
        // Only forwards the mode; no inputs exist until composeSections runs.
        super(mode);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTableName() {
        // The literal must match the database table behind the find recovery manager returned by
        // getManager.
        return "find_recovery";
    }

    /**
     * The basic fields for the find recovery are created and displayed, together
     * with the cross-references to the findings and to the image documentations.
     */
    @Override
    public void composeSections() {
        try {
            // The cast assumes the local manager is a CBQueryManager. If no user is logged in, the
            // exception jumps straight to the catch block and neither section is built.
            manager = (CBQueryManager) mainFrame.getController().getLocalManager();

            /*
			 * FIND RECOVERY
             */
            ArrayList<AbstractInputElement> findRecovery = new ArrayList<>();

            // STATUS_DESCRIPTION
            InputTextAreaExtendedEditor statusDescription = new InputTextAreaExtendedEditor(
                    CBFindRecoveryManager.STATUS_DESCRIPTION, this);
            // The sidebar gets the column constant plus a localized help text, the same pattern
            // used for every input on this screen.
            statusDescription.setSidebar(new CBSidebarEntryFindRecovery(
                    CBFindRecoveryManager.STATUS_DESCRIPTION,
                    Loc.get("SIDEBAR_EDIT_FIND_RECOVERY>STATUS_DESCRIPTION")));
            // All four text areas of this section get the same grid values, 2 and 2.
            statusDescription.setGridX(2);
            statusDescription.setGridY(2);
            findRecovery.add(statusDescription);

            // TECHNICAL_PROCEDURE
            InputTextAreaExtendedEditor technicalProcedure = new InputTextAreaExtendedEditor(
                    CBFindRecoveryManager.TECHNICAL_PROCEDURE, this);
            technicalProcedure.setSidebar(new CBSidebarEntryFindRecovery(
                    CBFindRecoveryManager.TECHNICAL_PROCEDURE,
                    Loc.get("SIDEBAR_EDIT_FIND_RECOVERY>TECHNICAL_PROCEDURE")));
            technicalProcedure.setGridX(2);
            technicalProcedure.setGridY(2);
            findRecovery.add(technicalProcedure);

            // DESCRIPTION_PLANA
            InputTextAreaExtendedEditor descriptionPlana = new InputTextAreaExtendedEditor(
                    CBFindRecoveryManager.DESCRIPTION_PLANA, this);
            descriptionPlana.setSidebar(new CBSidebarEntryFindRecovery(
                    CBFindRecoveryManager.DESCRIPTION_PLANA,
                    Loc.get("SIDEBAR_EDIT_FIND_RECOVERY>DESCRIPTION_PLANA")));
            descriptionPlana.setGridX(2);
            descriptionPlana.setGridY(2);
            findRecovery.add(descriptionPlana);

            // RESULT
            InputTextAreaExtendedEditor result = new InputTextAreaExtendedEditor(
                    CBFindRecoveryManager.RESULT, this);
            result.setSidebar(
                    new CBSidebarEntryFindRecovery(CBFindRecoveryManager.RESULT,
                            Loc.get("SIDEBAR_EDIT_FIND_RECOVERY>RESULT")));
            result.setGridX(2);
            result.setGridY(2);
            findRecovery.add(result);

            // The title is three localized words joined with single spaces, and the list passed
            // here holds the four text areas in the order they were added.
            this.addSection(
                    Loc.get("FIND_RECOVERY") + " " + Loc.get("OF") + " "
                    + Loc.get("BLOCK_EXCAVATION"), findRecovery);

            /*
			 * CROSS-LINKED ENTITIES
             */
            ArrayList<AbstractInputElement> crosslinkedEntry = new ArrayList<>();

            // FINDING
            InputCrossedLinkedEntriesMultiSpring findingCrossLinked = new InputCrossedLinkedEntriesMultiSpring<CBFinding>(this,
                    manager.getAbstractInputUnitManager(),
                    manager.getCrossLinkedFindingFindRecoveryManager(),
                    false, manager.getFindingService().getMapper()) {

                // Lets the finding rows in this cross-link input be shaped by the finding-specific
                // export helper.
                @Override
                protected ExportResult getCustomizedExportResult(ExportResult export) {
                    return CBExportResultHelper.getFindingExportResult(export);
                }

                @Override
                public Set<CBFinding> getEntitiesFromEntityOfEntryScreen() {
                    // loadedEntity is the find recovery loaded into the screen, and its findings
                    // are the entities this input lists as already linked.
                    return loadedEntity.getFindings();
                }
            };

            // The label and help text come from localization keys, not from a column constant as
            // for the text areas.
            findingCrossLinked.setSidebar(
                    new CBSidebarEntryFindRecovery(Loc.get("FINDING"),
                            Loc.get("SIDEBAR_EDIT_FIND_RECOVERY>FINDING")));
            // Only a grid X is set for the cross-link inputs; no grid Y is set for them.
            findingCrossLinked.setGridX(3);
            // The search panel is keyed on the finding manager's EDITOR column.
            findingCrossLinked.setSearchPanel(
                    new CBSearchEntry(CBFindingManager.EDITOR));
            // The finding input itself is added to the list, while the image documentation input
            // below is added through the result of create().
            crosslinkedEntry.add(findingCrossLinked);

            // MAPPING_IMAGE_DOCUMENTATION
            InputCrossedLinkedEntriesMultiSpring mappingLinked = new InputCrossedLinkedEntriesMultiSpring<CBImageDocumentation>(this,
                    manager.getImageDocumentationManager(),
                    manager.getCrossLinkedFindRecoveryImageDocumentationManager(),
                    false, manager.getImageDocumentationService().getMapper()) {

                @Override
                protected ExportResult getCustomizedExportResult(ExportResult export) {
                    // Uses the image documentation export helper, so rows are shaped differently
                    // from the finding input.
                    return CBExportResultHelper.getImageDocumentationExportResult(export);
                }

                @Override
                public Set<CBImageDocumentation> getEntitiesFromEntityOfEntryScreen() {
                    // Supplies the image documentations already attached to the loaded find
                    // recovery.
                    return loadedEntity.getImageDocumentations();
                }

            };

            mappingLinked.setSidebar(new CBSidebarEntryFindRecovery(
                    Loc.get("MAPPING") + " (" + Loc.get("IMAGE_DOCUMENTATION")
                    + ")",
                    Loc.get("SIDEBAR_EDIT_FIND_RECOVERY>IMAGE_DOCUMENTATION")));
            mappingLinked.setGridX(3);
            // Searching for image documentations uses their FILE_NAME column.
            mappingLinked.setSearchPanel(new CBSearchEntry(
                    CBImageDocumentationManager.FILE_NAME));
            // The value returned by create() is what goes into the section list, not mappingLinked
            // itself.
            crosslinkedEntry.add(mappingLinked.create());
            // The title is set after create() has run and its result has already been added to the
            // list.
            mappingLinked.setTitle(
                    Loc.get("MAPPING") + " (" + Loc.get("IMAGE_DOCUMENTATION")
                    + ")");

            // The second section holds just the two cross-link inputs.
            this.addSection(
                    Loc.get("CROSS_LINKED") + " " + Loc.get("TO") + " "
                    + Loc.get("ENTRY_MASKS"), crosslinkedEntry);

        } catch (NotLoggedInException ex) {
            // The failure is only logged, so the screen keeps whatever sections were added before
            // it occurred.
            logger.error(ex);
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AbstractSubNavigation getSubNavigation() {
        // Marks FIND_RECOVERY as the active element in the sub navigation.
        return new CBSubNavigationEntry(mainFrame,
                CBSubNavigationEntry.Elements.FIND_RECOVERY);
    }

    /**
     * Returns the manager for find recoveries from the local manager of the
     * controller.
     *
     * @throws NotLoggedInException occurs if no user is logged in
     */
    @Override
    protected AbstractBaseEntryManager getManager() throws NotLoggedInException {
        // Unlike composeSections, this casts the controller to CBController rather than casting
        // the local manager. Any NotLoggedInException passes to the caller.
        return ((CBController) mainFrame.getController()).getLocalManager().
                getFindRecoveryManager();
    }

}
