/*
 * Builds the input mask for an organic find record. composeSections reads the query manager first
 * and then adds sections in order: organic remains text fields, a collapsible thread-system
 * details section, and a cross-link section. The details section holds two nested subsections, a
 * thread-system table and other-surface fields. The cross-link section ties the record to findings
 * and to image documentation. Both cross-link fields read their linked sets from the entity loaded
 * into the mask and format exports through helper methods. getManager hands the organic manager to
 * the inherited entry logic.
 */
package com.soldaza.carebook.gui.entry;

import com.soldaza.carebook.CBFinding;
import com.soldaza.carebook.CBImageDocumentation;
import com.soldaza.carebook.CBOrganic;
import com.soldaza.carebook.controller.CBController;
import com.soldaza.carebook.database.CBQueryManager;
import com.soldaza.carebook.database.managers.CBFindingManager;
import com.soldaza.carebook.database.managers.CBImageDocumentationManager;
import com.soldaza.carebook.database.managers.CBOrganicManager;
import com.soldaza.carebook.export.CBExportResultHelper;
import com.soldaza.carebook.gui.entry.tables.CBTableThreadSystem;
import com.soldaza.carebook.gui.navigation.CBSubNavigationEntry;
import com.soldaza.carebook.gui.search.CBSearchEntry;
import com.soldaza.carebook.gui.sidebar.CBSidebarEntryOrganic;
import com.soldaza.xbook_spring.gui.inputfields.miscellaneous.InputCrossedLinkedEntriesMultiSpring;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ExportResult;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.framework.swing.layout.StackLayout;
import de.fentalia.vetmed.xbook.api.gui.navigation.AbstractSubNavigation;
import de.fentalia.vetmed.xbook.api.helper.GeneralInputMaskMode;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractBaseEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntryRoot;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.combos.InputComboTextBoxWithThesaurus;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous.InputITTable;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.texts.InputTextAreaExtendedEditor;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.texts.InputTextField;

import java.util.ArrayList;
import java.util.Set;

import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Class to store all Elements and the Navigation Panel, together called Entry.
 */
public class CBOrganicEntry extends AbstractCBEntry<CBOrganic> {

    private static final Logger logger = LogManager.getLogger(CBOrganicEntry.class);

    /**
     * Assigned at the start of composeSections and used by both cross-link fields, so those fields
     * must be created after that assignment.
     */
    private CBQueryManager manager;

    /**
     * Constructor for the organic entry.
     *
     * @param mode is the Mode in which the Entry is used
     *             (creating, editing, ...)
     */
    public CBOrganicEntry(GeneralInputMaskMode mode) {
        super(mode);
    }

    @Override
    public String getTableName() {
        // Constant table name reported to the framework for this mask.
        return "organic";
    }

