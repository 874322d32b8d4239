/*
 * Builds the input mask for a desalination and conservation record, backed by the table
 * "desalination_conservation". composeSections first takes the local query manager from the
 * controller, then adds sections in a fixed order: basic data, a collapsible desalinate section
 * with method and table subsections, rinsing and drying tables, a free-text explanation, and links
 * to findings. The findings link reads its current set from loadedEntity, which the inherited
 * loadEntry fills. getManager returns the desalination conservation manager that the entry works
 * against.
 */
package com.soldaza.carebook.gui.entry;

import com.soldaza.carebook.CBDesalinationConservation;
import com.soldaza.carebook.CBFinding;
import com.soldaza.carebook.controller.CBController;
import com.soldaza.carebook.database.CBQueryManager;
import com.soldaza.carebook.database.managers.CBDesalinationConservationManager;
import com.soldaza.carebook.database.managers.CBFindingManager;
import com.soldaza.carebook.export.CBExportResultHelper;
import com.soldaza.carebook.gui.entry.tables.CBTableDesalinate;
import com.soldaza.carebook.gui.entry.tables.CBTableDryingDesalination;
import com.soldaza.carebook.gui.entry.tables.CBTableRinsing;
import com.soldaza.carebook.gui.navigation.CBSubNavigationEntry;
import com.soldaza.carebook.gui.search.CBSearchEntry;
import com.soldaza.carebook.gui.sidebar.CBSidebarEntryDesalinationConservation;
import com.soldaza.xbook_spring.gui.inputfields.miscellaneous.InputCrossedLinkedEntriesMultiSpring;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ExportResult;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.framework.swing.layout.StackLayout;
import de.fentalia.vetmed.xbook.api.gui.navigation.AbstractSubNavigation;
import de.fentalia.vetmed.xbook.api.helper.GeneralInputMaskMode;
import de.fentalia.vetmed.xbook.implementation.xbook.controller.AbstractController;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractBaseEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntryRoot;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.combos.InputComboTextBoxWithThesaurus;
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
 * DesalinationConservationTable entry JPanel.
 */
public class CBDesalinationConservationEntry extends AbstractCBEntry<CBDesalinationConservation>
{

    /**
     * Used only to log a NotLoggedInException raised while the sections are composed.
     */
    private static final Logger logger = LogManager.getLogger(CBDesalinationConservationEntry.class);

    /**
     * Captured at the start of composeSections. The findings section later draws its input-unit
     * manager, cross-link manager and finding mapper from it.
     */
    private CBQueryManager manager;

    /**
     * Kept as a field rather than a local because the completed checkbox listener is registered
     * before this chooser is assigned. The lambda reads the field only when it fires, which is
     * after the assignment.
     */
    private InputDateChooser determination;

    /**
     * DesalinationConservationEntry Constructor.
     *
     * @param mode
     *            GeneralInputMaskMode The mode of the InputMaskPanel. (INSERT, EDIT, etc.)
     */
    public CBDesalinationConservationEntry(GeneralInputMaskMode mode)
    {
        super(mode);
    }

    @Override
    public String getTableName()
    {
        return "desalination_conservation";
    }

