/*
 * Builds the data-entry mask for preventive conservation records and wires it to the database
 * managers. composeSections first stores the controller's local manager in a field. It then fills
 * five sections in turn: reminder, protective packaging, storage, explanation, and links to
 * finding entries. Every field is keyed by a column constant and paired with a localized sidebar
 * help entry. The finding-link field reads both the stored manager and the currently loaded
 * entity, so it depends on that first manager lookup having succeeded. getManager, getTableName
 * and getSubNavigation tie the mask to the preventive conservation manager, its table and the
 * matching navigation item.
 */
package com.soldaza.carebook.gui.entry;

import com.soldaza.carebook.CBFinding;
import com.soldaza.carebook.CBPreventiveConservation;
import com.soldaza.carebook.controller.CBController;
import com.soldaza.carebook.database.CBQueryManager;
import com.soldaza.carebook.database.managers.CBFindingManager;
import com.soldaza.carebook.database.managers.CBPreventiveConservationManager;
import com.soldaza.carebook.database.managers.multi_combo.CBStoragePlaceManager;
import com.soldaza.carebook.export.CBExportResultHelper;
import com.soldaza.carebook.gui.entry.inputfields.CBFreezingAtIntegerField;
import com.soldaza.carebook.gui.navigation.CBSubNavigationEntry;
import com.soldaza.carebook.gui.search.CBSearchEntry;
import com.soldaza.carebook.gui.sidebar.CBSidebarEntryPreventiveConservation;
import com.soldaza.xbook_spring.gui.inputfields.miscellaneous.InputCrossedLinkedEntriesMultiSpring;
import com.soldaza.xbook_spring.gui.inputfields.numbers.InputIntegerFieldSpring;
import com.soldaza.xbook_spring.gui.inputfields.numbers.InputLabeledIntegerFieldSpring;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ExportResult;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.gui.navigation.AbstractSubNavigation;
import de.fentalia.vetmed.xbook.api.helper.GeneralInputMaskMode;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractBaseEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.combos.InputComboIdBox;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.combos.InputMultiComboIdBox;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous.InputCheckBox;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous.InputCustomLineBreak;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous.InputDateChooser;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous.InputYesNoBox;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.texts.InputLabeledTextField;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.texts.InputTextAreaExtendedEditor;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.texts.InputTextField;

import java.util.ArrayList;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Entry screen typed to CBPreventiveConservation; the base AbstractCBEntry supplies mainFrame,
 * loadedEntity and addSection, which the methods here rely on.
 */
public class CBPreventiveConservationEntry extends AbstractCBEntry<CBPreventiveConservation> {

    /**
     * Used only to log a NotLoggedInException caught while the sections are composed.
     */
    private static final Logger logger = LogManager.getLogger(CBPreventiveConservationEntry.class);
    /**
     * Null until composeSections assigns it; the cross-link finding field reads its sub-managers
     * and finding mapper while being constructed, so it must be set before that field is built.
     */
    private CBQueryManager manager;

    /**
     * The mode is passed straight to the base class; nothing here branches on it.
     */
    public CBPreventiveConservationEntry(GeneralInputMaskMode mode) {
        super(mode);
    }

    @Override
    public String getTableName() {
        // Fixed table name for this entry type; the multi-combo for storage places uses a
        // separate, related name string.
        return "preventive_conservation";
    }
    
