/*
 * Builds the input mask for a mould conservation record. composeSections first reads the query
 * manager, then adds four sections in order: decontamination fields, an approach table, an
 * explanation text area, and links to findings. Each section is a list of input elements handed to
 * addSection. The completion date is kept in a field so the completed checkbox's listener can show
 * the date only while the box is ticked. getManager gives the inherited entry logic the mould
 * conservation manager, and getSubNavigation marks this mask in the navigation.
 */
package com.soldaza.carebook.gui.entry;

import com.soldaza.carebook.CBFinding;
import com.soldaza.carebook.CBMouldConservation;
import com.soldaza.carebook.controller.CBController;
import com.soldaza.carebook.database.CBQueryManager;
import com.soldaza.carebook.database.managers.CBFindingManager;
import com.soldaza.carebook.database.managers.CBMouldConservationManager;
import com.soldaza.carebook.export.CBExportResultHelper;
import com.soldaza.carebook.gui.entry.tables.CBTableMouldApproach;
import com.soldaza.carebook.gui.navigation.CBSubNavigationEntry;
import com.soldaza.carebook.gui.search.CBSearchEntry;
import com.soldaza.carebook.gui.sidebar.CBSidebarEntryMouldConservation;
import com.soldaza.xbook_spring.gui.inputfields.miscellaneous.InputCrossedLinkedEntriesMultiSpring;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ExportResult;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.framework.swing.layout.StackLayout;
import de.fentalia.vetmed.xbook.api.gui.navigation.AbstractSubNavigation;
import de.fentalia.vetmed.xbook.api.helper.GeneralInputMaskMode;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractBaseEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous.InputCheckBox;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous.InputDateChooser;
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
public class CBMouldConservationEntry extends AbstractCBEntry<CBMouldConservation> {

    private static final Logger logger = LogManager.getLogger(CBMouldConservationEntry.class);

    /**
     * Assigned at the start of composeSections and null until then; the findings cross-link field
     * depends on it, so that field must be built after the assignment.
     */
    private CBQueryManager manager;

    /**
     * Held as a field rather than a local because the completed checkbox's listener is registered
     * before this chooser exists. A local captured by the lambda would have to be definitely
     * assigned and effectively final at that point, whereas the field is read only when an event
     * fires.
     */
    private InputDateChooser completedAt;

    /**
     * Constructor for the mould conservation entry.
     *
     * @param mode is the Mode in which the Entry is used
     *             (creating, editing, ...)
     */
    public CBMouldConservationEntry(GeneralInputMaskMode mode) {
        super(mode);
    }

    @Override
    public String getTableName() {
        // Constant table name reported to the framework for this mask.
        return "mould_conservation";
    }