    @Override
    public void composeSections() {
        // A NotLoggedInException from any call here is logged and stops composition. Sections
        // added before the throw remain on the mask, and the later ones are skipped.
        try {
            //Init
            this.manager = (CBQueryManager) mainFrame.getController().getLocalManager();

            /* ################# Organic Remains ################## */
            ArrayList<AbstractInputElement> organicRemains = new ArrayList<>();

            // The fabric layer name is a single-line text field, while the three fields after it
            // in this section are extended text areas bound to this entry.
            InputTextField layerNameFabric = new InputTextField(CBOrganicManager.LAYER_NAME_FABRIC);
            layerNameFabric.setSidebar(new CBSidebarEntryOrganic(CBOrganicManager.LAYER_NAME_FABRIC, Loc.get("SIDEBAR_EDIT_FIND_ORGANIC>LAYER_NAME_FABRIC")));
            organicRemains.add(layerNameFabric);

            InputTextAreaExtendedEditor localisationFabric = new InputTextAreaExtendedEditor(CBOrganicManager.LOCALISATION_FABRIC, this);
            localisationFabric.setSidebar(new CBSidebarEntryOrganic(CBOrganicManager.LOCALISATION_FABRIC, Loc.get("SIDEBAR_EDIT_FIND_ORGANIC>LOCALISATION_FABRIC")));
            localisationFabric.setGridX(2);
            localisationFabric.setGridY(2);
            organicRemains.add(localisationFabric);

            InputTextAreaExtendedEditor detailDescription = new InputTextAreaExtendedEditor(CBOrganicManager.DETAIL_DESCRIPTION_FABRIC, this);
            detailDescription.setSidebar(new CBSidebarEntryOrganic(CBOrganicManager.DETAIL_DESCRIPTION_FABRIC, Loc.get("SIDEBAR_EDIT_FIND_ORGANIC>DETAIL_DESCRIPTION_FABRIC")));
            detailDescription.setGridX(2);
            detailDescription.setGridY(2);
            organicRemains.add(detailDescription);

            InputTextAreaExtendedEditor function = new InputTextAreaExtendedEditor(CBOrganicManager.FUNCTION, this);
            function.setSidebar(new CBSidebarEntryOrganic(CBOrganicManager.FUNCTION, Loc.get("SIDEBAR_EDIT_FIND_ORGANIC>FUNCTION")));
            function.setGridX(2);
            function.setGridY(2);
            organicRemains.add(function);

            this.addSection(Loc.get("ORGANIC_REMAINS"), organicRemains);

            /* ######################## Details of threadsystem Section #################### */
            ArrayList<AbstractInputElement> threadSystemDetails = new ArrayList<>();
            // The parent section is added with an empty element list and serves only as a
            // container. Its returned collapsible title is what the next two sections are nested
            // under, so it has to exist before they are created.
            AbstractEntryRoot.CustomCollapsibleTitle threadSystemDetailsCCT = this.addSection(Loc.get("DETAILS_THREADSYSTEM"), threadSystemDetails, true, true);

            ArrayList<AbstractInputElement> threadSystem = new ArrayList<>();
            threadSystem.add(InputITTable.createTable(new CBTableThreadSystem(this)));
            // The thread-system table gets its own StackLayout panel and is attached to the
            // details title first, before the other-surface subsection.
            threadSystemDetailsCCT.addSubCollapsibleTitle(this.addSection(Loc.get("THREADSYSTEM"), threadSystem, true, false, true, new JPanel(new StackLayout())));

            ArrayList<AbstractInputElement> otherSurface = new ArrayList<>();

            // Fabric binding uses a combo text box with a thesaurus, unlike the free-text fields
            // elsewhere in this mask.
            InputComboTextBoxWithThesaurus fabricBinding = new InputComboTextBoxWithThesaurus(CBOrganicManager.FABRIC_BINDING);
            fabricBinding.setSidebar(new CBSidebarEntryOrganic(CBOrganicManager.FABRIC_BINDING, Loc.get("SIDEBAR_EDIT_FIND_ORGANIC>FABRIC_BINDING")));
            otherSurface.add(fabricBinding);

            InputTextAreaExtendedEditor otherSurfaceDetail = new InputTextAreaExtendedEditor(CBOrganicManager.OTHER_SURFACE, this);
            otherSurfaceDetail.setSidebar(new CBSidebarEntryOrganic(CBOrganicManager.OTHER_SURFACE, Loc.get("SIDEBAR_EDIT_FIND_ORGANIC>OTHER_SURFACE")));
            otherSurfaceDetail.setGridX(2);
            otherSurfaceDetail.setGridY(2);
            otherSurface.add(otherSurfaceDetail);

            // The other-surface section is created normally and then attached as the second child
            // of the thread-system details title.
            threadSystemDetailsCCT.addSubCollapsibleTitle(this.addSection(Loc.get("OTHER_SURFACE"), otherSurface));


            // ################# Cross Linked to Entries - Findings #################
            ArrayList<AbstractInputElement> crosslinkedEntry = new ArrayList<>();
            // Cross-link field for findings, built from the input-unit manager, the finding and
            // organic link manager, and the finding service's mapper.
            InputCrossedLinkedEntriesMultiSpring finding = new InputCrossedLinkedEntriesMultiSpring<CBFinding>(this, manager.getAbstractInputUnitManager(), manager.getCrossLinkedFindingOrganicManager(), false, manager.getFindingService().getMapper()) {

                @Override
                protected ExportResult getCustomizedExportResult(ExportResult export) {
                    return CBExportResultHelper.getFindingExportResult(export);
                }

                @Override
                public Set<CBFinding> getEntitiesFromEntityOfEntryScreen() {
                    // Returns the findings of the entity loaded into this mask; the cast requires
                    // that entity to be a CBOrganic.
                    return ((CBOrganic) CBOrganicEntry.this.loadedEntity).getFindings();
                }
            };
            finding.setSidebar(new CBSidebarEntryOrganic(Loc.get("FINDING"), Loc.get("SIDEBAR_EDIT_FIND_ORGANIC>FINDING")));
            finding.setGridX(3);
            // The search used to pick findings to link is keyed by CBFindingManager.EDITOR.
            finding.setSearchPanel(new CBSearchEntry(CBFindingManager.EDITOR));
            crosslinkedEntry.add(finding);

            // ################# Cross Linked to Entries - Image Documentation #################
            InputCrossedLinkedEntriesMultiSpring mappingLinked = new InputCrossedLinkedEntriesMultiSpring<CBImageDocumentation>(this, manager.getImageDocumentationManager(), manager.getCrossLinkedOrganicImageDocumentationManager(), false, manager.getImageDocumentationService().getMapper()) {
                // This second cross-link field targets image documentation. It is built from the
                // image documentation manager, the organic and image documentation link manager,
                // and that service's mapper, and its exports go through the image-documentation
                // helper rather than the finding helper.
                @Override
                protected ExportResult getCustomizedExportResult(ExportResult export) {
                    return CBExportResultHelper.getImageDocumentationExportResult(export);
                }

                @Override
                public Set<CBImageDocumentation> getEntitiesFromEntityOfEntryScreen() {
                    // Returns the image documentations of the loaded entity, again through a cast
                    // to CBOrganic.
                    return ((CBOrganic) CBOrganicEntry.this.loadedEntity).getImageDocumentations();
                }
            };
            // The sidebar label is composed as the localized mapping word followed by the
            // localized image documentation word in parentheses.
            mappingLinked.setSidebar(new CBSidebarEntryOrganic(Loc.get("MAPPING") + " (" + Loc.get("IMAGE_DOCUMENTATION") + ")", Loc.get("SIDEBAR_EDIT_FIND_ORGANIC>IMAGE_DOCUMENTATION")));
            mappingLinked.setGridX(3);
            // The search used to pick image documentation entries is keyed by the file name column
            // constant.
            mappingLinked.setSearchPanel(new CBSearchEntry(CBImageDocumentationManager.FILE_NAME));
            // create() is called explicitly here, and the element it returns is the one placed in
            // the section list.
            crosslinkedEntry.add(mappingLinked.create());
            // The title is set after create() and uses the same composite label as the sidebar, so
            // the field and its sidebar entry read alike.
            mappingLinked.setTitle(Loc.get("MAPPING") + " (" + Loc.get("IMAGE_DOCUMENTATION") + ")");

            // Both cross-link fields share one section, findings first, whose title is three
            // localized words joined with spaces.
            this.addSection(Loc.get("CROSS_LINKED") + " " + Loc.get("TO") + " " + Loc.get("ENTRY_MASKS"), crosslinkedEntry);
        } catch (NotLoggedInException ex) {
            logger.error(ex);
        }
    }

    @Override
    public AbstractSubNavigation getSubNavigation() {
        // Returns a new sub-navigation object on each call, set to the organic element.
        return new CBSubNavigationEntry(mainFrame, CBSubNavigationEntry.Elements.ORGANIC);
    }

    @Override
    protected AbstractBaseEntryManager getManager() throws NotLoggedInException {
        // The controller is cast to CBController to reach its typed local manager, which supplies
        // the organic manager for the inherited entry logic; the cast throws ClassCastException
        // for any other controller type.
        return ((CBController) mainFrame.getController()).getLocalManager().getOrganicManager();
    }
}