    /**
     * Create the Entry window.
     * 
     */
    @Override
    public void composeSections()
    {
        try
        {
            // Everything below depends on this cast succeeding, so the controller's local manager
            // must be a CBQueryManager.
            this.manager = (CBQueryManager) ((AbstractController) this.mainFrame.getController()).getLocalManager();

            {
                ArrayList<AbstractInputElement> desalination = new ArrayList<>();

                InputTextField protocolNr = new InputTextField(CBDesalinationConservationManager.PROTOCOL_NUMBER);
                protocolNr.setSidebar(new CBSidebarEntryDesalinationConservation(
                        CBDesalinationConservationManager.PROTOCOL_NUMBER,
                        Loc.get("SIDEBAR_EDIT_DESALINATION_CONSERVATION>PROTOCOL_NUMBER")));
                // Created and then disabled, so the protocol number is shown but cannot be edited
                // in this mask.
                protocolNr.create();
                protocolNr.setEnabled(false);
                desalination.add(protocolNr);

                InputTextField performedBy = new InputTextField(CBDesalinationConservationManager.PERFORMED_BY);
                performedBy.setSidebar(new CBSidebarEntryDesalinationConservation(
                        CBDesalinationConservationManager.PERFORMED_BY,
                        Loc.get("SIDEBAR_EDIT_DESALINATION_CONSERVATION>PERFORMED_BY")));
                desalination.add(performedBy);

                InputCheckBox completed = new InputCheckBox(CBDesalinationConservationManager.COMPLETED);
                completed.setSidebar(new CBSidebarEntryDesalinationConservation(
                        CBDesalinationConservationManager.COMPLETED,
                        Loc.get("SIDEBAR_EDIT_DESALINATION_CONSERVATION>COMPLETED")));
                // create() is called before getCheck is used on the next line, and its result is
                // what goes into the section list.
                desalination.add(completed.create());
                // An ItemListener fires only when the state changes. Ticking the box shows the
                // completion date and unticking it hides the date.
                completed.getCheck().addItemListener(e -> determination.setVisible(completed.getCheck().isSelected()));

                determination = new InputDateChooser(CBDesalinationConservationManager.COMPLETED_AT);
                determination.setSidebar(new CBSidebarEntryDesalinationConservation(
                        CBDesalinationConservationManager.COMPLETED_AT,
                        Loc.get("SIDEBAR_EDIT_DESALINATION_CONSERVATION>COMPLETED_AT")));
                desalination.add(determination);
                addSection(Loc.get("DESALINATION"), desalination);
            }

            {
                ArrayList<AbstractInputElement> desalinate = new ArrayList<>();
                // The two trues make this a collapsible title. The method and desalinate-table
                // sections below are attached to it through addSubCollapsibleTitle rather than
                // standing alone.
                AbstractEntryRoot.CustomCollapsibleTitle desalinateCCT = addSection(Loc.get("DESALINATE"), desalinate, true, true);
                ArrayList<AbstractInputElement> methodSub = new ArrayList<>();
                InputComboTextBoxWithThesaurus method = new InputComboTextBoxWithThesaurus(
                        CBDesalinationConservationManager.METHOD);
                method.setSidebar(new CBSidebarEntryDesalinationConservation(CBDesalinationConservationManager.METHOD,
                        Loc.get("SIDEBAR_EDIT_DESALINATION_CONSERVATION>METHOD")));
                methodSub.add(method);
                desalinateCCT.addSubCollapsibleTitle(addSection(Loc.get("METHOD"), methodSub));

                ArrayList<AbstractInputElement> desalinateTable = new ArrayList<>();
                // The table model receives this entry, so it can refer back to the mask it belongs
                // to.
                desalinateTable.add(InputITTable.createTable(new CBTableDesalinate(this)));
                desalinateCCT.addSubCollapsibleTitle(
                        addSection(Loc.get("DESALINATE"), desalinateTable, true, false, true, new JPanel(new StackLayout())));
            }

            {
                ArrayList<AbstractInputElement> rinsing = new ArrayList<>();
                rinsing.add(InputITTable.createTable(new CBTableRinsing(this)));
                // Rinsing, and drying below, use the same six-argument addSection form as the
                // desalinate table, each with its own StackLayout panel.
                addSection(Loc.get("RINSING"), rinsing, true, false, true, new JPanel(new StackLayout()));
            }

            {
                ArrayList<AbstractInputElement> drying = new ArrayList<>();
                drying.add(InputITTable.createTable(new CBTableDryingDesalination(this)));
                addSection(Loc.get("DRYING"), drying, true, false, true, new JPanel(new StackLayout()));
            }

            {
                ArrayList<AbstractInputElement> explanationSection = new ArrayList<>();
                InputTextAreaExtendedEditor explanation = new InputTextAreaExtendedEditor(
                        CBDesalinationConservationManager.EXPLANATION, this);
                explanation.setSidebar(new CBSidebarEntryDesalinationConservation(
                        CBDesalinationConservationManager.EXPLANATION,
                        Loc.get("SIDEBAR_EDIT_DESALINATION_CONSERVATION>EXPLANATION")));
                // The explanation editor is given a grid size of 2 by 2, while the findings
                // element below gets a grid width of 3.
                explanation.setGridX(2);
                explanation.setGridY(2);
                explanationSection.add(explanation);
                addSection(Loc.get("EXPLANATION"), explanationSection);
            }

            {
                ArrayList<AbstractInputElement> crosslinkedEntry = new ArrayList<>();
                // The anonymous subclass supplies two things. Export results are reshaped by the
                // finding export helper, and the current links are read from the entity loaded
                // into this mask.
                InputCrossedLinkedEntriesMultiSpring finding = new InputCrossedLinkedEntriesMultiSpring<CBFinding>(this,
                        manager.getAbstractInputUnitManager(), manager.getCrossLinkedFindingDesalinationConservationManager(), false,
                        manager.getFindingService().getMapper())
                {
                    @Override
                    protected ExportResult getCustomizedExportResult(ExportResult export)
                    {
                        return CBExportResultHelper.getFindingExportResult(export);
                    }

                    @Override
                    public Set<CBFinding> getEntitiesFromEntityOfEntryScreen()
                    {
                        // The outer instance's field is read when this method is called, not when
                        // the element is built. It therefore returns the findings of whichever
                        // entity loadEntry stored most recently, and fails while none has been
                        // loaded.
                        return CBDesalinationConservationEntry.this.loadedEntity.getFindings();
                    }
                };
                finding.setSidebar(new CBSidebarEntryDesalinationConservation(Loc.get("FINDING"),
                        Loc.get("SIDEBAR_EDIT_DESALINATION_CONSERVATION>FINDING")));
                finding.setGridX(3);
                // The search panel offered for picking findings to link is built from the finding
                // manager's EDITOR value.
                finding.setSearchPanel(new CBSearchEntry(CBFindingManager.EDITOR));
                crosslinkedEntry.add(finding);
                // The title is assembled from three localized words joined by single spaces.
                addSection(Loc.get("CROSS_LINKED") + " " + Loc.get("TO") + " " + Loc.get("ENTRY_MASKS"), crosslinkedEntry);
            }
        }
        catch (NotLoggedInException ex)
        {
            // Sections not yet added when the exception is raised are skipped. The mask keeps only
            // what was added before, and the error is just logged.
            logger.error(ex);
        }
    }

    @Override
    public AbstractSubNavigation getSubNavigation()
    {
        // The sub-navigation is opened with the desalination conservation element selected.
        return new CBSubNavigationEntry(mainFrame, CBSubNavigationEntry.Elements.DESALINATION_CONSERVATION);
    }

    @Override
    protected AbstractBaseEntryManager getManager() throws NotLoggedInException
    {
        // This cast requires the controller to be a CBController, unlike composeSections, which
        // only needs an AbstractController.
        return ((CBController) this.mainFrame.getController()).getLocalManager().getDesalinationConservationManager();
    }

}
