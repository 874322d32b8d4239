package com.soldaza.carebook.gui;

import com.soldaza.carebook.controller.CBController;
import com.soldaza.carebook.database.CBQueryManager;
import com.soldaza.carebook.export.CBExportScreen;
import com.soldaza.carebook.gui.entry.CBDesalinationConservationEntry;
import com.soldaza.carebook.gui.entry.CBFindRecoveryEntry;
import com.soldaza.carebook.gui.entry.CBFindingEntry;
import com.soldaza.carebook.gui.entry.CBFindingMultiExcaBookImportEntry;
import com.soldaza.carebook.gui.entry.CBImageDocumentationEntry;
import com.soldaza.carebook.gui.entry.CBImpregnationConservationEntry;
import com.soldaza.carebook.gui.entry.CBMouldConservationEntry;
import com.soldaza.carebook.gui.entry.CBOrganicEntry;
import com.soldaza.carebook.gui.entry.CBPreventiveConservationEntry;
import com.soldaza.carebook.gui.entry.CBRestorationEntry;
import com.soldaza.carebook.gui.footer.CBFooter;
import com.soldaza.carebook.gui.footer.CBProgressBar;
import com.soldaza.carebook.gui.navigation.CBNavigation;
import com.soldaza.carebook.gui.notification_panel.CBNotificationPreventiveConservationPanel;
import com.soldaza.carebook.gui.project.CBProjectEdit;
import com.soldaza.carebook.gui.project.CBProjectOverview;
import com.soldaza.carebook.gui.register.CBLoginPrivacyPolicy;
import com.soldaza.carebook.gui.register.CBRegisterPrivacyPolicy;
import com.soldaza.carebook.gui.report.CBReport;
import com.soldaza.carebook.gui.search.CBExcaBookFeatureListing;
import com.soldaza.carebook.gui.search.CBExcaBookLogin;
import com.soldaza.carebook.gui.search.CBExcaBookProjectListing;
import com.soldaza.carebook.gui.stylesheet.CBImages;
import com.soldaza.carebook.settings.CBSettings;
import com.soldaza.xbook_spring.gui.mainframe.AbstractSpringMainFrame;

