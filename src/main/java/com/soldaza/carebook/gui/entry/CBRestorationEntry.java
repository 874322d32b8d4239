/*
 * Builds the entry form for restoration records stored in the "restoration" table. composeSections
 * collects input elements into lists and passes each list to addSection; the approach table and
 * the explanation and evaluation text areas become sub-collapsible sections under one "approach"
 * section, and a final section links findings to the restoration. The query manager fetched at the
 * start of composeSections is kept in a field and used to build the findings cross-link element.
 * If the user is not logged in, the exception is only logged and the sections not yet added are
 * skipped.
 */
package com.soldaza.carebook.gui.entry;

import com.soldaza.carebook.CBFinding;
import com.soldaza.carebook.CBRestoration;
import com.soldaza.carebook.controller.CBController;
import com.soldaza.carebook.database.CBQueryManager;
import com.soldaza.carebook.database.managers.CBFindingManager;
import com.soldaza.carebook.database.managers.CBRestorationManager;
import com.soldaza.carebook.export.CBExportResultHelper;
import com.soldaza.carebook.gui.entry.tables.CBTableRestorationApproach;
import com.soldaza.carebook.gui.navigation.CBSubNavigationEntry;
import com.soldaza.carebook.gui.search.CBSearchEntry;
import com.soldaza.carebook.gui.sidebar.CBSidebarEntryMouldConservation;
import com.soldaza.carebook.gui.sidebar.CBSidebarEntryRestoration;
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

import java.util.ArrayList;
import java.util.Set;