    /**
     * Each section is a list of input elements handed to addSection under a localized title, and
     * each field gets a CBSidebarEntryPreventiveConservation with its own localized help key. If
     * NotLoggedInException is thrown anywhere in the try block, it is logged and every section not
     * yet added is left out.
     */
    @Override
    public void composeSections() {
        try {
            // The cast to CBQueryManager is not guarded; a local manager of another type would
            // throw ClassCastException, which the catch below does not handle.
            manager = (CBQueryManager) mainFrame.getController().getLocalManager();
        ArrayList<AbstractInputElement> reminderSection = new ArrayList<>();
        InputYesNoBox reminder = new InputYesNoBox(CBPreventiveConservationManager.REMINDER);
        reminder.setSidebar(new CBSidebarEntryPreventiveConservation(CBPreventiveConservationManager.REMINDER,
                Loc.get("SIDEBAR_EDIT_PREVENTIVE_CONSERVATION>REMINDER")));
        reminderSection.add(reminder);

        InputTextField performedBy = new InputTextField(CBPreventiveConservationManager.PERFORMED_BY);
        performedBy.setSidebar(new CBSidebarEntryPreventiveConservation(CBPreventiveConservationManager.PERFORMED_BY,
                Loc.get("SIDEBAR_EDIT_PREVENTIVE_CONSERVATION>PERFORMED_BY")));
        reminderSection.add(performedBy);

        InputDateChooser monitoring = new InputDateChooser(CBPreventiveConservationManager.MONITORING);
        monitoring.setSidebar(new CBSidebarEntryPreventiveConservation(CBPreventiveConservationManager.MONITORING,
                Loc.get("SIDEBAR_EDIT_PREVENTIVE_CONSERVATION>MONITORING")));
        reminderSection.add(monitoring);

        // The localized "WEEKS" text is shown as the unit label next to the reminder cycle number.
        InputLabeledIntegerFieldSpring reminderCycle = new InputLabeledIntegerFieldSpring(CBPreventiveConservationManager.REMINDER_CYCLE,
                Loc.get("WEEKS"));
        reminderCycle.setSidebar(new CBSidebarEntryPreventiveConservation(CBPreventiveConservationManager.REMINDER_CYCLE,
                Loc.get("SIDEBAR_EDIT_PREVENTIVE_CONSERVATION>REMINDER_CYCLE")));
        reminderSection.add(reminderCycle);

        // The first section collects four fields: the yes/no reminder, who performed it, the
        // monitoring date and the cycle length.
        addSection(Loc.get("REMINDER"), reminderSection);

        
        // Protective Packaging
        ArrayList<AbstractInputElement> protectivePackaging = new ArrayList<>();
        InputDateChooser protectiveDate = new InputDateChooser(CBPreventiveConservationManager.PROTECTIVE_PACKAGING_DATE);
        protectiveDate.setSidebar(new CBSidebarEntryPreventiveConservation(CBPreventiveConservationManager.PROTECTIVE_PACKAGING_DATE,
                Loc.get("SIDEBAR_EDIT_PREVENTIVE_CONSERVATION>PROTECTIVE_PACKAGING_DATE")));
        protectivePackaging.add(protectiveDate);
        
        InputCheckBox enBox = new InputCheckBox(CBPreventiveConservationManager.EN_BOX);
        enBox.setSidebar(new CBSidebarEntryPreventiveConservation(CBPreventiveConservationManager.EN_BOX,
                Loc.get("SIDEBAR_EDIT_PREVENTIVE_CONSERVATION>EN_BOX")));
        protectivePackaging.add(enBox);
        
        // Class and type, added below, are id combos that can be left on an empty choice because
        // setAddEmptyEntry(true) is called on each.
        InputComboIdBox protectiveClass = new InputComboIdBox(CBPreventiveConservationManager.PROTECTIVE_CLASS);
        protectiveClass.setSidebar(new CBSidebarEntryPreventiveConservation(CBPreventiveConservationManager.PROTECTIVE_CLASS,
                Loc.get("SIDEBAR_EDIT_PREVENTIVE_CONSERVATION>CLASS")));
        protectiveClass.setAddEmptyEntry(true);
        protectivePackaging.add(protectiveClass);
        
        InputIntegerFieldSpring boxNumber = new InputIntegerFieldSpring(CBPreventiveConservationManager.BOX_NUMBER);
        boxNumber.setSidebar(new CBSidebarEntryPreventiveConservation(CBPreventiveConservationManager.BOX_NUMBER,
                Loc.get("SIDEBAR_EDIT_PREVENTIVE_CONSERVATION>BOX_NUMBER")));
        protectivePackaging.add(boxNumber);
        
        InputCheckBox foilBag = new InputCheckBox(CBPreventiveConservationManager.FOIL_BAG);
        foilBag.setSidebar(new CBSidebarEntryPreventiveConservation(CBPreventiveConservationManager.FOIL_BAG,
                Loc.get("SIDEBAR_EDIT_PREVENTIVE_CONSERVATION>FOIL_BAG")));
        protectivePackaging.add(foilBag);
        
        InputComboIdBox protectiveType = new InputComboIdBox(CBPreventiveConservationManager.PROTECTIVE_TYPE);
        protectiveType.setSidebar(new CBSidebarEntryPreventiveConservation(CBPreventiveConservationManager.PROTECTIVE_TYPE,
                Loc.get("SIDEBAR_EDIT_PREVENTIVE_CONSERVATION>TYPE")));
        protectiveType.setAddEmptyEntry(true);
        protectivePackaging.add(protectiveType);
        
        // The label passed after the column key is unit text beside the number; the same pattern
        // is used with "% rLF" and "°C" in the storage section.
        InputLabeledIntegerFieldSpring strength = new InputLabeledIntegerFieldSpring(CBPreventiveConservationManager.STRENGTH,
                "µ");
        strength.setSidebar(new CBSidebarEntryPreventiveConservation(CBPreventiveConservationManager.STRENGTH,
                Loc.get("SIDEBAR_EDIT_PREVENTIVE_CONSERVATION>STRENGTH")));
        protectivePackaging.add(strength);
        
        // A line-break element separates the packaging date, box and film fields above from the
        // climate and filler fields below.
        protectivePackaging.add(new InputCustomLineBreak());
        
        InputCheckBox belowEightPercent = new InputCheckBox(CBPreventiveConservationManager.BELOW_EIGHT_PERCENT);
        belowEightPercent.setSidebar(new CBSidebarEntryPreventiveConservation(CBPreventiveConservationManager.BELOW_EIGHT_PERCENT,
                Loc.get("SIDEBAR_EDIT_PREVENTIVE_CONSERVATION>BELOW_EIGHT_PERCENT")));
        protectivePackaging.add(belowEightPercent);
        
        // A labeled text field, not an integer field, so any text can be entered for this
        // percentage.
        InputLabeledTextField percentKond = new InputLabeledTextField(CBPreventiveConservationManager.PERCENT_KOND,
                "% kond. rLF");
        percentKond.setSidebar(new CBSidebarEntryPreventiveConservation(CBPreventiveConservationManager.PERCENT_KOND,
                Loc.get("SIDEBAR_EDIT_PREVENTIVE_CONSERVATION>PERCENT_KOND")));
        protectivePackaging.add(percentKond);
        
        InputCheckBox vacuumAtmosphere = new InputCheckBox(CBPreventiveConservationManager.VACUUM_ATMOSPHERE);
        vacuumAtmosphere.setSidebar(new CBSidebarEntryPreventiveConservation(CBPreventiveConservationManager.VACUUM_ATMOSPHERE,
                Loc.get("SIDEBAR_EDIT_PREVENTIVE_CONSERVATION>VACUUM_ATMOSPHERE")));
        protectivePackaging.add(vacuumAtmosphere);
        
        InputTextField climateRegulatingAgents = new InputTextField(CBPreventiveConservationManager.CLIMATE_REGULATING_AGENTS);
        climateRegulatingAgents.setSidebar(new CBSidebarEntryPreventiveConservation(CBPreventiveConservationManager.CLIMATE_REGULATING_AGENTS,
                Loc.get("SIDEBAR_EDIT_PREVENTIVE_CONSERVATION>CLIMATE_REGULATING_AGENTS")));
        protectivePackaging.add(climateRegulatingAgents);
        
        InputTextField oxygenReducingAgents = new InputTextField(CBPreventiveConservationManager.OXYGEN_REDUCING_AGENTS);
        oxygenReducingAgents.setSidebar(new CBSidebarEntryPreventiveConservation(CBPreventiveConservationManager.OXYGEN_REDUCING_AGENTS,
                Loc.get("SIDEBAR_EDIT_PREVENTIVE_CONSERVATION>OXYGEN_REDUCING_AGENTS")));
        protectivePackaging.add(oxygenReducingAgents);
        
        InputTextField paddingMaterial = new InputTextField(CBPreventiveConservationManager.PADDING_MATERIAL);
        paddingMaterial.setSidebar(new CBSidebarEntryPreventiveConservation(CBPreventiveConservationManager.PADDING_MATERIAL,
                Loc.get("SIDEBAR_EDIT_PREVENTIVE_CONSERVATION>PADDING_MATERIAL")));
        protectivePackaging.add(paddingMaterial);
        
        InputTextField other = new InputTextField(CBPreventiveConservationManager.OTHER);
        other.setSidebar(new CBSidebarEntryPreventiveConservation(CBPreventiveConservationManager.OTHER,
                Loc.get("SIDEBAR_EDIT_PREVENTIVE_CONSERVATION>OTHER")));
        protectivePackaging.add(other);
        
        // A second line break places the large comments editor after the single-line fields.
        protectivePackaging.add(new InputCustomLineBreak());
        
        // The editor receives this entry as its owner; grid values of 2 in both directions are
        // set, the same as on the explanation editor further down.
        InputTextAreaExtendedEditor comments = new InputTextAreaExtendedEditor(CBPreventiveConservationManager.COMMENTS, this);
        comments.setSidebar(new CBSidebarEntryPreventiveConservation(CBPreventiveConservationManager.COMMENTS,
                Loc.get("SIDEBAR_EDIT_PREVENTIVE_CONSERVATION>COMMENTS")));
        comments.setGridX(2);
        comments.setGridY(2);
        protectivePackaging.add(comments);
        
        // Protective packaging holds the most fields of any section: one date, four checkboxes,
        // two combos, two integer fields, one labeled text field, four text fields and the
        // comments editor.
        addSection(Loc.get("PROTECTIVE_PACKAGING"), protectivePackaging);

        ArrayList<AbstractInputElement> storage = new ArrayList<>();
        InputDateChooser storageDate = new InputDateChooser(CBPreventiveConservationManager.STORAGE_DATE);
        storageDate.setSidebar(new CBSidebarEntryPreventiveConservation(CBPreventiveConservationManager.STORAGE_DATE,
                Loc.get("SIDEBAR_EDIT_PREVENTIVE_CONSERVATION>STORAGE_DATE")));
        storage.add(storageDate);
        
        InputCheckBox withoutAirConditioning = new InputCheckBox(CBPreventiveConservationManager.WITHOUT_AIR_CONDITIONING);
        withoutAirConditioning.setSidebar(new CBSidebarEntryPreventiveConservation(CBPreventiveConservationManager.WITHOUT_AIR_CONDITIONING,
                Loc.get("SIDEBAR_EDIT_PREVENTIVE_CONSERVATION>WITHOUT_AIR_CONDITIONING")));
        storage.add(withoutAirConditioning);
        
        InputLabeledIntegerFieldSpring airConditioningAt = new InputLabeledIntegerFieldSpring(CBPreventiveConservationManager.AIR_CONDITIONING_AT,
                "% rLF");
        airConditioningAt.setSidebar(new CBSidebarEntryPreventiveConservation(CBPreventiveConservationManager.AIR_CONDITIONING_AT,
                Loc.get("SIDEBAR_EDIT_PREVENTIVE_CONSERVATION>AIR_CONDITIONING_AT")));
        storage.add(airConditioningAt);
        
        InputLabeledIntegerFieldSpring coolingAt = new InputLabeledIntegerFieldSpring(CBPreventiveConservationManager.COOLING_AT,
                "°C");
        coolingAt.setSidebar(new CBSidebarEntryPreventiveConservation(CBPreventiveConservationManager.COOLING_AT,
                Loc.get("SIDEBAR_EDIT_PREVENTIVE_CONSERVATION>COOLING_AT")));
        storage.add(coolingAt);
        
        // Freezing temperature uses the project's own CBFreezingAtIntegerField rather than the
        // labeled integer field used for cooling just above.
        CBFreezingAtIntegerField freezingAt = new CBFreezingAtIntegerField(CBPreventiveConservationManager.FREEZING_AT);
        freezingAt.setSidebar(new CBSidebarEntryPreventiveConservation(CBPreventiveConservationManager.FREEZING_AT,
                Loc.get("SIDEBAR_EDIT_PREVENTIVE_CONSERVATION>FREEZING_AT")));
        storage.add(freezingAt);
        
        // A multi-value combo keyed by CBStoragePlaceManager's column and given the separate name
        // "preventive_conservation_storage_places" alongside it; its sidebar also uses that
        // storage place constant.
        InputMultiComboIdBox storagePlace = new InputMultiComboIdBox(CBStoragePlaceManager.STORAGE_PLACE, "preventive_conservation_storage_places");
        storagePlace.setSidebar(new CBSidebarEntryPreventiveConservation(CBStoragePlaceManager.STORAGE_PLACE,
                Loc.get("SIDEBAR_EDIT_PREVENTIVE_CONSERVATION>STORAGE_PLACE")));
        storagePlace.setAddEmptyEntry(true);
        // Only the Y grid value is raised here, unlike the two editors, which set both X and Y.
        storagePlace.setGridY(2);
        storage.add(storagePlace);
        
        // The storage section combines a date, the no-air-conditioning checkbox, humidity, cooling
        // and freezing values, and the storage places.
        addSection(Loc.get("STORAGE"), storage);
        
        ArrayList<AbstractInputElement> explanationSection = new ArrayList<>();
        // The explanation editor is the only element in its section.
        InputTextAreaExtendedEditor explanation = new InputTextAreaExtendedEditor(CBPreventiveConservationManager.EXPLANATION, this);
        explanation.setSidebar(new CBSidebarEntryPreventiveConservation(CBPreventiveConservationManager.EXPLANATION,
                Loc.get("SIDEBAR_EDIT_PREVENTIVE_CONSERVATION>EXPLANATION")));
        explanation.setGridX(2);
        explanation.setGridY(2);
        explanationSection.add(explanation);
        
        addSection(Loc.get("EXPLANATION"), explanationSection);
        
        ArrayList<AbstractInputElement> crosslinkedEntry = new ArrayList<>();
        // Anonymous subclass of the raw-typed cross-link field for findings. It gets the input
        // unit manager, the finding–preventive-conservation cross-link manager, a false flag and
        // the finding service's mapper, all read from the manager field set at the start of this
        // method.
        InputCrossedLinkedEntriesMultiSpring finding = new InputCrossedLinkedEntriesMultiSpring<CBFinding>(this,
                manager.getAbstractInputUnitManager(),
                manager.getCrossLinkedFindingPreventiveConservationManager(),
                false, manager.getFindingService().getMapper()) {

            @Override
            protected ExportResult getCustomizedExportResult(ExportResult export) {
                return CBExportResultHelper.getFindingExportResult(export);
            }

            @Override
            public Set<CBFinding> getEntitiesFromEntityOfEntryScreen() {
                return ((CBPreventiveConservation) CBPreventiveConservationEntry.this.loadedEntity).getFindings();
            }
        };
        // Unlike the other fields, the sidebar key is the localized "FINDING" text rather than a
        // column constant.
        finding.setSidebar(new CBSidebarEntryPreventiveConservation(Loc.get("FINDING"),
                Loc.get("SIDEBAR_EDIT_PREVENTIVE_CONSERVATION>FINDING")));
        finding.setGridX(3);
        // A search panel keyed to the finding editor constant is attached so findings can be
        // looked up for linking.
        finding.setSearchPanel(new CBSearchEntry(CBFindingManager.EDITOR));
        crosslinkedEntry.add(finding);
        // The section title is built from three localized words joined by single spaces.
        addSection(Loc.get("CROSS_LINKED") + " " + Loc.get("TO") + " " + Loc.get("ENTRY_MASKS"), crosslinkedEntry);
        
        } catch (NotLoggedInException ex) {
            // Only the exception is logged; the mask stays without the sections not yet added, and
            // no error reaches the caller.
            logger.error(ex);
        }
    }
    
    @Override
    public AbstractSubNavigation getSubNavigation() {
        // A new sub-navigation object is created on every call, with the preventive conservation
        // element selected.
        return new CBSubNavigationEntry(mainFrame, CBSubNavigationEntry.Elements.PREVENTIVE_CONSERVATION);
    }
    
    @Override
    protected AbstractBaseEntryManager getManager() throws NotLoggedInException {
        // Casts the controller to CBController, whereas composeSections casts the local manager to
        // CBQueryManager; both start from mainFrame's controller.
        return ((CBController) mainFrame.getController()).getLocalManager().getPreventiveConservationManager();
    }
}
