/*
 * Builds the entry mask for an impregnation conservation record and ties it to its manager,
 * sub-navigation and table. composeSections stores the controller's local query manager, then adds
 * sections in order: the wet conservation fields, a watering table, a drying parent section with
 * two nested sections, and a cross-link editor for findings. A listener on the completed checkbox
 * shows or hides the completion date field, which is kept in a field so the listener can reach it.
 * getManager returns the impregnation conservation manager behind this mask.
 */
package com.soldaza.carebook.gui.entry;

import com.soldaza.carebook.CBFinding;
import com.soldaza.carebook.CBImpregnationConservation;
import com.soldaza.carebook.controller.CBController;
import com.soldaza.carebook.database.CBQueryManager;
import com.soldaza.carebook.database.managers.CBFindingManager;
import com.soldaza.carebook.database.managers.CBImpregnationConservationManager;
import com.soldaza.carebook.database.managers.multi_combo.CBImpregnationMaterialManager;
import com.soldaza.carebook.export.CBExportResultHelper;
import com.soldaza.carebook.gui.entry.tables.CBTableDryingImpregnation;
import com.soldaza.carebook.gui.entry.tables.CBTableWatering;
import com.soldaza.carebook.gui.navigation.CBSubNavigationEntry;
import com.soldaza.carebook.gui.search.CBSearchEntry;
import com.soldaza.carebook.gui.sidebar.CBSidebarEntryDesalinationConservation;
import com.soldaza.carebook.gui.sidebar.CBSidebarEntryImpregnationConservation;
import com.soldaza.xbook_spring.gui.inputfields.combos.InputMultiComboTextBoxSpring;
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
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous.InputCheckBox;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous.InputDateChooser;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous.InputITTable;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.texts.InputTextAreaExtendedEditor;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.texts.InputTextField;

import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Set;

import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Entry mask typed to CBImpregnationConservation. The finding cross-link editor casts loadedEntity
 * to this type.
 */
public class CBImpregnationConservationEntry extends AbstractCBEntry<CBImpregnationConservation> {

    private static final Logger logger = LogManager.getLogger(CBImpregnationConservationEntry.class);
    /**
     * Set at the start of composeSections and used for the material service and the finding
     * cross-link arguments. It stays null until then.
     */
    private CBQueryManager manager;
    /**
     * Kept as a field rather than a local because the completed checkbox listener refers to it
     * before the assignment below. By the time a user can toggle the box, composeSections has
     * already set it.
     */
    private InputDateChooser determination;

    public CBImpregnationConservationEntry(GeneralInputMaskMode mode) {
        super(mode);
    }

    @Override
    public String getTableName() {
        // Fixed database table name "impregnation_conservation" for this mask.
        return "impregnation_conservation";
    }

