/*
 * Builds the entry screen for a finding record and links it to ExcaBook data. composeSections
 * builds every section once and collects the sixteen fields of the three ExcaBook subsections in
 * excaBookInputFields. setFeatureResult fills those fields from an ExcaBook result and keeps that
 * result in ebFindingDataSet. getCurrentValues then copies its four ID values into the "inputunit"
 * row that is saved. loadEntry sets ebFindingDataSet from the loaded finding, and toNewEntryMode
 * clears it, so only these three methods change that state between saves. Two extra buttons open
 * the ExcaBook listing or key search and pass this screen to them.
 */
package com.soldaza.carebook.gui.entry;

import com.soldaza.carebook.CBDesalinationConservation;
import com.soldaza.carebook.CBFindRecovery;
import com.soldaza.carebook.CBFinding;
import com.soldaza.carebook.CBImageDocumentation;
import com.soldaza.carebook.CBImpregnationConservation;
import com.soldaza.carebook.CBMouldConservation;
import com.soldaza.carebook.CBOrganic;
import com.soldaza.carebook.CBPreventiveConservation;
import com.soldaza.carebook.CBRestoration;
import com.soldaza.carebook.database.CBQueryManager;
import com.soldaza.carebook.database.managers.CBDesalinationConservationManager;
import com.soldaza.carebook.database.managers.CBFindRecoveryManager;
import com.soldaza.carebook.database.managers.CBFindingManager;
import com.soldaza.carebook.database.managers.CBImageDocumentationManager;
import com.soldaza.carebook.database.managers.CBImpregnationConservationManager;
import com.soldaza.carebook.database.managers.CBMouldConservationManager;
import com.soldaza.carebook.database.managers.CBOrganicManager;
import com.soldaza.carebook.database.managers.CBPreventiveConservationManager;
import com.soldaza.carebook.database.managers.CBRestorationManager;
import com.soldaza.carebook.database.managers.excabook.CBExcaBookFeatureManager;
import com.soldaza.carebook.database.managers.excabook.CBExcaBookFindingManager;
import com.soldaza.carebook.database.managers.excabook.CBExcaBookProjectManager;
import com.soldaza.carebook.database.managers.multi_hierarchic.CBMoreMaterialsManager;
import com.soldaza.carebook.export.CBExportResultHelper;
import com.soldaza.carebook.gui.CBMainFrame;
import com.soldaza.carebook.gui.entry.tables.CBTableFindingDimension;
import com.soldaza.carebook.gui.navigation.CBSubNavigationEntry;
import com.soldaza.carebook.gui.search.CBExcaBookFindingColumnTypes;
import com.soldaza.carebook.gui.search.CBExcaBookSearchFeature;
import com.soldaza.carebook.gui.search.CBSearchEntry;
import com.soldaza.carebook.gui.sidebar.CBSidebarEntryFinding;
import com.soldaza.xbook_spring.gui.inputfields.miscellaneous.InputCrossedLinkedEntriesMultiSpring;
import com.soldaza.xbook_spring.gui.inputfields.numbers.InputIntegerFieldSpring;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.ExportResult;
import de.fentalia.vetmed.xbook.api.exception.IsAMandatoryFieldException;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.SwitchToNewModeImpossibleException;
import de.fentalia.vetmed.xbook.api.exception.WrongModeException;
import de.fentalia.vetmed.xbook.api.framework.swing.layout.StackLayout;
import de.fentalia.vetmed.xbook.api.framework.swing.raw.RawTwoDatesChooser;
import de.fentalia.vetmed.xbook.api.gui.content.ButtonPanel;
import de.fentalia.vetmed.xbook.api.gui.content.Content;
import de.fentalia.vetmed.xbook.api.gui.navigation.AbstractSubNavigation;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Images;
import de.fentalia.vetmed.xbook.api.helper.GeneralInputMaskMode;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntryRoot;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.combos.InputComboIdBox;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.combos.InputComboTextBoxWithThesaurus;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.combos.InputMultiHierarchicComboBox;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous.InputCheckBox;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous.InputCustomLineBreak;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous.InputDateChooser;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous.InputITTable;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous.InputTwoDatesChooser;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.numbers.InputLabeledFloatField;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.texts.InputTextAreaExtendedEditor;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.texts.InputTextField;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Entry screen for {@link CBFinding}.
 */
public class CBFindingEntry extends AbstractCBEntry<CBFinding> implements CBExcaBookFindingColumnTypes {

    /**
     * Shared by every instance; it only records NotLoggedInException cases caught in
     * composeSections and in the key search button.
     */
    private static final Logger logger = LogManager.getLogger(CBFindingEntry.class);

    /**
     * Assigned at the start of composeSections. The managers, services and mappers for the
     * cross-linked inputs are read from it, so it must be set before those inputs are built.
     */
    protected CBQueryManager manager;

    /**
     * Created in composeSections and filled only by the three ExcaBook subsections, sixteen fields
     * in all. setFeatureResult loads each of them, so it expects composeSections to have run.
     */
    protected List<AbstractInputElement> excaBookInputFields;

    /**
     * The ExcaBook feature result whose IDs are attached on save. It is null when no result has
     * been taken over, it is reset whenever the screen switches to new entry mode, and it holds
     * the loaded finding's own IDs once an entry is loaded.
     */
    private EntryDataSet ebFindingDataSet;

    /**
     * Creates a new instance of {@link CBFindingEntry}.
     * 
     * @param mode {@link GeneralInputMaskMode}
     */
    public CBFindingEntry(GeneralInputMaskMode mode) {
	// Passes the mode straight to AbstractCBEntry; the sections are not built here but in
	// composeSections.
	super(mode);
    }

    @Override
    public String getTableName() {
	// The same literal is the table key that getCurrentValues and loadEntry use to look up rows in
	// their data sets.
	return "inputunit";
    }

