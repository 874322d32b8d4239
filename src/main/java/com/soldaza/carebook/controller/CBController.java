/*
 * Adapts the CareBook book to the shared Spring project controller by supplying its export,
 * version string, query manager, main frame and feature configuration. createLocalManager reads
 * the database name stored by the constructor. getEntryForManager and displayStartingScreen both
 * cast the inherited mainFrame to the CBMainFrame built in the constructor. The feature
 * configuration is created on first request and reused after that.
 */
package com.soldaza.carebook.controller;

import com.soldaza.carebook.CBConfiguration;
import com.soldaza.carebook.CBFeatureConfiguration;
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
import com.soldaza.carebook.export.CBExport;
import com.soldaza.carebook.gui.CBMainFrame;
import com.soldaza.xbook_spring.controller.AbstractProjectSpringController;

import de.fentalia.vetmed.xbook.api.database.manager.BaseEntryManager;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.api.helper.DatabaseType;
import de.fentalia.vetmed.xbook.api.helper.GeneralInputMaskMode;
import de.fentalia.vetmed.xbook.api.network.Commands;
import de.fentalia.vetmed.xbook.api.plugin.PluginInformation;
import de.fentalia.vetmed.xbook.implementation.FeatureConfiguration;
import de.fentalia.vetmed.xbook.implementation.XBookConfiguration;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntry;

import java.util.ArrayList;
import java.util.HashMap;

public class CBController extends AbstractProjectSpringController<CBQueryManager, CBExport> {

	/**
	 * The database name is kept for every query manager that createLocalManager builds, and
	 * plugins starts as an empty map.
	 */
	public CBController(final String databaseName) {
		super(new CBExport(), "0.1");
		this.databaseName = databaseName;
		plugins = new HashMap<>();
		// The frame is built last and receives this controller, so the fields set above are
		// already in place for any call it makes back.
		mainFrame = new CBMainFrame(this);
	}

	/**
	 * Each call builds a new query manager from the given name and password, bound to the database
	 * name from construction.
	 */
	@Override
	protected CBQueryManager createLocalManager(String name, String password) throws NotLoggedInException {
		return new CBQueryManager(name, password, databaseName);
	}

	@Override
	protected ArrayList<String> getAccountableMail() {
		return null;
	}

	@Override
	protected Commands getType() {
		return null;
	}

	@Override
	public String getBookName() {
		return "CareBook";
	}

	@Override
	public ArrayList<ColumnType> getImportColumnLabels() throws StatementNotExecutedException, NotLoggedInException {
		return null;
	}

	/**
	 * Picks the input mask from the manager's runtime class, and the first matching branch wins. A
	 * null manager, or one matching none of the nine tests, yields null. For example, a
	 * CBRestorationManager fails the first eight tests and gets the restoration entry in mode m.
	 */
	@Override
	public AbstractEntry getEntryForManager(GeneralInputMaskMode m, BaseEntryManager manager) {
		// This cast relies on mainFrame being the CBMainFrame set in the constructor.
		CBMainFrame cbMainFrame = (CBMainFrame) mainFrame;
		if (manager instanceof CBFindingManager) {
			return cbMainFrame.getFindingEntry(m);
		} else if (manager instanceof CBOrganicManager) {
			return cbMainFrame.getOrganicEntry(m);
		} else if (manager instanceof CBFindRecoveryManager) {
			return cbMainFrame.getFindRecoveryEntry(m);
		} else if (manager instanceof CBImageDocumentationManager) {
			return cbMainFrame.getImageDocumentationEntry(m);
		} else if (manager instanceof CBPreventiveConservationManager) {
			return cbMainFrame.getPreventiveConservationEntry(m);
		} else if (manager instanceof CBMouldConservationManager) {
			return cbMainFrame.getMouldConservationEntry(m);
		} else if (manager instanceof CBImpregnationConservationManager) {
			return cbMainFrame.getImpregnationConservationEntry(m);
		} else if (manager instanceof CBDesalinationConservationManager) {
			return cbMainFrame.getDesalinationConservationEntry(m);
		} else if (manager instanceof CBRestorationManager) {
			return cbMainFrame.getRestorationEntry(m);
		}
		return null;
	}

	@Override
	protected boolean isPluginValidForBook(PluginInformation.Book book) {
		return false;
	}

	@Override
	public DatabaseType getDatabaseType() {
		return null;
	}

	/**
	 * When the book's reminder setting is true, the preventive conservation reminder panel is
	 * shown instead of the inherited starting screen. If reading the setting throws
	 * NotLoggedInException, the stack trace is printed and no screen is shown.
	 */
	@Override
	protected void displayStartingScreen() {
		try {
			boolean showNotification = XBookConfiguration.getBookBoolean(CBConfiguration.SHOW_REMINDER_SCREEN_AT_START);
			if (showNotification) {
				((CBMainFrame) mainFrame).displayNotificationPreventiveConservationPanel();
			} else {
				super.displayStartingScreen();
			}
		} catch (NotLoggedInException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the first call creates a CBFeatureConfiguration; later calls return that same instance.
	 */
	@Override
	public FeatureConfiguration getFeatureConfiguration() {
		if (featureConfiguration == null) {
			featureConfiguration = new CBFeatureConfiguration();
		}
		return featureConfiguration;
	}

}