    @Override
    public void composeSections() {
        // A NotLoggedInException from any call in this block is logged and ends composition early.
        // Sections already passed to addSection stay on the mask, and the later ones are never
        // added.
        try {
            //Init
            this.manager = (CBQueryManager) mainFrame.getController().getLocalManager();

            /* ################# Mould Decontamination ################## */
            ArrayList<AbstractInputElement> mouldDecontamination = new ArrayList<>();

            InputTextField protocolNr = new InputTextField(CBMouldConservationManager.PROTOCOL_NUMBER);
            protocolNr.setSidebar(new CBSidebarEntryMouldConservation(CBMouldConservationManager.PROTOCOL_NUMBER, Loc.get("SIDEBAR_EDIT_MOULD_CONSERVATION>PROTOCOL_NUMBER")));
            protocolNr.create();
            // The protocol number is shown and loaded like the other fields, but it is disabled so
            // the user cannot type into it here.
            protocolNr.setEnabled(false);
            mouldDecontamination.add(protocolNr);

            InputTextField performedBy = new InputTextField(CBMouldConservationManager.PERFORMED_BY);
            performedBy.setSidebar(new CBSidebarEntryMouldConservation(CBMouldConservationManager.PERFORMED_BY, Loc.get("SIDEBAR_EDIT_MOULD_CONSERVATION>PERFORMED_BY")));
            mouldDecontamination.add(performedBy);

            InputCheckBox completed = new InputCheckBox(CBMouldConservationManager.COMPLETED);
            completed.setSidebar(new CBSidebarEntryMouldConservation(CBMouldConservationManager.COMPLETED, Loc.get("SIDEBAR_EDIT_MOULD_CONSERVATION>COMPLETED")));
            // create() returns the built element, and that element is what goes into the section
            // list.
            mouldDecontamination.add(completed.create());
            // Ties the completion date's visibility to the checkbox state. completedAt is still
            // null at this point, but the lambda dereferences it only when an item event fires,
            // which happens after the assignment just below.
            completed.getCheck().addItemListener(e -> completedAt.setVisible(completed.getCheck().isSelected()));

            this.completedAt = new InputDateChooser(CBMouldConservationManager.COMPLETED_AT);
            this.completedAt.setSidebar(new CBSidebarEntryMouldConservation(CBMouldConservationManager.COMPLETED_AT, Loc.get("SIDEBAR_EDIT_MOULD_CONSERVATION>COMPLETED_AT")));
            mouldDecontamination.add(completedAt);

            this.addSection(Loc.get("MOULD_DECONTAMINATION"), mouldDecontamination);

            /* ############## Approach ################ */
            ArrayList<AbstractInputElement> approach = new ArrayList<>();
            // The approach table is built from a table model bound to this entry. The extra
            // addSection arguments place it in its own StackLayout panel instead of the default
            // section layout.
            approach.add(InputITTable.createTable(new CBTableMouldApproach(this)));
            this.addSection(Loc.get("APPROACH"), approach, true, false, true, new JPanel(new StackLayout()));

            /* ######################## Explanation Section #################### */
            ArrayList<AbstractInputElement> explanationSection = new ArrayList<>();

            InputTextAreaExtendedEditor explanation = new InputTextAreaExtendedEditor(CBMouldConservationManager.EXPLANATION, this);
            explanation.setSidebar(new CBSidebarEntryMouldConservation(CBMouldConservationManager.EXPLANATION, Loc.get("SIDEBAR_EDIT_MOULD_CONSERVATION>EXPLANATION")));
            explanation.setGridX(2);
            explanation.setGridY(2);
            explanationSection.add(explanation);

            this.addSection(Loc.get("EXPLANATION"), explanationSection);

            // ################# Cross Linked to Entries #################
            ArrayList<AbstractInputElement> crosslinkedEntry = new ArrayList<>();
            // Cross-link field for findings, built from the query manager's input-unit manager,
            // the finding and mould conservation link manager, and the finding service's mapper.
            // The anonymous subclass supplies finding-specific export formatting and the loaded
            // record's findings.
            InputCrossedLinkedEntriesMultiSpring finding = new InputCrossedLinkedEntriesMultiSpring<CBFinding>(this, manager.getAbstractInputUnitManager(), manager.getCrossLinkedFindingMouldConservationManager(), false, manager.getFindingService().getMapper()) {
                @Override
                protected ExportResult getCustomizedExportResult(ExportResult export) {
                    return CBExportResultHelper.getFindingExportResult(export);
                }

                @Override
                public Set<CBFinding> getEntitiesFromEntityOfEntryScreen() {
                    // Reads the linked findings from the entity currently loaded into this mask;
                    // the cast requires that entity to be a CBMouldConservation.
                    return ((CBMouldConservation) CBMouldConservationEntry.this.loadedEntity).getFindings();
                }
            };
            finding.setSidebar(new CBSidebarEntryMouldConservation(Loc.get("FINDING"), Loc.get("SIDEBAR_EDIT_MOULD_CONSERVATION>FIND_REGISTRATION")));
            finding.setGridX(3);
            // The search used to pick findings to link is keyed by CBFindingManager.EDITOR.
            finding.setSearchPanel(new CBSearchEntry(CBFindingManager.EDITOR));
            crosslinkedEntry.add(finding);

            // The section title is three localized words joined with single spaces.
            this.addSection(Loc.get("CROSS_LINKED") + " " + Loc.get("TO") + " " + Loc.get("ENTRY_MASKS"), crosslinkedEntry);
        } catch (NotLoggedInException ex) {
            logger.error(ex);
        }
    }

    @Override
    public AbstractSubNavigation getSubNavigation() {
        // Returns a new sub-navigation object on each call, set to the mould conservation element.
        return new CBSubNavigationEntry(mainFrame, CBSubNavigationEntry.Elements.MOULD_CONSERVATION);
    }

    @Override
    protected AbstractBaseEntryManager getManager() throws NotLoggedInException {
        // Here the controller is cast to CBController to reach its typed local manager, while
        // composeSections casts the local manager to CBQueryManager instead. Either cast throws
        // ClassCastException if the running application uses another type.
        return ((CBController) mainFrame.getController()).getLocalManager().getMouldConservationManager();
    }
}