    @Override
    public void composeSections() {
	// A single try covers the whole build. A NotLoggedInException from any call inside is only
	// logged, and the sections after the failing call are not added.
	try {
	    // Cast to CBQueryManager because the cross-linked inputs below need its specific getters,
	    // such as getOrganicManager and getCrossLinkedFindingOrganicManager.
	    manager = (CBQueryManager) mainFrame.getController().getLocalManager();
	    excaBookInputFields = new ArrayList<>();

	    // Excabook finding
	    ArrayList<AbstractInputElement> excabookFinding = new ArrayList<>();
	    // This overload returns the collapsible title. The three ExcaBook subsections are attached
	    // to it below, while its own element list stays empty.
	    AbstractEntryRoot.CustomCollapsibleTitle excabookFindingCCT = addSection("ExcaBook " + Loc.get("FINDING"), excabookFinding, true,
		    true);

	    // Each field in this block and the next two blocks is added both to its subsection list
	    // and to excaBookInputFields, so setFeatureResult can fill it later.
	    ArrayList<AbstractInputElement> projectData = new ArrayList<>();
	    InputTextField activityNumber = new InputTextField(CBFindingManager.ACTIVITY_NUMBER);
	    activityNumber.setSidebar(
		    new CBSidebarEntryFinding(CBFindingManager.ACTIVITY_NUMBER, Loc.get("SIDEBAR_EDIT_FINDING>ACTIVITY_NUMBER")));
	    // The field stores to CBFindingManager.ACTIVITY_NUMBER, but its name is set to the
	    // ExcaBook project column, so the two column sets are paired per field.
	    activityNumber.setName(CBExcaBookProjectManager.ACTIVITY_NUMBER.getColumnName());
	    projectData.add(activityNumber);
	    excaBookInputFields.add(activityNumber);
	    InputTextField activityName = new InputTextField(CBFindingManager.ACTIVITY_NAME);
	    activityName.setSidebar(
		    new CBSidebarEntryFinding(CBFindingManager.ACTIVITY_NAME, Loc.get("SIDEBAR_EDIT_FINDING>ACTIVITY_NAME")));
	    activityName.setName(CBExcaBookProjectManager.PROJECT_PROJECTNAME.getColumnName());
	    projectData.add(activityName);
	    excaBookInputFields.add(activityName);
	    InputTextField community = new InputTextField(CBFindingManager.COMMUNITY);
	    community.setSidebar(new CBSidebarEntryFinding(CBFindingManager.COMMUNITY, Loc.get("SIDEBAR_EDIT_FINDING>COMMUNITY")));
	    // PARISH, BOUNDS and COUNTY are used without a class prefix, so they come from an
	    // inherited type, not from one of the imported manager classes.
	    community.setName(PARISH.getColumnName());
	    projectData.add(community);
	    excaBookInputFields.add(community);
	    InputTextField district = new InputTextField(CBFindingManager.DISTRICT);
	    district.setSidebar(new CBSidebarEntryFinding(CBFindingManager.DISTRICT, Loc.get("SIDEBAR_EDIT_FINDING>DISTRICT")));
	    district.setName(BOUNDS.getColumnName());
	    projectData.add(district);
	    excaBookInputFields.add(district);
	    InputTextField county = new InputTextField(CBFindingManager.COUNTY);
	    county.setSidebar(new CBSidebarEntryFinding(CBFindingManager.COUNTY, Loc.get("SIDEBAR_EDIT_FINDING>COUNTY")));
	    county.setName(COUNTY.getColumnName());
	    projectData.add(county);
	    excaBookInputFields.add(county);
	    InputTextField excavationCompany = new InputTextField(CBFindingManager.EXCAVATION_COMPANY);
	    excavationCompany.setSidebar(
		    new CBSidebarEntryFinding(CBFindingManager.EXCAVATION_COMPANY, Loc.get("SIDEBAR_EDIT_FINDING>EXCAVATION_COMPANY")));
	    excavationCompany.setName(CBExcaBookProjectManager.COMPANY_NAME.getColumnName());
	    projectData.add(excavationCompany);
	    excaBookInputFields.add(excavationCompany);
	    // addSection with only a title and a list returns the section title, which is nested under
	    // the ExcaBook finding title.
	    excabookFindingCCT.addSubCollapsibleTitle(addSection(Loc.get("PROJECT_DATA"), projectData));
	    
	    ArrayList<AbstractInputElement> findData = new ArrayList<>();
	    // The feature number of the ExcaBook feature is paired with the finding number, through
	    // the name, in an integer field.
	    InputIntegerFieldSpring findingNumber = new InputIntegerFieldSpring(CBFindingManager.FINDING_NUMBER);
	    findingNumber.setSidebar(new CBSidebarEntryFinding(CBFindingManager.FINDING_NUMBER, Loc.get("SIDEBAR_EDIT_FINDING>FINDING_NUMBER")));
	    findingNumber.setName(CBExcaBookFeatureManager.FEATURE_NUMBER.getColumnName());
	    findData.add(findingNumber);
	    excaBookInputFields.add(findingNumber);
	    InputTextField shortDescription = new InputTextField(CBFindingManager.SHORT_DESCRIPTION);
	    shortDescription.setSidebar(new CBSidebarEntryFinding(CBFindingManager.SHORT_DESCRIPTION, Loc.get("SIDEBAR_EDIT_FINDING>SHORT_DESCRIPTION")));
	    shortDescription.setName(CBExcaBookFeatureManager.BRIEF_DESCRIPTION.getColumnName());
	    findData.add(shortDescription);
	    excaBookInputFields.add(shortDescription);
	    InputIntegerFieldSpring excavationNumber = new InputIntegerFieldSpring(CBFindingManager.EXCAVATION_NUMBER);
	    excavationNumber.setSidebar(new CBSidebarEntryFinding(CBFindingManager.EXCAVATION_NUMBER, Loc.get("SIDEBAR_EDIT_FINDING>EXCAVATION_NUMBER")));
	    // excavationNumber gets no ExcaBook name, but it is still in excaBookInputFields and so is
	    // loaded by setFeatureResult like the named fields.
	    findData.add(excavationNumber);
	    excaBookInputFields.add(excavationNumber);
	    excabookFindingCCT.addSubCollapsibleTitle(addSection(Loc.get("FIND_DATA"), findData));
	    
	    ArrayList<AbstractInputElement> findingData = new ArrayList<>();
	    InputTextField findLabelNumber = new InputTextField(CBFindingManager.FIND_LABEL_NUMBER);
	    findLabelNumber.setSidebar(new CBSidebarEntryFinding(CBFindingManager.FIND_LABEL_NUMBER, Loc.get("SIDEBAR_EDIT_FINDING>FIND_LABEL_NUMBER")));
	    findLabelNumber.setName(CBExcaBookFindingManager.FINDS_LABEL_NUMBER.getColumnName());
	    findingData.add(findLabelNumber);
	    excaBookInputFields.add(findLabelNumber);
	    // otherNumbers, attention, comment and commentRestoration, like excavationNumber, have no
	    // setName call but are still in excaBookInputFields.
	    InputTextField otherNumbers = new InputTextField(CBFindingManager.OTHER_NUMBERS);
	    otherNumbers.setSidebar(new CBSidebarEntryFinding(CBFindingManager.OTHER_NUMBERS, Loc.get("SIDEBAR_EDIT_FINDING>OTHER_NUMBERS")));
	    findingData.add(otherNumbers);
	    excaBookInputFields.add(otherNumbers);

	    // The field stores to FIND_ADDRESS, uses the FIND_DESCRIPTION sidebar text and is named
	    // after the ExcaBook LABEL column; the three keys differ on purpose of this layout and are
	    // kept as they are.
	    InputTextField findDescription = new InputTextField(CBFindingManager.FIND_ADDRESS);
	    findDescription.setSidebar(new CBSidebarEntryFinding(CBFindingManager.FIND_ADDRESS, Loc.get("SIDEBAR_EDIT_FINDING>FIND_DESCRIPTION")));
	    findDescription.setName(CBExcaBookFindingManager.LABEL.getColumnName());
	    findingData.add(findDescription);
	    excaBookInputFields.add(findDescription);
	    InputDateChooser findDate = new InputDateChooser(CBFindingManager.FIND_DATE);
	    findDate.setSidebar(new CBSidebarEntryFinding(CBFindingManager.FIND_DATE, Loc.get("SIDEBAR_EDIT_FINDING>FIND_DATE")));
	    findDate.setName(CBExcaBookFindingManager.FINDING_DATE.getColumnName());
	    findingData.add(findDate);
	    excaBookInputFields.add(findDate);
	    // A checkbox for ATTENTION is among the ExcaBook fields, so a feature result passes
	    // through load on it as well.
	    InputCheckBox attention = new InputCheckBox(CBFindingManager.ATTENTION);
	    attention.setSidebar(new CBSidebarEntryFinding(CBFindingManager.ATTENTION, Loc.get("SIDEBAR_EDIT_FINDING>ATTENTION")));
	    findingData.add(attention);
	    excaBookInputFields.add(attention);
	    InputTextField comment = new InputTextField(CBFindingManager.COMMENT);
	    comment.setSidebar(new CBSidebarEntryFinding(CBFindingManager.COMMENT, Loc.get("SIDEBAR_EDIT_FINDING>COMMENT")));
	    findingData.add(comment);
	    excaBookInputFields.add(comment);
	    InputTextField commentRestoration = new InputTextField(CBFindingManager.COMMENT_RESTORATION);
	    commentRestoration.setSidebar(
		    new CBSidebarEntryFinding(CBFindingManager.COMMENT_RESTORATION, Loc.get("SIDEBAR_EDIT_FINDING>COMMENT_RESTORATION")));
	    findingData.add(commentRestoration);
	    excaBookInputFields.add(commentRestoration);
	    // After this line all three ExcaBook subsections hang under excabookFindingCCT, and
	    // excaBookInputFields holds its final sixteen entries.
	    excabookFindingCCT.addSubCollapsibleTitle(addSection(Loc.get("FINDING_DATA"), findingData));
	    

	    // Section 1
	    ArrayList<AbstractInputElement> sectionFinding = new ArrayList<>();
	    // From here on no field is added to excaBookInputFields, so setFeatureResult leaves these
	    // sections untouched.
	    InputTextField editor = new InputTextField(CBFindingManager.EDITOR);
	    editor.setSidebar(new CBSidebarEntryFinding(CBFindingManager.EDITOR, Loc.get("SIDEBAR_EDIT_FINDING>EDITOR")));
	    sectionFinding.add(editor);
	    // One element covers two columns, PERIOD_FROM and PERIOD_TO, shown with from/to labels.
	    InputTwoDatesChooser period = new InputTwoDatesChooser(CBFindingManager.PERIOD_FROM, CBFindingManager.PERIOD_TO,
		    RawTwoDatesChooser.LabelType.FROM_TO);
	    // The sidebar is keyed by PERIOD_FROM only, although the element writes both columns.
	    period.setSidebar(new CBSidebarEntryFinding(CBFindingManager.PERIOD_FROM, Loc.get("SIDEBAR_EDIT_FINDING>PERIOD")));
	    sectionFinding.add(period);
	    InputComboIdBox processingLocation = new InputComboIdBox(CBFindingManager.PROCESSING_LOCATION);
	    processingLocation
		    .setSidebar(new CBSidebarEntryFinding(CBFindingManager.PROCESSING_LOCATION, Loc.get("SIDEBAR_EDIT_FINDING>MACHINING_LOCATION")));
	    // All three id combos in this section get setAddEmptyEntry(true); the item combo uses a
	    // thesaurus box and does not get it.
	    processingLocation.setAddEmptyEntry(true);
	    sectionFinding.add(processingLocation);
	    InputComboTextBoxWithThesaurus item = new InputComboTextBoxWithThesaurus(CBFindingManager.ITEM);
	    item.setSidebar(new CBSidebarEntryFinding(CBFindingManager.ITEM, Loc.get("SIDEBAR_EDIT_FINDING>ITEM")));
	    sectionFinding.add(item);
	    InputComboIdBox basicMaterial = new InputComboIdBox(CBFindingManager.BASIC_MATERIAL);
	    basicMaterial.setSidebar(new CBSidebarEntryFinding(CBFindingManager.BASIC_MATERIAL, Loc.get("SIDEBAR_EDIT_FINDING>BASIC_MATERIAL")));
	    basicMaterial.setAddEmptyEntry(true);
	    sectionFinding.add(basicMaterial);
	    InputComboIdBox time = new InputComboIdBox(CBFindingManager.TIME);
	    time.setSidebar(new CBSidebarEntryFinding(CBFindingManager.TIME, Loc.get("SIDEBAR_EDIT_FINDING>TIME")));
	    time.setAddEmptyEntry(true);
	    sectionFinding.add(time);
	    
	    // The return value is not kept because nothing is nested under this section.
	    addSection(Loc.get("FIND_REGISTRATION"), sectionFinding);

	    // Section 2
	    ArrayList<AbstractInputElement> moreMaterialsSection = new ArrayList<>();
	    // The second argument names a separate table for this multi-value input, and the sidebar
	    // is keyed by the MORE_MATERIALS constant from CBMoreMaterialsManager, not from
	    // CBFindingManager.
	    InputMultiHierarchicComboBox moreMaterials = new InputMultiHierarchicComboBox(CBMoreMaterialsManager.MORE_MATERIALS,
		    "finding_more_materials");
	    moreMaterials.setSidebar(new CBSidebarEntryFinding(CBMoreMaterialsManager.MORE_MATERIALS, Loc.get("SIDEBAR_EDIT_FINDING>MORE_MATERIALS")));
	    moreMaterials.setGridX(3);
	    moreMaterials.setGridY(3);
	    moreMaterials.setOrderByValue(true);
	    moreMaterialsSection.add(moreMaterials);

	    // The text area editor receives this entry screen as a second argument, as do the other
	    // extended text areas below.
	    InputTextAreaExtendedEditor comments = new InputTextAreaExtendedEditor(CBFindingManager.COMMENTS, this);
	    comments.setSidebar(new CBSidebarEntryFinding(CBFindingManager.COMMENTS, Loc.get("SIDEBAR_EDIT_FINDING>COMMENTS")));
	    comments.setGridX(2);
	    comments.setGridY(2);
	    moreMaterialsSection.add(comments);

	    addSection(Loc.get("MORE_MATERIALS"), moreMaterialsSection);
	    
	    ArrayList<AbstractInputElement> previousCondition = new ArrayList<>();
	    // This collapsible title gets two subsections below: the condition fields and the
	    // dimension table.
	    AbstractEntryRoot.CustomCollapsibleTitle desalinateCCT = addSection(Loc.get("PREVIOUS_CONDITION"), previousCondition, true, true);

	    // The check boxes, text fields and weight field come first, and the line break then puts
	    // the four text areas after them.
	    ArrayList<AbstractInputElement> previousConditionCCT = new ArrayList<>();
	    
	    InputCheckBox wet = new InputCheckBox(CBFindingManager.WET);
	    wet.setSidebar(new CBSidebarEntryFinding(CBFindingManager.WET, Loc.get("SIDEBAR_EDIT_FINDING>WET")));
	    previousConditionCCT.add(wet);
	    InputCheckBox earthMoist = new InputCheckBox(CBFindingManager.EARTH_MOIST);
	    earthMoist.setSidebar(new CBSidebarEntryFinding(CBFindingManager.EARTH_MOIST, Loc.get("SIDEBAR_EDIT_FINDING>EARTH_MOIST")));
	    previousConditionCCT.add(earthMoist);
	    InputCheckBox dry = new InputCheckBox(CBFindingManager.DRY);
	    dry.setSidebar(new CBSidebarEntryFinding(CBFindingManager.DRY, Loc.get("SIDEBAR_EDIT_FINDING>DRY")));
	    previousConditionCCT.add(dry);
	    InputCheckBox mouldy = new InputCheckBox(CBFindingManager.MOULDY);
	    mouldy.setSidebar(new CBSidebarEntryFinding(CBFindingManager.MOULDY, Loc.get("SIDEBAR_EDIT_FINDING>MOULDY")));
	    previousConditionCCT.add(mouldy);
	    InputCheckBox fragmented = new InputCheckBox(CBFindingManager.FRAGMENTED);
	    fragmented.setSidebar(new CBSidebarEntryFinding(CBFindingManager.FRAGMENTED, Loc.get("SIDEBAR_EDIT_FINDING>FRAGMENTED")));
	    previousConditionCCT.add(fragmented);
	    InputCheckBox deformed = new InputCheckBox(CBFindingManager.DEFORMED);
	    deformed.setSidebar(new CBSidebarEntryFinding(CBFindingManager.DEFORMED, Loc.get("SIDEBAR_EDIT_FINDING>DEFORMED")));
	    previousConditionCCT.add(deformed);
	    InputCheckBox corroded = new InputCheckBox(CBFindingManager.CORRODED);
	    corroded.setSidebar(new CBSidebarEntryFinding(CBFindingManager.CORRODED, Loc.get("SIDEBAR_EDIT_FINDING>CORRODED")));
	    previousConditionCCT.add(corroded);
	    InputCheckBox antiqueDamaged = new InputCheckBox(CBFindingManager.ANTIQUE_DAMAGED);
	    antiqueDamaged.setSidebar(new CBSidebarEntryFinding(CBFindingManager.ANTIQUE_DAMAGED, Loc.get("SIDEBAR_EDIT_FINDING>ANTIQUE_DAMAGED")));
	    previousConditionCCT.add(antiqueDamaged);
	    InputCheckBox recentDamaged = new InputCheckBox(CBFindingManager.RECENT_DAMAGED);
	    recentDamaged.setSidebar(new CBSidebarEntryFinding(CBFindingManager.RECENT_DAMAGED, Loc.get("SIDEBAR_EDIT_FINDING>RECENT_DAMAGED")));
	    previousConditionCCT.add(recentDamaged);
	    InputCheckBox disturbed = new InputCheckBox(CBFindingManager.DISTURBED);
	    disturbed.setSidebar(new CBSidebarEntryFinding(CBFindingManager.DISTURBED, Loc.get("SIDEBAR_EDIT_FINDING>DISTURBED")));
	    previousConditionCCT.add(disturbed);
	    InputTextField overlays = new InputTextField(CBFindingManager.OVERLAYS);
	    overlays.setSidebar(new CBSidebarEntryFinding(CBFindingManager.OVERLAYS, Loc.get("SIDEBAR_EDIT_FINDING>OVERLAYS")));
	    previousConditionCCT.add(overlays);
	    InputTextField pretreatedWith = new InputTextField(CBFindingManager.PRETREATED_WITH);
	    pretreatedWith.setSidebar(new CBSidebarEntryFinding(CBFindingManager.PRETREATED_WITH, Loc.get("SIDEBAR_EDIT_FINDING>PRETREATED_WITH")));
	    previousConditionCCT.add(pretreatedWith);
	    // The weight is stored as a float with the unit label "g".
	    InputLabeledFloatField weight = new InputLabeledFloatField(CBFindingManager.WEIGHT, "g");
	    weight.setSidebar(new CBSidebarEntryFinding(CBFindingManager.WEIGHT, Loc.get("SIDEBAR_EDIT_FINDING>WEIGHT")));
	    previousConditionCCT.add(weight);
	    // An InputCustomLineBreak is added between the single-line inputs and the large text
	    // areas.
	    previousConditionCCT.add(new InputCustomLineBreak());
	    // Each of the four text areas that follow uses a 2 by 2 grid size.
	    InputTextAreaExtendedEditor explanation = new InputTextAreaExtendedEditor(CBFindingManager.EXPLANATION, this);
	    explanation.setGridX(2);
	    explanation.setGridY(2);
	    explanation.setSidebar(new CBSidebarEntryFinding(CBFindingManager.EXPLANATION, Loc.get("SIDEBAR_EDIT_FINDING>EXPLANATION")));
	    previousConditionCCT.add(explanation);
	    InputTextAreaExtendedEditor cbFindDescription = new InputTextAreaExtendedEditor(CBFindingManager.CB_FIND_DESCRIPTION, this);
	    cbFindDescription.setSidebar(new CBSidebarEntryFinding(CBFindingManager.CB_FIND_DESCRIPTION, Loc.get("SIDEBAR_EDIT_FINDING>CB_FIND_DESCRIPTION")));
	    cbFindDescription.setGridX(2);
	    cbFindDescription.setGridY(2);
	    previousConditionCCT.add(cbFindDescription);
	    InputTextAreaExtendedEditor technologicalInvestigation = new InputTextAreaExtendedEditor(CBFindingManager.TECHNOLOGICAL_INVESTIGATION, this);
	    technologicalInvestigation.setSidebar(new CBSidebarEntryFinding(CBFindingManager.TECHNOLOGICAL_INVESTIGATION, Loc.get("SIDEBAR_EDIT_FINDING>TECHNOLOGICAL_INVESTIGATION")));
	    technologicalInvestigation.setGridX(2);
	    technologicalInvestigation.setGridY(2);
	    previousConditionCCT.add(technologicalInvestigation);
	    InputTextAreaExtendedEditor results = new InputTextAreaExtendedEditor(CBFindingManager.RESULTS, this);
	    results.setSidebar(new CBSidebarEntryFinding(CBFindingManager.RESULTS, Loc.get("SIDEBAR_EDIT_FINDING>RESULTS")));
	    results.setGridX(2);
	    results.setGridY(2);
	    previousConditionCCT.add(results);
	    // addSection is called twice with the same PREVIOUS_CONDITION title: once for the outer
	    // collapsible title and once for this nested section.
	    desalinateCCT.addSubCollapsibleTitle(addSection(Loc.get("PREVIOUS_CONDITION"), previousConditionCCT));
	    
	    ArrayList<AbstractInputElement> findingDimensionTable = new ArrayList<>();
	    // The table model receives this entry screen, and the InputITTable wraps it as one input
	    // element.
	    findingDimensionTable.add(InputITTable.createTable(new CBTableFindingDimension(this)));
	    // This six-argument addSection also takes its own JPanel with a StackLayout for the
	    // dimension table.
	    desalinateCCT.addSubCollapsibleTitle(addSection(Loc.get("FINDING_DIMENSIONS"), findingDimensionTable, true, false, true, new JPanel(new StackLayout()) ));
	    
	    // Crossed linked entry
	    ArrayList<AbstractInputElement> crosslinkedEntry = new ArrayList<>();

	    // Each cross-linked input in this section and the next gets the entity manager, the
	    // cross-link manager, false and the mapper of the matching service, and overrides two
	    // hooks in the same way.
	    InputCrossedLinkedEntriesMultiSpring<CBOrganic> organicCrossLinked = new InputCrossedLinkedEntriesMultiSpring<CBOrganic>(this,
		    manager.getOrganicManager(), manager.getCrossLinkedFindingOrganicManager(), false,
		    manager.getOrganicService().getMapper()) {

		@Override
		protected ExportResult getCustomizedExportResult(ExportResult export) {
		    return CBExportResultHelper.getOrganicExportResult(export);
		}

		@Override
		public Set<CBOrganic> getEntitiesFromEntityOfEntryScreen() {
		    // Reads loadedEntity as a CBFinding, so it relies on an entry having been loaded; the
		    // other five cross-linked inputs read their own sets in the same way.
		    return ((CBFinding) CBFindingEntry.this.loadedEntity).getOrganic();
		}

	    };
	    // Unlike the column-based fields, the sidebar here is built from a localized title rather
	    // than a column constant.
	    organicCrossLinked.setSidebar(new CBSidebarEntryFinding(Loc.get("ORGANIC_INPUT"), Loc.get("SIDEBAR_EDIT_FINDING>ORGANIC_INPUT")));
	    organicCrossLinked.setGridX(3);
	    // The search panel of each cross-linked input is bound to one column of the linked table,
	    // here LAYER_NAME_FABRIC.
	    organicCrossLinked.setSearchPanel(new CBSearchEntry(CBOrganicManager.LAYER_NAME_FABRIC));
	    crosslinkedEntry.add(organicCrossLinked);

	    // Uses the image documentation manager and export helper; the sidebar title marks it as
	    // the x-ray part of image documentation.
	    InputCrossedLinkedEntriesMultiSpring<CBImageDocumentation> xRayCrossLinked = new InputCrossedLinkedEntriesMultiSpring<CBImageDocumentation>(
		    this, manager.getImageDocumentationManager(),
		    manager.getCrossLinkedFindingImageDocumentationManager(), false,
		    manager.getImageDocumentationService().getMapper()) {

		@Override
		protected ExportResult getCustomizedExportResult(ExportResult export) {
		    return CBExportResultHelper.getImageDocumentationExportResult(export);
		}

		@Override
		public Set<CBImageDocumentation> getEntitiesFromEntityOfEntryScreen() {
		    return ((CBFinding) CBFindingEntry.this.loadedEntity).getImageDocumentations();
		}
	    };
	    xRayCrossLinked.setSidebar(new CBSidebarEntryFinding(
		    Loc.get("X_RAYS") + " (" + Loc.get("IMAGE_DOCUMENTATION") + ")", Loc.get("SIDEBAR_EDIT_FINDING>X_RAY")));
	    xRayCrossLinked.setGridX(3);
	    xRayCrossLinked.setSearchPanel(new CBSearchEntry(CBImageDocumentationManager.FILE_NAME));
	    // Here the result of create() is added to the section instead of the element itself, as
	    // with investigative below, while the other cross-linked inputs are added directly.
	    crosslinkedEntry.add(xRayCrossLinked.create());
	    // The title is set after create() has been called and after the element has been added to
	    // the section list.
	    xRayCrossLinked.setTitle(Loc.get("X_RAYS") + " (" + Loc.get("IMAGE_DOCUMENTATION") + ")");

	    // The sidebar title of this input is built from three localized words around a spaced OF.
	    InputCrossedLinkedEntriesMultiSpring<CBFindRecovery> findRecovery = new InputCrossedLinkedEntriesMultiSpring<CBFindRecovery>(
		    this, manager.getFindRecoveryManager(), manager.getCrossLinkedFindingFindRecoveryManager(),
		    false, manager.getFindRecoveryService().getMapper()) {

		@Override
		protected ExportResult getCustomizedExportResult(ExportResult export) {
		    return CBExportResultHelper.getFindRecoveryExportResult(export);
		}

		@Override
		public Set<CBFindRecovery> getEntitiesFromEntityOfEntryScreen() {
		    return ((CBFinding) CBFindingEntry.this.loadedEntity).getFindRecoveries();
		}

	    };
	    findRecovery.setSidebar(new CBSidebarEntryFinding(
		    Loc.get("FIND_RECOVERY") + " " + Loc.get("OF") + " " + Loc.get("BLOCK_EXCAVATION"),
		    Loc.get("SIDEBAR_EDIT_FINDING>FIND_RECOVERY")));
	    findRecovery.setGridX(3);
	    findRecovery.setSearchPanel(new CBSearchEntry(CBFindRecoveryManager.STATUS_DESCRIPTION));
	    crosslinkedEntry.add(findRecovery);

	    // The section title joins three localized keys with spaces; it holds the organic, x-ray
	    // and find recovery links.
	    addSection(Loc.get("CROSS_LINKED") + " " + Loc.get("TO") + " " + Loc.get("ENTRY_MASKS"), crosslinkedEntry);

	    // Crossed linked conservation
	    ArrayList<AbstractInputElement> crosslinkedConservation = new ArrayList<>();

	    // Each of the five conservation inputs below has its own search column, such as BOX_NUMBER
	    // here and PERFORMED_BY for mould, watering and investigative.
	    InputCrossedLinkedEntriesMultiSpring<CBPreventiveConservation> preventiveConservation = new InputCrossedLinkedEntriesMultiSpring<CBPreventiveConservation>(
		    this, manager.getPreventiveConservationManager(),
		    manager.getCrossLinkedFindingPreventiveConservationManager(), false,
		    manager.getPreventiveConservationService().getMapper()) {

		@Override
		protected ExportResult getCustomizedExportResult(ExportResult export) {
		    return CBExportResultHelper.getPreventiveConservationExportResult(export);
		}

		@Override
		public Set<CBPreventiveConservation> getEntitiesFromEntityOfEntryScreen() {
		    return ((CBFinding) CBFindingEntry.this.loadedEntity).getPreventiveConservations();
		}

	    };
	    preventiveConservation.setSidebar(new CBSidebarEntryFinding(Loc.get("PREVENTIVE_CONSERVATION"),
		    Loc.get("SIDEBAR_EDIT_FINDING>PREVENTIVE_CONSERVATION")));
	    preventiveConservation.setGridX(3);
	    preventiveConservation.setSearchPanel(new CBSearchEntry(CBPreventiveConservationManager.BOX_NUMBER));
	    crosslinkedConservation.add(preventiveConservation);

	    // Same pattern as above for mould conservation, with the mould export helper and the
	    // finding-to-mould cross-link manager.
	    InputCrossedLinkedEntriesMultiSpring<CBMouldConservation> mould = new InputCrossedLinkedEntriesMultiSpring<CBMouldConservation>(
		    this, manager.getMouldConservationManager(), manager.getCrossLinkedFindingMouldConservationManager(),
		    false, manager.getMouldConservationService().getMapper()) {

		@Override
		protected ExportResult getCustomizedExportResult(ExportResult export) {
		    return CBExportResultHelper.getMouldConservationExportResult(export);
		}

		@Override
		public Set<CBMouldConservation> getEntitiesFromEntityOfEntryScreen() {
		    return ((CBFinding) CBFindingEntry.this.loadedEntity).getMouldConservations();
		}

	    };
	    mould.setSidebar(
		    new CBSidebarEntryFinding(Loc.get("CONSERVATION") + " " + Loc.get("MOULD"), Loc.get("SIDEBAR_EDIT_FINDING>MOULD")));
	    mould.setGridX(3);
	    mould.setSearchPanel(new CBSearchEntry(CBMouldConservationManager.PERFORMED_BY));
	    crosslinkedConservation.add(mould);

	    // Desalination conservation is searched by PROTOCOL_NUMBER rather than PERFORMED_BY.
	    InputCrossedLinkedEntriesMultiSpring<CBDesalinationConservation> desalination = new InputCrossedLinkedEntriesMultiSpring<CBDesalinationConservation>(
		    this, manager.getDesalinationConservationManager(),
		    manager.getCrossLinkedFindingDesalinationConservationManager(), false,
		    manager.getDesalinationConservationService().getMapper()) {

		@Override
		protected ExportResult getCustomizedExportResult(ExportResult export) {
		    return CBExportResultHelper.getDesalinationConservationExportResult(export);
		}

		@Override
		public Set<CBDesalinationConservation> getEntitiesFromEntityOfEntryScreen() {
		    return ((CBFinding) CBFindingEntry.this.loadedEntity).getDesalinationConservations();
		}

	    };
	    desalination.setSidebar(new CBSidebarEntryFinding(Loc.get("CONSERVATION") + " " + Loc.get("DESALINATION"),
		    Loc.get("SIDEBAR_EDIT_FINDING>DESALINATION")));
	    desalination.setGridX(3);
	    desalination.setSearchPanel(new CBSearchEntry(CBDesalinationConservationManager.PROTOCOL_NUMBER));
	    crosslinkedConservation.add(desalination);

	    // The variable named watering wraps the impregnation conservation manager, service and
	    // export helper.
	    InputCrossedLinkedEntriesMultiSpring<CBImpregnationConservation> watering = new InputCrossedLinkedEntriesMultiSpring<CBImpregnationConservation>(
		    this, manager.getImpregnationConservationManager(),
		    manager.getCrossLinkedFindingImpregnationConservationManager(), false,
		    manager.getImpregnationConservationService().getMapper()) {

		@Override
		protected ExportResult getCustomizedExportResult(ExportResult export) {
		    return CBExportResultHelper.getImpregnationConservationExportResult(export);
		}

		@Override
		public Set<CBImpregnationConservation> getEntitiesFromEntityOfEntryScreen() {
		    return ((CBFinding) CBFindingEntry.this.loadedEntity).getImpregnationConservations();
		}

	    };
	    watering.setSidebar(new CBSidebarEntryFinding(Loc.get("CONSERVATION") + " " + Loc.get("WATERING"),
		    Loc.get("SIDEBAR_EDIT_FINDING>WATERING")));
	    watering.setGridX(3);
	    watering.setSearchPanel(new CBSearchEntry(CBImpregnationConservationManager.PERFORMED_BY));
	    crosslinkedConservation.add(watering);

	    // The variable named investigative wraps the restoration manager and helper, and its title
	    // joins INVESTIGATIVE and CONSERVATION_RESTORATION.
	    InputCrossedLinkedEntriesMultiSpring<CBRestoration> investigative = new InputCrossedLinkedEntriesMultiSpring<CBRestoration>(
		    this, manager.getRestorationManager(), manager.getCrossLinkedFindingRestorationManager(), false,
		    manager.getRestorationService().getMapper()) {

		@Override
		protected ExportResult getCustomizedExportResult(ExportResult export) {
		    return CBExportResultHelper.getRestorationExportResult(export);
		}

		@Override
		public Set<CBRestoration> getEntitiesFromEntityOfEntryScreen() {
		    return ((CBFinding) CBFindingEntry.this.loadedEntity).getRestorations();
		}

	    };
	    investigative.setSidebar(new CBSidebarEntryFinding(Loc.get("INVESTIGATIVE") + " " + Loc.get("CONSERVATION_RESTORATION"),
		    Loc.get("SIDEBAR_EDIT_FINDING>INVESTIGATIVE")));
	    investigative.setGridX(3);
	    investigative.setSearchPanel(new CBSearchEntry(CBRestorationManager.PERFORMED_BY));
	    // As with the x-ray input, create() is added here and setTitle follows on the next line.
	    crosslinkedConservation.add(investigative.create());
	    investigative.setTitle(Loc.get("INVESTIGATIVE") + " " + Loc.get("CONSERVATION_RESTORATION"));

	    // This is the last section added; if no exception occurs, composeSections has then added
	    // all sections.
	    addSection(Loc.get("CROSS_LINKED") + " " + Loc.get("TO") + " " + Loc.get("CONSERVATION_AND_RESTORATION"),
		    crosslinkedConservation);
	} catch (NotLoggedInException ex) {
	    // Only logged; the screen is shown with whatever sections were added before the exception.
	    logger.error(ex);
	}

    }

