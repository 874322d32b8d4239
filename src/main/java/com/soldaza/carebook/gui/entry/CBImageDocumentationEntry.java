/*
 * Builds the entry mask for an image documentation record and links it to its manager,
 * sub-navigation and table. composeSections fetches the local query manager from the main frame's
 * controller and stores it in a field. It then fills two sections in order: the record's own
 * fields, each bound to a column constant with a localized sidebar help text, and three cross-link
 * editors. Each cross-link editor reads the already linked entities from the loaded record and
 * shapes its export rows through a type-specific helper. getManager returns the image
 * documentation manager that backs loading and saving for this mask.
 */
package com.soldaza.carebook.gui.entry;

import com.soldaza.carebook.CBFindRecovery;
import com.soldaza.carebook.CBFinding;
import com.soldaza.carebook.CBImageDocumentation;
import com.soldaza.carebook.CBOrganic;
import com.soldaza.carebook.controller.CBController;
import com.soldaza.carebook.database.CBQueryManager;
import com.soldaza.carebook.database.managers.CBFindRecoveryManager;
import com.soldaza.carebook.database.managers.CBFindingManager;
import com.soldaza.carebook.database.managers.CBImageDocumentationManager;
import com.soldaza.carebook.database.managers.CBOrganicManager;
import com.soldaza.carebook.export.CBExportResultHelper;
import com.soldaza.carebook.gui.navigation.CBSubNavigationEntry;
import com.soldaza.carebook.gui.search.CBSearchEntry;
import com.soldaza.carebook.gui.sidebar.CBSidebarEntryImageDocumentation;
import com.soldaza.xbook_spring.gui.inputfields.miscellaneous.InputCrossedLinkedEntriesMultiSpring;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ExportResult;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.gui.navigation.AbstractSubNavigation;
import de.fentalia.vetmed.xbook.api.helper.GeneralInputMaskMode;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractBaseEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.combos.InputComboIdBox;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous.InputDateChooser;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous.InputOpenFolderButton;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.texts.InputTextAreaExtendedEditor;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.texts.InputTextField;

import java.util.ArrayList;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Entry mask typed to CBImageDocumentation, so loadedEntity is expected to hold that type whenever
 * the cross-link editors read from it.
 */
public class CBImageDocumentationEntry extends AbstractCBEntry<CBImageDocumentation> {

    private static final Logger logger = LogManager.getLogger(CBImageDocumentationEntry.class);
    /**
     * Set at the start of composeSections and used only there to reach the services, mappers and
     * managers for the cross-link editors, so it is null until sections are composed.
     */
    private CBQueryManager manager;

    public CBImageDocumentationEntry(GeneralInputMaskMode mode) {
        super(mode);
    }

    /**
     * Fixed database table name "image_documentation" for this mask.
     */
    @Override
    public String getTableName() {
        return "image_documentation";
    }