    @Override
    public void composeSections() {
        try {
            manager = (CBQueryManager) mainFrame.getController().getLocalManager();
            ArrayList<AbstractInputElement> wetConservation = new ArrayList<>();
            InputTextField protocolNr = new InputTextField(CBImpregnationConservationManager.PROTOCOL_NUMBER);
            protocolNr.setSidebar(new CBSidebarEntryDesalinationConservation(CBImpregnationConservationManager.PROTOCOL_NUMBER, Loc.get("SIDEBAR_EDIT_IMPREGNATION_CONSERVATION>PROTOCOL_NUMBER")));
            // create() runs before setEnabled(false), so the component exists when it is disabled.
            // The protocol number is shown but cannot be edited in this mask.
            protocolNr.create();
            protocolNr.setEnabled(false);
            wetConservation.add(protocolNr);
            InputTextField performedBy = new InputTextField(CBImpregnationConservationManager.PERFORMED_BY);
            performedBy.setSidebar(new CBSidebarEntryImpregnationConservation(CBImpregnationConservationManager.PERFORMED_BY, Loc.get("SIDEBAR_EDIT_IMPREGNATION_CONSERVATION>PERFORMED_BY")));
            wetConservation.add(performedBy);
            InputCheckBox completed = new InputCheckBox(CBImpregnationConservationManager.COMPLETED);
            completed.setSidebar(new CBSidebarEntryImpregnationConservation(CBImpregnationConservationManager.COMPLETED, Loc.get("SIDEBAR_EDIT_IMPREGNATION_CONSERVATION>COMPLETED")));
            // create() returns the element itself, so it can be added directly. It also builds the
            // checkbox that getCheck() exposes to the listener below.
            wetConservation.add(completed.create());

            completed.getCheck().addItemListener((ItemEvent e) -> {
                // Visibility follows the checkbox state on each item change: selected shows the
                // completion date, deselected hides it. The date's starting visibility is not set
                // here.
                determination.setVisible(completed.getCheck().isSelected());
            });

            determination = new InputDateChooser(CBImpregnationConservationManager.COMPLETED_AT);
            determination.setSidebar(new CBSidebarEntryImpregnationConservation(CBImpregnationConservationManager.COMPLETED_AT, Loc.get("SIDEBAR_EDIT_IMPREGNATION_CONSERVATION>COMPLETED_AT")));
            wetConservation.add(determination);
            // Multi-value field over impregnation materials. The string names the table linking
            // this record to its materials, and the service supplies the choices.
            InputMultiComboTextBoxSpring material = new InputMultiComboTextBoxSpring(CBImpregnationMaterialManager.IMPREGNATION_MATERIAL, "impregnation_conservation_impregnation_material", manager.getImpregnationMaterialService());
            material.setGridY(3);
            material.setSidebar(new CBSidebarEntryImpregnationConservation(CBImpregnationMaterialManager.IMPREGNATION_MATERIAL, Loc.get("SIDEBAR_EDIT_IMPREGNATION_CONSERVATION>MATERIAL")));
            wetConservation.add(material);
            InputTextAreaExtendedEditor machiningBeforeConservation = new InputTextAreaExtendedEditor(CBImpregnationConservationManager.MACHINING_BEFORE_CONSERVATION, this);
            machiningBeforeConservation.setSidebar(new CBSidebarEntryImpregnationConservation(CBImpregnationConservationManager.MACHINING_BEFORE_CONSERVATION, Loc.get("SIDEBAR_EDIT_IMPREGNATION_CONSERVATION>MACHINING_BEFORE_CONSERVATION")));
            machiningBeforeConservation.setGridX(2);
            machiningBeforeConservation.setGridY(2);
            wetConservation.add(machiningBeforeConservation);
            addSection(Loc.get("WET_CONSERVATION"), wetConservation);

            // Watering section holding a single table element. The extra addSection arguments and
            // the StackLayout panel set how this section is laid out.
            ArrayList<AbstractInputElement> watering = new ArrayList<>();
            watering.add(InputITTable.createTable(new CBTableWatering(this)));
            addSection(Loc.get("WATERING"), watering, true, false, true, new JPanel(new StackLayout()));

            ArrayList<AbstractInputElement> drying = new ArrayList<>();
            // The drying section is added with an empty list only to obtain its collapsible title.
            // The two sections below are then nested under it.
            AbstractEntryRoot.CustomCollapsibleTitle dryingCCT = addSection(Loc.get("DRYING"), drying, true, true);
            ArrayList<AbstractInputElement> dryingTable = new ArrayList<>();
            dryingTable.add(InputITTable.createTable(new CBTableDryingImpregnation(this)));
            // The inner drying table section has to be created by addSection before it can be
            // attached as a sub-title of dryingCCT.
            dryingCCT.addSubCollapsibleTitle(addSection(Loc.get("DRYING"), dryingTable, true, false, true, new JPanel(new StackLayout())));

            ArrayList<AbstractInputElement> machiningAfter = new ArrayList<>();
            InputTextAreaExtendedEditor machiningAfterConservation = new InputTextAreaExtendedEditor(CBImpregnationConservationManager.MACHINING_AFTER_CONSERVATION, this);
            machiningAfterConservation.setSidebar(new CBSidebarEntryImpregnationConservation(CBImpregnationConservationManager.MACHINING_AFTER_CONSERVATION, Loc.get("SIDEBAR_EDIT_IMPREGNATION_CONSERVATION>MACHINING_AFTER_CONSERVATION")));
            machiningAfterConservation.setGridX(2);
            machiningAfterConservation.setGridY(2);
            machiningAfter.add(machiningAfterConservation);
            // Machining after conservation is nested under drying as well, so it follows the
            // drying table within that group.
            dryingCCT.addSubCollapsibleTitle(addSection(Loc.get("MACHINING_AFTER_CONSERVATION"), machiningAfter));

            ArrayList<AbstractInputElement> crosslinkedEntry = new ArrayList<>();
            // Anonymous subclass binding the cross-link editor to CBFinding, using the
            // finding-side manager, the join manager between findings and impregnation
            // conservation, a false flag, and the finding mapper.
            InputCrossedLinkedEntriesMultiSpring finding = new InputCrossedLinkedEntriesMultiSpring<CBFinding>(this, manager.getAbstractInputUnitManager(), manager.getCrossLinkedFindingImpregnationConservationManager(), false, manager.getFindingService().getMapper()) {
                @Override
                protected ExportResult getCustomizedExportResult(ExportResult export) {
                    return CBExportResultHelper.getFindingExportResult(export);
                }

                @Override
                public Set<CBFinding> getEntitiesFromEntityOfEntryScreen() {
                    // Casts loadedEntity, so it must be a CBImpregnationConservation when this
                    // runs. A null value would throw NullPointerException.
                    return ((CBImpregnationConservation) CBImpregnationConservationEntry.this.loadedEntity).getFindings();
                }
            };
            finding.setSidebar(new CBSidebarEntryImpregnationConservation(Loc.get("FINDING"), Loc.get("SIDEBAR_EDIT_IMPREGNATION_CONSERVATION>FINDING")));
            finding.setGridX(3);
            finding.setSearchPanel(new CBSearchEntry(CBFindingManager.EDITOR));
            crosslinkedEntry.add(finding);
            addSection(Loc.get("CROSS_LINKED") + " " + Loc.get("TO") + " " + Loc.get("ENTRY_MASKS"),
                    crosslinkedEntry);
        } catch (NotLoggedInException ex) {
            logger.error(ex);
        }
    }

    @Override
    public AbstractSubNavigation getSubNavigation() {
        // Creates a new sub-navigation on each call, with the impregnation conservation element
        // selected.
        return new CBSubNavigationEntry(mainFrame, CBSubNavigationEntry.Elements.IMPREGNATION_CONSERVATION);
    }

    @Override
    protected AbstractBaseEntryManager getManager() throws NotLoggedInException {
        // Reads the manager through the CBController cast rather than the manager field, so it
        // does not depend on composeSections having run.
        return ((CBController) mainFrame.getController()).getLocalManager().getImpregnationConservationManager();
    }
}