    @Override
    public AbstractSubNavigation getSubNavigation() {
	// Highlights the FINDING element of the entry sub-navigation for this screen.
	return new CBSubNavigationEntry(mainFrame, CBSubNavigationEntry.Elements.FINDING);
    }

    @Override
    public ButtonPanel getButtonBar() {
	// The inherited buttons are kept and the two ExcaBook search buttons are added to the same
	// panel.
	ButtonPanel buttonBar = super.getButtonBar();
	addFindingSearchButton(buttonBar);
	return buttonBar;
    }

    /**
     * Both buttons use the search icon at NORTH_CENTER with a 1.7 factor and differ only in label
     * and action.
     */
    private void addFindingSearchButton(ButtonPanel buttonPanel) {
	buttonPanel.addImageButton(ButtonPanel.Position.NORTH_CENTER, Images.NAVIGATION_ICON_SEARCH,
		"<html><center>ExcaBook " + Loc.get("SEARCH") + "</center></html>", 1.7, (e) -> {
		    // The project listing is opened on a new thread, so the click handler returns at once
		    // and does not wait for it.
		    new Thread(() -> {
			((CBMainFrame) mainFrame).displayExcaBookProjectListing(this);
		    }).start();
		});
	// The second button opens the key search in the content area, which also receives this entry
	// screen.
	buttonPanel.addImageButton(ButtonPanel.Position.NORTH_CENTER, Images.NAVIGATION_ICON_SEARCH,
		"<html><center>ExcaBook " + Loc.get("SEARCH_BY_KEY") + "</center></html>", 1.7, (e) -> {
		    try {
			// Runs on the thread that fires the click, with no extra thread, unlike the listing
			// button above.
			Content.setContent(new CBExcaBookSearchFeature(this));
		    } catch (NotLoggedInException ex) {
			logger.error(ex);
		    }
		});
    }