    /**
     * Each input element is created, given its sidebar and layout, and appended to a list, and
     * addSection then turns that list into one titled section, so a field's position follows the
     * order it is added.
     */
    @Override
    public void composeSections() {
        try {
            // The controller's local manager is cast to CBQueryManager because the service and
            // cross-link getters used below exist only on that type.
            manager = (CBQueryManager) mainFrame.getController().getLocalManager();
            ArrayList<AbstractInputElement> imageDocumentation = new ArrayList<>();
            InputComboIdBox imageType = new InputComboIdBox(CBImageDocumentationManager.IMAGE_TYPE);
            imageType.setSidebar(new CBSidebarEntryImageDocumentation(CBImageDocumentationManager.IMAGE_TYPE, Loc.get("SIDEBAR_EDIT_IMAGE_DOCUMENTATION>IMAGE_TYPE")));
            // Asks the combo to offer an empty entry, so an image type can be left unset.
            imageType.setAddEmptyEntry(true);
            imageDocumentation.add(imageType);
            InputComboIdBox processingLocation = new InputComboIdBox(CBImageDocumentationManager.SPECIFICATION);
            processingLocation.setSidebar(new CBSidebarEntryImageDocumentation(CBImageDocumentationManager.SPECIFICATION, Loc.get("SIDEBAR_EDIT_IMAGE_DOCUMENTATION>SPECIFICATION")));
            processingLocation.setAddEmptyEntry(true);
            imageDocumentation.add(processingLocation);
            InputTextField fileName = new InputTextField(CBImageDocumentationManager.FILE_NAME);
            fileName.setGridX(2);
            fileName.setSidebar(new CBSidebarEntryImageDocumentation(CBImageDocumentationManager.FILE_NAME, Loc.get("SIDEBAR_EDIT_IMAGE_DOCUMENTATION>FILE_NAME")));
            imageDocumentation.add(fileName);
            // The extended editor is given this mask as its owner, unlike the plain fields, which
            // take only their column.
            InputTextAreaExtendedEditor imageContent = new InputTextAreaExtendedEditor(CBImageDocumentationManager.IMAGE_CONTENT, this);
            imageContent.setSidebar(new CBSidebarEntryImageDocumentation(CBImageDocumentationManager.IMAGE_CONTENT, Loc.get("SIDEBAR_EDIT_IMAGE_DOCUMENTATION>IMAGE_CONTENT")));
            imageContent.setGridX(2);
            imageContent.setGridY(2);
            imageDocumentation.add(imageContent);
            InputTextField author = new InputTextField(CBImageDocumentationManager.AUTHOR);
            author.setSidebar(new CBSidebarEntryImageDocumentation(CBImageDocumentationManager.AUTHOR, Loc.get("SIDEBAR_EDIT_IMAGE_DOCUMENTATION>AUTHOR")));
            imageDocumentation.add(author);
            InputDateChooser date = new InputDateChooser(CBImageDocumentationManager.DATE);
            date.setSidebar(new CBSidebarEntryImageDocumentation(CBImageDocumentationManager.DATE, Loc.get("SIDEBAR_EDIT_IMAGE_DOCUMENTATION>DATE")));
            imageDocumentation.add(date);
            InputOpenFolderButton path = new InputOpenFolderButton(CBImageDocumentationManager.PATH);
            path.setGridX(2);
            path.setSidebar(new CBSidebarEntryImageDocumentation(CBImageDocumentationManager.PATH, Loc.get("SIDEBAR_EDIT_IMAGE_DOCUMENTATION>PATH")));
            imageDocumentation.add(path);
            // The first section holds only the record's own columns, from image type through to
            // path.
            addSection(Loc.get("IMAGE_DOCUMENTATION"), imageDocumentation);

            // Second section: three cross-link editors, one each for findings, organics and find
            // recoveries, all built the same way.
            ArrayList<AbstractInputElement> crosslinkedEntry = new ArrayList<>();
            // Anonymous subclass binding the cross-link editor to CBFinding. Its arguments are the
            // finding-side manager, the join-table manager between findings and image
            // documentation, a false flag, and the finding service's mapper.
            InputCrossedLinkedEntriesMultiSpring finding = new InputCrossedLinkedEntriesMultiSpring<CBFinding>(this, manager.getAbstractInputUnitManager(), manager.getCrossLinkedFindingImageDocumentationManager(), false, manager.getFindingService().getMapper()) {
                @Override
                protected ExportResult getCustomizedExportResult(ExportResult export) {
                    return CBExportResultHelper.getFindingExportResult(export);
                }

                @Override
                public Set<CBFinding> getEntitiesFromEntityOfEntryScreen() {
                    // Casts loadedEntity, so it must be a CBImageDocumentation when this runs. A
                    // null loadedEntity would throw NullPointerException here.
                    return ((CBImageDocumentation) CBImageDocumentationEntry.this.loadedEntity).getFindings();
                }

            };
            finding.setSidebar(new CBSidebarEntryImageDocumentation(Loc.get("FINDING"), Loc.get("SIDEBAR_EDIT_IMAGE_DOCUMENTATION>FINDING")));
            finding.setGridX(3);
            // The search panel is keyed on the finding editor column.
            finding.setSearchPanel(new CBSearchEntry(CBFindingManager.EDITOR));
            crosslinkedEntry.add(finding);
            // Same pattern as the finding editor, but with the organic manager, the organic to
            // image documentation join manager and the organic mapper, and the record's organics
            // set as the already linked entities.
            InputCrossedLinkedEntriesMultiSpring organic = new InputCrossedLinkedEntriesMultiSpring<CBOrganic>(this, manager.getOrganicManager(), manager.getCrossLinkedOrganicImageDocumentationManager(), false, manager.getOrganicService().getMapper()) {
                @Override
                protected ExportResult getCustomizedExportResult(ExportResult export) {
                    return CBExportResultHelper.getOrganicExportResult(export);
                }

                @Override
                public Set<CBOrganic> getEntitiesFromEntityOfEntryScreen() {
                    return ((CBImageDocumentation) CBImageDocumentationEntry.this.loadedEntity).getOrganics();
                }
            };
            organic.setSidebar(new CBSidebarEntryImageDocumentation(Loc.get("ORGANIC_INPUT"), Loc.get("SIDEBAR_EDIT_IMAGE_DOCUMENTATION>ORGANIC_INPUT")));
            organic.setGridX(3);
            organic.setSearchPanel(new CBSearchEntry(CBOrganicManager.LAYER_NAME_FABRIC));
            crosslinkedEntry.add(organic);
            // Same pattern for find recoveries: the record's find recoveries are the linked set,
            // and the export rows are reshaped by the find recovery helper.
            InputCrossedLinkedEntriesMultiSpring findRecovery = new InputCrossedLinkedEntriesMultiSpring<CBFindRecovery>(this, manager.getFindRecoveryManager(), manager.getCrossLinkedFindRecoveryImageDocumentationManager(), false, manager.getFindRecoveryService().getMapper()) {
                @Override
                protected ExportResult getCustomizedExportResult(ExportResult export) {
                    return CBExportResultHelper.getFindRecoveryExportResult(export);
                }

                @Override
                public Set<CBFindRecovery> getEntitiesFromEntityOfEntryScreen() {
                    return ((CBImageDocumentation) CBImageDocumentationEntry.this.loadedEntity).getFindRecoveries();
                }
            };
            findRecovery.setSidebar(new CBSidebarEntryImageDocumentation(Loc.get("FIND_RECOVERY"), Loc.get("SIDEBAR_EDIT_IMAGE_DOCUMENTATION>FIND_RECOVERY")));
            findRecovery.setGridX(3);
            findRecovery.setSearchPanel(new CBSearchEntry(CBFindRecoveryManager.STATUS_DESCRIPTION));
            crosslinkedEntry.add(findRecovery);
            // The title is three localized words joined by single spaces.
            addSection(Loc.get("CROSS_LINKED") + " " + Loc.get("TO") + " " + Loc.get("ENTRY_MASKS"),
                    crosslinkedEntry);
        } catch (NotLoggedInException ex) {
            logger.error(ex);
        }
    }

    /**
     * Creates a new sub-navigation on each call, with the image documentation element selected.
     */
    @Override
    public AbstractSubNavigation getSubNavigation() {
        return new CBSubNavigationEntry(mainFrame, CBSubNavigationEntry.Elements.IMAGE_DOCUMENTATION);
    }

    /**
     * Casts the controller to CBController instead of reusing the manager field, so it works even
     * before composeSections has run.
     */
    @Override
    protected AbstractBaseEntryManager getManager() throws NotLoggedInException {
        return ((CBController) mainFrame.getController()).getLocalManager().getImageDocumentationManager();
    }
}