import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CBRestorationEntry extends AbstractCBEntry<CBRestoration> {

    private static final Logger logger
            = LogManager.getLogger(CBRestorationEntry.class);

    /**
     * Stays null until composeSections runs; the findings cross-link element is built from it.
     */
    private CBQueryManager manager;
    /**
     * A field rather than a local because the completed checkbox's item listener reads it; it is
     * assigned right after the listener is registered, which works because the listener only runs
     * once the box is toggled.
     */
    private InputDateChooser completedAt;

    public CBRestorationEntry(GeneralInputMaskMode mode) {
        super(mode);
    }

    @Override
    public String getTableName() {
        return "restoration";
    }

    @Override
    public void composeSections() {

        try {
            // Assumes the local manager is a CBQueryManager; any other type throws
            // ClassCastException, which the catch below does not handle, while a
            // NotLoggedInException from here skips every section.
            manager = (CBQueryManager) mainFrame.getController().getLocalManager();
            ArrayList<AbstractInputElement> restoration = new ArrayList<>();

            InputTextField protocolNr = new InputTextField(CBRestorationManager.PROTOCOL_NUMBER);
            protocolNr.setSidebar(new CBSidebarEntryMouldConservation(CBRestorationManager.PROTOCOL_NUMBER, Loc.get("SIDEBAR_EDIT_RESTORATION>PROTOCOL_NUMBER")));
            // Created explicitly here so it can be disabled straight away: the protocol number is
            // shown but cannot be edited in this form.
            protocolNr.create();
            protocolNr.setEnabled(false);
            restoration.add(protocolNr);            

            InputTextField performedBy = new InputTextField(CBRestorationManager.PERFORMED_BY);
            performedBy.setSidebar(new CBSidebarEntryRestoration(CBRestorationManager.PERFORMED_BY, Loc.get("SIDEBAR_EDIT_RESTORATION>PERFORMED_BY")));
            restoration.add(performedBy);

            InputTextField commissionedBy = new InputTextField(CBRestorationManager.COMMISSIONED_BY);
            commissionedBy.setSidebar(new CBSidebarEntryRestoration(CBRestorationManager.COMMISSIONED_BY, Loc.get("SIDEBAR_EDIT_RESTORATION>COMMISSIONED_BY")));
            restoration.add(commissionedBy);

            InputTextField reason = new InputTextField(CBRestorationManager.REASON);
            reason.setSidebar(new CBSidebarEntryRestoration(CBRestorationManager.REASON, Loc.get("SIDEBAR_EDIT_RESTORATION>REASON")));
            restoration.add(reason);

            InputCheckBox completed = new InputCheckBox(CBRestorationManager.COMPLETED);
            completed.setSidebar(new CBSidebarEntryRestoration(CBRestorationManager.COMPLETED, Loc.get("SIDEBAR_EDIT_RESTORATION>COMPLETED")));                        
            // The checkbox is created before it is added so that getCheck() below returns a
            // component to attach the listener to.
            restoration.add(completed.create());
            // the completion date is only shown while the checkbox is selected
            completed.getCheck().addItemListener(e -> {                
                // Swing item listeners fire only when the selection changes, so the date field's
                // visibility is not set here for the initial state.
                completedAt.setVisible(completed.getCheck().isSelected());
            });

            completedAt = new InputDateChooser(CBRestorationManager.COMPLETED_AT);
            completedAt.setSidebar(new CBSidebarEntryRestoration(CBRestorationManager.COMPLETED_AT, Loc.get("SIDEBAR_EDIT_RESTORATION>COMPLETED_AT")));
            restoration.add(completedAt);

            super.addSection(Loc.get("RESTORATION"), restoration);

            ArrayList<AbstractInputElement> approach = new ArrayList<>();
            // The approach list stays empty; the returned collapsible title only serves as the
            // parent for the two sub-sections added below.
            AbstractEntryRoot.CustomCollapsibleTitle approachCCT = super.addSection(Loc.get("APPROACH"), approach, true, true);

            ArrayList<AbstractInputElement> approachTable = new ArrayList<>();

            approachTable.add(InputITTable.createTable(
                    new CBTableRestorationApproach(this)
            ));
            // The table section is added with a StackLayout panel and its own set of flags, then
            // nested under the approach title.
            approachCCT.addSubCollapsibleTitle(super.addSection(Loc.get("APPROACH"), approachTable, true, false, true, new JPanel(new StackLayout())));

            ArrayList<AbstractInputElement> explanationEvaluation = new ArrayList<>();

            // Both text areas get the same grid values and sit together in one sub-section under
            // the approach title.
            InputTextAreaExtendedEditor explanation = new InputTextAreaExtendedEditor(CBRestorationManager.EXPLANATION, this);
            explanation.setSidebar(new CBSidebarEntryRestoration(CBRestorationManager.EXPLANATION, Loc.get("SIDEBAR_EDIT_RESTORATION>EXPLANATION")));
            explanation.setGridX(2);
            explanation.setGridY(2);
            explanationEvaluation.add(explanation);

            InputTextAreaExtendedEditor evaluation = new InputTextAreaExtendedEditor(CBRestorationManager.EVALUATION, this);
            evaluation.setSidebar(new CBSidebarEntryRestoration(CBRestorationManager.EVALUATION, Loc.get("SIDEBAR_EDIT_RESTORATION>EVALUATION")));
            evaluation.setGridX(2);
            evaluation.setGridY(2);
            explanationEvaluation.add(evaluation );

            approachCCT.addSubCollapsibleTitle(
                    super.addSection(
                            Loc.get("EXPLANATION") + " & " + Loc.get("EVALUATION_PROCEDURE"),
                            explanationEvaluation
                    )
            );

            ArrayList<AbstractInputElement> crosslinkedEntry = new ArrayList<>();

            // Anonymous subclass of the cross-link element for findings, built from the input unit
            // manager, the finding-restoration cross-link manager and the finding service's
            // mapper.
            InputCrossedLinkedEntriesMultiSpring finding = new InputCrossedLinkedEntriesMultiSpring<CBFinding>(
                    this,
                    manager.getAbstractInputUnitManager(),
                    manager.getCrossLinkedFindingRestorationManager(),
                    false,
                    manager.getFindingService().getMapper()
            ) {

                @Override
                protected ExportResult getCustomizedExportResult(ExportResult export) {
                    // Routes the export result through the finding-specific helper.
                    return CBExportResultHelper.getFindingExportResult(export);
                }

                @Override
                public Set<CBFinding> getEntitiesFromEntityOfEntryScreen() {
                    // Reads the linked findings from the entity currently loaded in this screen;
                    // the cast assumes loadedEntity is a CBRestoration.
                    return ((CBRestoration) CBRestorationEntry.this.loadedEntity).getFindings();
                }
            };
            finding.setSidebar(new CBSidebarEntryRestoration(Loc.get("FINDING"), Loc.get("SIDEBAR_EDIT_RESTORATION>FINDING")));
            finding.setGridX(3);
            // Findings are searched through the finding manager's EDITOR column.
            finding.setSearchPanel(new CBSearchEntry(CBFindingManager.EDITOR));
            crosslinkedEntry.add(finding);
            super.addSection(Loc.get("CROSS_LINKED") + " " + Loc.get("TO") + " " + Loc.get("ENTRY_MASKS"), crosslinkedEntry);

        } catch (NotLoggedInException ex) {
            // The form stays partly composed: sections added before the exception remain and the
            // rest are missing.
            logger.error(ex);
        }
    }

    @Override
    public AbstractSubNavigation getSubNavigation() {
        // A new sub-navigation is created on each call, with the RESTORATION element selected.
        return new CBSubNavigationEntry(mainFrame, CBSubNavigationEntry.Elements.RESTORATION);
    }

    @Override
    protected AbstractBaseEntryManager getManager() throws NotLoggedInException {
        // Casts the controller to CBController to reach the restoration manager; getLocalManager
        // may throw NotLoggedInException, which is passed to the caller.
        return ((CBController) mainFrame.getController()).getLocalManager().getRestorationManager();
    }
}