import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;
import de.fentalia.vetmed.xbook.api.datatype.right.Group;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.SwitchToNewModeImpossibleException;
import de.fentalia.vetmed.xbook.api.gui.AbstractSplashScreen;
import de.fentalia.vetmed.xbook.api.gui.content.AbstractContent;
import de.fentalia.vetmed.xbook.api.gui.content.Content;
import de.fentalia.vetmed.xbook.api.gui.footer.AbstractProgressBar;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.api.helper.GeneralInputMaskMode;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractBaseEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntry;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.login.RegisterWithPrivacyPolicyForwarding;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.project.AbstractProjectEdit;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.project.AbstractProjectOverview;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.project.groupManagement.AddUserToGroupPrivacyPolicyConform;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.project.groupManagement.GroupManagement;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.project.rights.AddUserRightsPrivacyPolicyConform;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.navigation.AbstractNavigation;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.Icon;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CBMainFrame extends AbstractSpringMainFrame<CBController> {
	private static final Logger logger = LogManager.getLogger(CBMainFrame.class);
	private CBFindingEntry findingEntry;
	private CBFindingEntry findingEntryMulti;
	private CBFindingMultiExcaBookImportEntry findingMultiExcaBookImportEntry;
	private CBOrganicEntry organicEntry;
	private CBOrganicEntry organicEntryMulti;
	private CBFindRecoveryEntry findRecoveryEntry;
	private CBFindRecoveryEntry findRecoveryEntryMulti;
	private CBImageDocumentationEntry imageDocumentationEntry;
	private CBImageDocumentationEntry imageDocumentationEntryMulti;
	private CBPreventiveConservationEntry preventiveConservationEntry;
	private CBPreventiveConservationEntry preventiveConservationEntryMulti;
	private CBMouldConservationEntry mouldConservationEntry;
	private CBMouldConservationEntry mouldConservationEntryMulti;
	private CBDesalinationConservationEntry desalinationConservationEntry;
	private CBDesalinationConservationEntry desalinationConservationEntryMulti;
	private CBImpregnationConservationEntry impregnationConservationEntry;
	private CBImpregnationConservationEntry impregnationConservationEntryMulti;
	private CBRestorationEntry restorationEntry;
	private CBRestorationEntry restorationEntryMulti;
	private CBExcaBookProjectListing excaBookProjectListing;
	
	/**
	 * Stays null until setExcaBookUserId is called. The display method uses null as the "not
	 * logged in" marker, so passing null to the setter sends the user back to the login screen.
	 */
	private Integer excaBookUserId = null;
	
	public CBMainFrame(CBController cBController) {
		super(cBController);
	}

	@Override
	protected void setFavicon() {
		// Several icon sizes are supplied so the platform can pick the best fit for each place the
		// window icon appears.
		setIconImages(Arrays.asList(CBImages.FAVICON_16.getImage(), CBImages.FAVICON_24.getImage(), CBImages.FAVICON_32.getImage(),
				CBImages.FAVICON_48.getImage(), CBImages.FAVICON_64.getImage(), CBImages.FAVICON_96.getImage(),
				CBImages.FAVICON_128.getImage()));
	}

	@Override
	public AbstractSplashScreen getSplashScreen() {
		return new CBSplashScreen(true);
	}

	@Override
	protected AbstractContent getSettingsScreen() {
		return new CBSettings();
	}

	/**
	 * The generic entry screen is always the finding (inputunit) panel, in the requested mode.
	 */
	@Override
	public AbstractEntry getEntryInputScreen(GeneralInputMaskMode m) {
		return getFindingEntry(m);
	}

	@Override
	public AbstractProjectOverview getProjectOverviewScreen() {
		return new CBProjectOverview();
	}

	@Override
	public AbstractProjectEdit getProjectEditScreen(ProjectDataSet project) {
		return new CBProjectEdit(project);
	}

	@Override
	public AbstractProjectEdit getNewProjectScreen() {
		return new CBProjectEdit();
	}

	/**
	 * No import screen is offered, so this always returns null.
	 */
	@Override
	public AbstractContent getImportScreen() {
		return null;
	}

	@Override
	public AbstractNavigation createNavigation() {
		return new CBNavigation(this);
	}

	@Override
	public AbstractProgressBar getProgressBar() {
		return new CBProgressBar();
	}

	@Override
	public void displayEntryForManager(AbstractBaseEntryManager entryManager, EntryDataSet data, boolean isEditMode) {
		// The panel returned here is the shared SINGLE-mode instance, so setting data replaces
		// whatever that panel showed before. An unknown table name gives null, and the next line
		// then throws a NullPointerException.
		final AbstractEntry abstractEntry = getEntryForManager(entryManager);
		abstractEntry.setEntryData(data, isEditMode);
		Content.setContent(abstractEntry);
	}

	@Override
	protected Footer getFooter() {
		return new CBFooter(this);
	}

	/**
	 * Maps a manager's table name to the cached single-mode panel for that table. Only these exact
	 * names are recognised; any other table name returns null. The result is therefore null for
	 * unknown tables, and displayEntryForManager would fail on it.
	 */
	@Override
	public AbstractEntry getEntryForManager(AbstractBaseEntryManager entryManager) {
		final GeneralInputMaskMode m = GeneralInputMaskMode.SINGLE;
		AbstractEntry abstractEntry;
		// The case labels must match the table names reported by the entry managers exactly. A
		// table added without a case here falls through to null.
		switch (entryManager.getTableName()) {
		case "inputunit":
			abstractEntry = getFindingEntry(m);
			break;
		case "organic":
			abstractEntry = getOrganicEntry(m);
			break;
		case "find_recovery":
			abstractEntry = getFindRecoveryEntry(m);
			break;
		case "image_documentation":
			abstractEntry = getImageDocumentationEntry(m);
			break;
		case "preventive_conservation":
			abstractEntry = getPreventiveConservationEntry(m);
			break;
		case "mould_conservation":
			abstractEntry = getMouldConservationEntry(m);
			break;
		case "desalination_conservation":
			abstractEntry = getDesalinationConservationEntry(m);
			break;
		case "impregnation_conservation":
			abstractEntry = getImpregnationConservationEntry(m);
			break;
		case "restoration":
			abstractEntry = getRestorationEntry(m);
			break;
		default:
			abstractEntry = null;
		}
		return abstractEntry;
	}

	@Override
	public ArrayList<Icon> getWorkingIcons() {
		// The twelve loading icons are added in order; this order is the sequence in which they
		// are shown as animation frames.
		ArrayList<Icon> icons = new ArrayList<>();
		icons.add(CBImages.FOOTER_LOADING_ICON_01);
		icons.add(CBImages.FOOTER_LOADING_ICON_02);
		icons.add(CBImages.FOOTER_LOADING_ICON_03);
		icons.add(CBImages.FOOTER_LOADING_ICON_04);
		icons.add(CBImages.FOOTER_LOADING_ICON_05);
		icons.add(CBImages.FOOTER_LOADING_ICON_06);
		icons.add(CBImages.FOOTER_LOADING_ICON_07);
		icons.add(CBImages.FOOTER_LOADING_ICON_08);
		icons.add(CBImages.FOOTER_LOADING_ICON_09);
		icons.add(CBImages.FOOTER_LOADING_ICON_10);
		icons.add(CBImages.FOOTER_LOADING_ICON_11);
		icons.add(CBImages.FOOTER_LOADING_ICON_12);
		return icons;
	}

	@Override
	public ArrayList<AbstractEntry> getAllAvailableEntryPanels() {
		ArrayList<AbstractEntry> list = new ArrayList<>();
		if (findingEntry != null) {
			list.add(findingEntry);
		}
		if (organicEntry != null) {
			list.add(organicEntry);
		}
		if (findRecoveryEntry != null) {
			list.add(findRecoveryEntry);
		}
		if (imageDocumentationEntry != null) {
			list.add(imageDocumentationEntry);
		}
		if (preventiveConservationEntry != null) {
			list.add(preventiveConservationEntry);
		}
		if (mouldConservationEntry != null) {
			list.add(mouldConservationEntry);
		}
		if (desalinationConservationEntry != null) {
			list.add(desalinationConservationEntry);
		}
		if (impregnationConservationEntry != null) {
			list.add(impregnationConservationEntry);
		}
		if (restorationEntry != null) {
			list.add(restorationEntry);
		}
		return list;
	}

	public void displayReportScreen() {
		Content.setContent(getReportScreen());
	}

	public CBReport getReportScreen() {
		// Returns a new report screen on each call rather than a cached one.
		return new CBReport();
	}

	/**
	 * AbstractEntry-Panel for importing findings from ExcaBook
	 * @return AbstractEntry of the ExcaBook finding import
	 */
	public AbstractEntry getFindingMultiEbImportEntry() {
		// Created on first use and then reused for the lifetime of the frame.
		if (findingMultiExcaBookImportEntry == null) {
			findingMultiExcaBookImportEntry = new CBFindingMultiExcaBookImportEntry();
		}
		return findingMultiExcaBookImportEntry;
	}
	
	/**
	 * AbstractEntry-Panel for table InputUnit / find
	 * @param m single or multiedit
	 * @return AbstractEntry of InputUnit / find
	 */
	public AbstractEntry getFindingEntry(GeneralInputMaskMode m) {
		switch (m) {
		case SINGLE:
			if (findingEntry == null) {
				findingEntry = new CBFindingEntry(m);
			}
			return findingEntry;
		case MULTI_EDIT:
			if (findingEntryMulti == null) {
				findingEntryMulti = new CBFindingEntry(m);
			}
			return findingEntryMulti;
		default: return null;
		}
	}

	/**
	 * AbstractEntry-Panel for table Organic
	 * @param m single or multiedit
	 * @return AbstractEntry of Organic
	 */
	public AbstractEntry getOrganicEntry(GeneralInputMaskMode m) {
		switch (m) {
		case SINGLE:
			if (organicEntry == null) {
				organicEntry = new CBOrganicEntry(m);
			}
			return organicEntry;
		case MULTI_EDIT:
			if (organicEntryMulti == null) {
				organicEntryMulti = new CBOrganicEntry(m);
			}
			return organicEntryMulti;
		default: return null;
		}
	}
	
	/**
	 * AbstractEntry-Panel for table FindRecovery
	 * @param m single or multiedit
	 * @return AbstractEntry of FindRecovery
	 */
	public AbstractEntry getFindRecoveryEntry(GeneralInputMaskMode m) {
		switch (m) {
		case SINGLE:
			if (findRecoveryEntry == null) {
				findRecoveryEntry = new CBFindRecoveryEntry(m);
			}
			return findRecoveryEntry;
		case MULTI_EDIT:
			if (findRecoveryEntryMulti == null) {
				findRecoveryEntryMulti = new CBFindRecoveryEntry(m);
			}
			return findRecoveryEntryMulti;
		default: return null;
		}
	}
	
	/**
	 * AbstractEntry-Panel for table ImageDocumentation
	 * @param m single or multiedit
	 * @return AbstractEntry of ImageDocumentation
	 */
	public AbstractEntry getImageDocumentationEntry(GeneralInputMaskMode m) {
		switch (m) {
		case SINGLE:
			if (imageDocumentationEntry == null) {
				imageDocumentationEntry = new CBImageDocumentationEntry(m);
			}
			return imageDocumentationEntry;
		case MULTI_EDIT:
			if (imageDocumentationEntryMulti == null) {
				imageDocumentationEntryMulti = new CBImageDocumentationEntry(m);
			}
			return imageDocumentationEntryMulti;
		default: return null;
		}
	}
	
	/**
	 * AbstractEntry-Panel for table PreventiveConservation
	 * @param m single or multiedit
	 * @return AbstractEntry of PreventiveConservation
	 */
	public AbstractEntry getPreventiveConservationEntry(GeneralInputMaskMode m) {
		switch (m) {
		case SINGLE:
			if (preventiveConservationEntry == null) {
				preventiveConservationEntry = new CBPreventiveConservationEntry(m);
			}
			return preventiveConservationEntry;
		case MULTI_EDIT:
			if (preventiveConservationEntryMulti == null) {
				preventiveConservationEntryMulti = new CBPreventiveConservationEntry(m);
			}
			return preventiveConservationEntryMulti;
		default: return null;
		}
	}
	
	/**
	 * AbstractEntry-Panel for table MouldConservation
	 * @param m single or multiedit
	 * @return AbstractEntry of MouldConservation
	 */
	public AbstractEntry getMouldConservationEntry(GeneralInputMaskMode m) {
		switch (m) {
		case SINGLE:
			if (mouldConservationEntry == null) {
				mouldConservationEntry = new CBMouldConservationEntry(m);
			}
			return mouldConservationEntry;
		case MULTI_EDIT:
			if (mouldConservationEntryMulti == null) {
				mouldConservationEntryMulti = new CBMouldConservationEntry(m);
			}
			return mouldConservationEntryMulti;
		default: return null;
		}
	}
	
	/**
	 * AbstractEntry-Panel for table DesalinationConservation
	 * @param m single or multiedit
	 * @return AbstractEntry of DesalinationConservation
	 */
	public AbstractEntry getDesalinationConservationEntry(GeneralInputMaskMode m) {
		switch (m) {
		case SINGLE:
			if (desalinationConservationEntry == null) {
				desalinationConservationEntry = new CBDesalinationConservationEntry(m);
			}
			return desalinationConservationEntry;
		case MULTI_EDIT:
			if (desalinationConservationEntryMulti == null) {
				desalinationConservationEntryMulti = new CBDesalinationConservationEntry(m);
			}
			return desalinationConservationEntryMulti;
		default: return null;
		}
	}
	
	/**
	 * AbstractEntry-Panel for table ImpregnationConservation
	 * @param m single or multiedit
	 * @return AbstractEntry of ImpregnationConservation
	 */
	public AbstractEntry getImpregnationConservationEntry(GeneralInputMaskMode m) {
		switch (m) {
		case SINGLE:
			if (impregnationConservationEntry == null) {
				impregnationConservationEntry = new CBImpregnationConservationEntry(m);
			}
			return impregnationConservationEntry;
		case MULTI_EDIT:
			if (impregnationConservationEntryMulti == null) {
				impregnationConservationEntryMulti = new CBImpregnationConservationEntry(m);
			}
			return impregnationConservationEntryMulti;
		default: return null;
		}
	}
	
	/**
	 * AbstractEntry-Panel for table RestorationEntry
	 * @param m single or multiedit
	 * @return AbstractEntry of Restoration
	 */
	public AbstractEntry getRestorationEntry(GeneralInputMaskMode m) {
		switch (m) {
		case SINGLE:
			if (restorationEntry == null) {
				restorationEntry = new CBRestorationEntry(m);
			}
			return restorationEntry;
		case MULTI_EDIT:
			if (restorationEntryMulti == null) {
				restorationEntryMulti = new CBRestorationEntry(m);
			}
			return restorationEntryMulti;
		default: return null;
		}
	}
	
	/**
	 * Display the input screen for entry of finding
	 * @param isNewEntry true, get free and empty form (toNewEntryMode), false only display
	 * @param ignoreRememberValues true for onNewEntryPanel false for StartNewEntryButton on EntryLimit
	 */
	public void displayEntryScreenFinding(boolean isNewEntry, boolean ignoreRememberValues) {
		// Always uses the SINGLE-mode panel, so any values already typed into it are kept unless
		// isNewEntry resets the form.
		AbstractEntry entry = getFindingEntry(GeneralInputMaskMode.SINGLE);
		if (isNewEntry) {
			// If the switch to new-entry mode is refused, the error is only logged. The panel is
			// still shown in its previous state, with its old data. The other displayEntryScreen
			// methods below behave the same way.
			try {
				entry.toNewEntryMode(ignoreRememberValues);
			} catch (SwitchToNewModeImpossibleException ex) {
				logger.error(ex);
			}
		}
		Content.setContent(entry);
	}
	
	/**
	 * Display the input screen for entry of organic
	 * @param isNewEntry
	 * @param ignoreRememberValues true for onNewEntryPanel false for StartNewEntryButton on EntryLimit
	 */
	public void displayEntryScreenOrganic(boolean isNewEntry, boolean ignoreRememberValues) {
		AbstractEntry entry = getOrganicEntry(GeneralInputMaskMode.SINGLE);
		if (isNewEntry) {
			try {
				entry.toNewEntryMode(ignoreRememberValues);
			} catch (SwitchToNewModeImpossibleException ex) {
				logger.error(ex);
			}
		}
		Content.setContent(entry);
	}
	
	/**
	 * Display the input screen for entry of FindRecovery
	 * @param isNewEntry
	 * @param ignoreRememberValues true for onNewEntryPanel false for StartNewEntryButton on EntryLimit
	 */
	public void displayEntryScreenFindRecovery(boolean isNewEntry, boolean ignoreRememberValues) {
		AbstractEntry entry = getFindRecoveryEntry(GeneralInputMaskMode.SINGLE);
		if (isNewEntry) {
			try {
				entry.toNewEntryMode(ignoreRememberValues);
			} catch (SwitchToNewModeImpossibleException ex) {
				logger.error(ex);
			}
		}
		Content.setContent(entry);
	}
	
	/**
	 * Display the input screen for entry of image documentation
	 * @param isNewEntry
	 * @param ignoreRememberValues true for onNewEntryPanel false for StartNewEntryButton on EntryLimit
	 */
	public void displayEntryScreenImageDocumentation(boolean isNewEntry, boolean ignoreRememberValues) {
		AbstractEntry entry = getImageDocumentationEntry(GeneralInputMaskMode.SINGLE);
		if (isNewEntry) {
			try {
				entry.toNewEntryMode(ignoreRememberValues);
			} catch (SwitchToNewModeImpossibleException ex) {
				logger.error(ex);
			}
		}
		Content.setContent(entry);
	}
	
	/**
	 * Display the input screen for entry of preventive conservation
	 * @param isNewEntry
	 * @param ignoreRememberValues true for onNewEntryPanel false for StartNewEntryButton on EntryLimit
	 */
	public void displayEntryScreenPreventiveConservation(boolean isNewEntry, boolean ignoreRememberValues) {
		AbstractEntry entry = getPreventiveConservationEntry(GeneralInputMaskMode.SINGLE);
		if (isNewEntry) {
			try {
				entry.toNewEntryMode(ignoreRememberValues);
			} catch (SwitchToNewModeImpossibleException ex) {
				logger.error(ex);
			}
		}
		Content.setContent(entry);
	}
	
	/**
	 * Display the input screen for entry of mould conservation
	 * @param isNewEntry
	 * @param ignoreRememberValues true for onNewEntryPanel false for StartNewEntryButton on EntryLimit
	 */
	public void displayEntryScreenMouldConservation(boolean isNewEntry, boolean ignoreRememberValues) {
		AbstractEntry entry = getMouldConservationEntry(GeneralInputMaskMode.SINGLE);
		if (isNewEntry) {
			try {
				entry.toNewEntryMode(ignoreRememberValues);
			} catch (SwitchToNewModeImpossibleException ex) {
				logger.error(ex);
			}
		}
		Content.setContent(entry);
	}
	
	/**
	 * Display the input screen for entry of desalination conservation
	 * @param isNewEntry
	 * @param ignoreRememberValues true for onNewEntryPanel false for StartNewEntryButton on EntryLimit
	 */
	public void displayEntryScreenDesalinationConservation(boolean isNewEntry, boolean ignoreRememberValues) {
		AbstractEntry entry = getDesalinationConservationEntry(GeneralInputMaskMode.SINGLE);
		if (isNewEntry) {
			try {
				entry.toNewEntryMode(ignoreRememberValues);
			} catch (SwitchToNewModeImpossibleException ex) {
				logger.error(ex);
			}
		}
		Content.setContent(entry);
	}
	
	/**
	 * Display the input screen for entry of impregnation conservation
	 * @param isNewEntry
	 * @param ignoreRememberValues true for onNewEntryPanel false for StartNewEntryButton on EntryLimit
	 */
	public void displayEntryScreenImpregnationConservation(boolean isNewEntry, boolean ignoreRememberValues) {
		AbstractEntry entry = getImpregnationConservationEntry(GeneralInputMaskMode.SINGLE);
		if (isNewEntry) {
			try {
				entry.toNewEntryMode(ignoreRememberValues);
			} catch (SwitchToNewModeImpossibleException ex) {
				logger.error(ex);
			}
		}
		Content.setContent(entry);
	}
	
	/**
	 * Display the input screen for entry of restoration
	 * @param isNewEntry
	 * @param ignoreRememberValues true for onNewEntryPanel false for StartNewEntryButton on EntryLimit
	 */
	public void displayEntryScreenRestoration(boolean isNewEntry, boolean ignoreRememberValues) {
		AbstractEntry entry = getRestorationEntry(GeneralInputMaskMode.SINGLE);
		if (isNewEntry) {
			try {
				entry.toNewEntryMode(ignoreRememberValues);
			} catch (SwitchToNewModeImpossibleException ex) {
				logger.error(ex);
			}
		}
		Content.setContent(entry);
	}
	
	/**
	 * Get the ExcaBook project listing
	 * @param findingEntry connected Finding-AbstractEntry
	 * @return ExcaBook project listing
	 */
	public CBExcaBookProjectListing getExcaBookProjectListing(CBFindingEntry findingEntry, int userId) {
		// The listing is cached and rebuilt whenever a different findingEntry or userId is passed.
		if (excaBookProjectListing == null || !excaBookProjectListing.isFor(findingEntry, userId)) {
			excaBookProjectListing = new CBExcaBookProjectListing(findingEntry, userId); 
		}
		return excaBookProjectListing;
	}

	/**
	 * display the projectListing or loginScreen if there is no user logged in in the moment
	 * @param findingEntry connected Finding-AbstractEntry
	 */
	public void displayExcaBookProjectListing(CBFindingEntry findingEntry) {
		// A null excaBookUserId means nobody is logged in to ExcaBook, so the login screen is
		// shown instead. Setting the id with setExcaBookUserId switches later calls to the project
		// listing.
		if (excaBookUserId != null) {
			Content.setContent(getExcaBookProjectListing(findingEntry, excaBookUserId));
		} else {
			Content.setContent(getExcaBookLoginScreen(findingEntry));
		}
	}
	
	/**
	 * Get ExcaBook login screen
	 * @param findingEntry connected Finding-AbstractEntry
	 * @return CBExcaBookLogin panel
	 */
	public CBExcaBookLogin getExcaBookLoginScreen(CBFindingEntry findingEntry) {
		// A new login screen is built on every call, so any earlier input is discarded.
		return new CBExcaBookLogin(findingEntry);
	}

	/**
	 * set excaBookUserId
	 * @param excaBookUserId
	 */
	public void setExcaBookUserId(Integer excaBookUserId) {
		this.excaBookUserId = excaBookUserId;
	}
	
	/**
	 * get the info panel with all features from a ebProject
	 * @param projectKey key of the ebProject
	 * @param findingEntry connected findingEntry
	 * @return CBExcaBookFeatureListing panel
	 */
	public CBExcaBookFeatureListing getExcaBookFeatureListing(Key projectKey, CBFindingEntry findingEntry) {
		// A new listing is built for each project key; unlike the project listing, it is not
		// cached.
		return new CBExcaBookFeatureListing(projectKey, findingEntry);
	}
	
	/**
	 * display the info panel with all features from a ebProject
	 * @param projectKey key of the ebProject
	 * @param findingEntry connected findingEntry
	 */
	public void displayExcaBookFeatureListing(Key projectKey, CBFindingEntry findingEntry) {
		Content.setContent(this.getExcaBookFeatureListing(projectKey, findingEntry));
	}
	
	/**
	 * Get the panel for next preventive conservation events
	 * @return preventive conservation notification panel
	 */
	private CBNotificationPreventiveConservationPanel getNotificationPreventiveConservationPanel() {
		// A new panel is created on each call, so the list reflects the current state each time it
		// is displayed.
		return new CBNotificationPreventiveConservationPanel();
	}
	
	/**
	 * Displays the panel listing the next preventive conservations
	 */
	public void displayNotificationPreventiveConservationPanel() throws NotLoggedInException {
		// Declares NotLoggedInException for callers even though the body shown here does not throw
		// it.
		Content.setContent(this.getNotificationPreventiveConservationPanel());
	}

	@Override
	public AbstractContent getProjectUserRightsAddUserToGroupScreen(GroupManagement rangScreen, Group group) {
		return new AddUserToGroupPrivacyPolicyConform(rangScreen, group);
	}

	@Override
	public AbstractContent getProjectUserRightsAddUserScreen() {
		return new AddUserRightsPrivacyPolicyConform();
	}
	
	@Override
	public void displayLoginPrivacyPolicyScreen() {
		Content.setContent(getLoginPrivacyPolicyScreen());
	}
	
	protected CBLoginPrivacyPolicy getLoginPrivacyPolicyScreen() {
		return new CBLoginPrivacyPolicy();
	}

	@Override
	public void displayRegisterPrivacyPolicyScreen(RegisterWithPrivacyPolicyForwarding registerScreen) {
		Content.setContent(getRegisterPrivacyPolicyScreen(registerScreen));
	}
	
	protected CBRegisterPrivacyPolicy getRegisterPrivacyPolicyScreen(RegisterWithPrivacyPolicyForwarding registerScreen) {
		return new CBRegisterPrivacyPolicy(registerScreen);
	}


	/**
	 * Returns null when no user is logged in, because getLocalManager throws NotLoggedInException
	 * and the exception is only logged at debug level. Callers must handle a null export screen.
	 */
	@Override
	protected AbstractContent getExportScreen() {
		try {
			CBQueryManager queryManager = getController().getLocalManager();
			return new CBExportScreen(controller, queryManager.getProjectService(), queryManager.getFindingService(), queryManager.getOrganicService(), 
					queryManager.getFindRecoveryService(), queryManager.getImageDocumentationService(),
					queryManager.getPreventiveConservationService(), queryManager.getMouldConservationService(),
					queryManager.getDesalinationConservationService(), queryManager.getImpregnationConservationService(),
					queryManager.getRestorationService());
		} catch (NotLoggedInException e) {
			logger.debug(e);
		}
		return null;
	}
}