    @Override
    public EntryDataSet getCurrentValues() throws IsAMandatoryFieldException, NotLoggedInException {
	// Collects the normal field values first; the ExcaBook IDs are written on top of the returned
	// row afterwards.
	EntryDataSet currentValues = super.getCurrentValues();

	// When null, in new entry mode with no result taken over, the values are returned without any
	// ExcaBook IDs.
	if (ebFindingDataSet != null) {

	    // Add ebFindingDataSet IDs
	    DataRow ebDataRow = ebFindingDataSet.getDataRowForTable("inputunit");
	    // Both rows are looked up by "inputunit", the table name of this screen, so they are the
	    // same table in both data sets.
	    DataRow dataRow = currentValues.getDataRowForTable("inputunit");

	    // Each put overwrites any value already in the row. For example, a stored feature ID of 42
	    // with database ID 3 is saved as 42 and 3 whatever the form produced.
	    dataRow.put(CBExcaBookFeatureManager.ID, ebDataRow.get(CBExcaBookFeatureManager.ID));
	    dataRow.put(CBExcaBookFeatureManager.DATABASE_ID, ebDataRow.get(CBExcaBookFeatureManager.DATABASE_ID));

	    // The project ID pair is copied the same way, so four values in all link the saved finding
	    // to an ExcaBook feature and its project.
	    dataRow.put(CBExcaBookFeatureManager.PROJECT_ID, ebDataRow.get(CBExcaBookFeatureManager.PROJECT_ID));
	    dataRow.put(CBExcaBookFeatureManager.PROJECT_DATABASE_ID,
		    ebDataRow.get(CBExcaBookFeatureManager.PROJECT_DATABASE_ID));
	}

	// The returned set holds the form values plus, when present, the four IDs.
	return currentValues;
    }
    
    public void setFeatureResult(EntryDataSet entryDataSet) {
	// Storing the result first means the next getCurrentValues attaches its IDs even if the user
	// edits the filled fields.
	ebFindingDataSet = entryDataSet;
	// Only the sixteen ExcaBook fields are loaded; every other section keeps its current values.
	for (AbstractInputElement excaBookInputField : excaBookInputFields) {
	    excaBookInputField.load(entryDataSet);
	}
    }
    
    @Override
    public void toNewEntryMode(boolean ignoreRememberValues) throws SwitchToNewModeImpossibleException {
        // The reset below only happens if the inherited switch does not throw
        // SwitchToNewModeImpossibleException.
        super.toNewEntryMode(ignoreRememberValues);
        // Cleared so that a new entry is not saved with the IDs of the previous feature or loaded
        // finding.
        ebFindingDataSet = null;
    }

    /**
     * A loaded finding is saved again with its own ExcaBook IDs, not with those of a feature taken
     * over before.
     */
    @Override
    public void loadEntry() throws WrongModeException {
	super.loadEntry();
	// A fresh data set replaces any feature result taken over before; its table name comes from
	// getTableName, "inputunit".
	ebFindingDataSet = new EntryDataSet(null, null, "", getTableName());
	// This row is the one getCurrentValues reads, so keys and table name must match there.
	DataRow ebDataRow = ebFindingDataSet.getDataRowForTable("inputunit");
	// The four values come from loadedEntity after the inherited load has run, and are put under
	// the same keys that getCurrentValues copies.
	ebDataRow.put(CBExcaBookFeatureManager.ID, loadedEntity.getEbFeatureId());
	ebDataRow.put(CBExcaBookFeatureManager.DATABASE_ID, loadedEntity.getEbFeatureDatabaseNumber());
	ebDataRow.put(CBExcaBookFeatureManager.PROJECT_ID, loadedEntity.getEbFeatureProjectID());
	ebDataRow.put(CBExcaBookFeatureManager.PROJECT_DATABASE_ID, loadedEntity.getEbFeatureProjectDatabaseNumber());
    }
}
