/*
 * Builds the application's main navigation bar and the popup entries under each main item.
 * loadElements adds a leading separator and the project menu, then loadElementsExceptProject adds
 * the remaining groups in a fixed order, dev-mode entries, custom hooks and per-table listing
 * entries. Each element gets a priority from Prio and an array of modes in which it applies, and
 * the inherited create methods register it. Subclasses refine the groups by overriding the
 * protected init methods and must supply getBookSpecificIssueTrackerURL.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.gui.navigation;

import de.fentalia.vetmed.xbook.api.AbstractConfiguration;
import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.database.manager.BaseEntryManager;
import de.fentalia.vetmed.xbook.api.database.manager.IBaseManager;
import de.fentalia.vetmed.xbook.api.exception.NotLoadedException;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.gui.IMainFrame;
import de.fentalia.vetmed.xbook.api.gui.navigation.AbstractBaseNavigation;
import de.fentalia.vetmed.xbook.api.gui.navigation.INavigation.Mode;
import de.fentalia.vetmed.xbook.api.gui.navigation.MainNavigationPopupElement;
import de.fentalia.vetmed.xbook.api.gui.navigation.MainNavigationPopupSeparator;
import de.fentalia.vetmed.xbook.api.gui.navigation.Prio;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Images;
import de.fentalia.vetmed.xbook.implementation.xbook.controller.AbstractController;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractBaseEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.history.BaseEntryHistoryManager;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The main navigation with its popup elements.
 *
 */
public abstract class AbstractNavigation<T extends IMainFrame> extends AbstractBaseNavigation<T> {

	private static final Logger logger = LoggerFactory.getLogger(AbstractNavigation.class);

	/**
	 * Element to report a problem.
	 */
	protected MainNavigationPopupElement reportError;

	/**
	 * Element to open the wiki.
	 */
	protected MainNavigationPopupElement wiki;

	protected MainNavigationPopupSeparator separatorBeforeAbout;

	// Constructor
	public AbstractNavigation(T mainFrame) {
		// Keeps the main frame in the base class; no elements exist until loadElements is called.
		super(mainFrame);
	}

	@Override
	public void loadElements() {
		// The separator at priority 0 comes first, then the project menu, then every other group,
		// which keeps the project menu at the front.
		this.addSeparator(0);
		this.initProjectElements();
		this.loadElementsExceptProject();
	}

	/**
	 * Loads all navigation elements except the project elements.
	 */
	protected void loadElementsExceptProject() {

		// Init other navigation elements
		this.initDataEntryElements();
		this.initListingElements();
		this.addSeparator(Prio.M_SEP1);
		this.initRightsElements();
		this.initToolsElements();
		this.addSeparator(Prio.M_SEP2);
		this.initHelpElements();
		this.initLogoutElements();
		// Dev-only entries exist only when the configuration runs in development mode, so they
		// never appear in other modes.
		if (AbstractConfiguration.MODE == AbstractConfiguration.Mode.DEVELOPMENT) {
			this.addSeparator(Prio.M_SEP3);
			this.addSeparator(Prio.M_SEP3);
			this.addSeparator(Prio.M_SEP3);
			this.initDevElements();
		}

		// Custom elements
		this.addCustomItems();
		// Both custom hooks run on every load, while custom listing entries need a loaded project
		// because they are built from the controller's sync tables.
		this.loadCustomProjectElements();

		// Custom Listings
		if (controller.isProjectLoaded()) {
			this.loadCustomListingElements();
		}
	}

	// Project elements
	protected void initProjectElements() {
		// Main item
		project = createMainNavigationElement(Prio.M_PROJECT, getProjectsLabel(),
				Images.NAVIGATION_ICON_PROJECTS,
				() -> mainFrame.displayProjectOverviewScreen(),
				new Mode[] { Mode.NO_PROJECT_LOADED, Mode.STANDARD });

		// Sub item: Projects overview
		createNavigationPopupElement(project, Prio.P_PROJECT_OVERVIEW, getProjectsOverviewLabel(),
				Images.NAVIGATION_ICON_SMALL_PAPER, () -> mainFrame.displayProjectOverviewScreen(),
				new Mode[] { Mode.NO_PROJECT_LOADED, Mode.STANDARD });

		// Sub-Item: Project listing
		createNavigationPopupElement(project, Prio.P_PROJECT_OVERVIEW + 1,
				Loc.get("PROJECT") + " " + Loc.get("LISTING"),
				Images.NAVIGATION_ICON_SMALL_PAPER, () -> mainFrame.displayProjectListingScreen(),
				new Mode[] { Mode.STANDARD, Mode.NO_PROJECT_LOADED });

		// Separator
		this.addPopupSeparator(project, Prio.P_PROJECT_NEW - 1);

		// Sub item: New project
		createNavigationPopupElement(project, Prio.P_PROJECT_NEW, getCreateNewProjectLabel(),
				Images.NAVIGATION_ICON_SMALL_PLUS, () -> mainFrame.displayNewProjectScreen(),
				new Mode[] { Mode.NO_PROJECT_LOADED, Mode.STANDARD });

		// Sub item: Edit project
		createNavigationPopupElement(project, Prio.P_PROJECT_NEW + 1, Loc.get("EDIT_PROJECT"),
				Images.NAVIGATION_ICON_SMALL_EDIT, () -> {
					// Editing needs the current project; this entry is offered only in STANDARD
					// mode, and a NotLoadedException is just printed, so the screen does not open.
					try {
						mainFrame.displayProjectEditScreen(controller.getCurrentProject());
					}
					catch (NotLoadedException e) {
						e.printStackTrace();
					}
				},
				new Mode[] { Mode.STANDARD });
	}

	// Data entry elements
	protected void initDataEntryElements() {
		// Main item
		dataEntry = createMainNavigationElement(Prio.M_DATA_ENTRY,  Loc.get("DATA_ENTRY_NAVIGATION"),
				Images.NAVIGATION_ICON_DATA_ENTRY,
				() -> mainFrame.displayEntryScreenInputUnit(false, false),
				new Mode[] { Mode.STANDARD });

		// The separator is placed just after the data entry main priority, before the back and
		// new-dataset entries.
		this.addPopupSeparator(dataEntry, Prio.M_DATA_ENTRY + 1);

		// Sub item: Back to data entry screen
		createNavigationPopupElement(dataEntry, Prio.P_DATA_ENTRY_BACK, Loc.get("BACK_TO_DATA_ENTRY"),
				Images.NAVIGATION_ICON_SMALL_PAPER,
				() -> mainFrame.displayEntryScreenInputUnit(false, false),
				new Mode[] { Mode.STANDARD });

		// Sub item: New data set
		createNavigationPopupElement(dataEntry, Prio.P_DATA_ENTRY_NEW, Loc.get("NEW_DATASET"),
				Images.NAVIGATION_ICON_SMALL_PLUS,() -> mainFrame.displayEntryScreenInputUnit(true, false),
				new Mode[] { Mode.STANDARD });
	}

	// Listing elements
	protected void initListingElements() {
		// Main item
		listing = createMainNavigationElement(Prio.M_LISTING, Loc.get("LISTING"),
				Images.NAVIGATION_ICON_LISTING,
				() -> mainFrame.displayListingScreen(),
				new Mode[] { Mode.STANDARD });
	}

	// Rights elements
	protected void initRightsElements() {
	}

	// Tools elements
	protected void initToolsElements() {
		// Main item
		tools = createMainNavigationElement(Prio.M_TOOLS, Loc.get("TOOLS"),
				Images.NAVIGATION_ICON_SETTINGS,
				Mode.NOT_LOGGED_IN, Mode.NO_PROJECT_LOADED, Mode.STANDARD);

		// Sub item: Export report
		createNavigationPopupElement(tools, Prio.P_TOOLS_EXPORT, Loc.get("EXPORT"),
				Images.NAVIGATION_ICON_SMALL_EXPORT,
				() -> mainFrame.displayExportScreen(),
				new Mode[] { Mode.STANDARD });

		// Separator
		this.addPopupSeparator(tools, Prio.P_TOOLS_IMPORT + 1);

		// Sub item: Settings
		createNavigationPopupElement(tools, Prio.P_TOOLS_SETTINGS, Loc.get("SETTINGS"),
				Images.NAVIGATION_ICON_SMALL_SETTINGS,
				() -> mainFrame.displaySettingsScreen(),
				new Mode[] { Mode.NOT_LOGGED_IN, Mode.NO_PROJECT_LOADED, Mode.STANDARD });

		// Sub item: Account of the logged-in user
		createNavigationPopupElement(tools, Prio.P_TOOLS_ACCOUNT, Loc.get("ACCOUNT"),
				Images.NAVIGATION_ICON_SMALL_EDIT,
				() -> mainFrame.displayAccountScreen(),
				new Mode[] { Mode.NO_PROJECT_LOADED, Mode.STANDARD });
	}

	// Help elements
	protected void initHelpElements() {
		// Main item
		help = createMainNavigationElement(Prio.M_HELP, Loc.get("HELP"),
				Images.NAVIGATION_ICON_HELP,
				Mode.NOT_LOGGED_IN, Mode.NO_PROJECT_LOADED, Mode.STANDARD);

		// Sub item: About (splash screen)
		createNavigationPopupElement(help, Prio.P_HELP_ABOUT, Loc.get("ABOUT"),
				Images.NAVIGATION_ICON_SMALL_INFO,
				() -> mainFrame.displaySplashScreen(),
				new Mode[] { Mode.NOT_LOGGED_IN, Mode.NO_PROJECT_LOADED, Mode.STANDARD });
	}

	// Development mode is activated
	protected void initDevElements() {
		// Main item
		this.dev = this.createMainNavigationElement(Prio.M_DEV, "Dev",
				Images.NAVIGATION_ICON_PACMAN_GHOST,
				() -> mainFrame.displayDevPanelScreen(),
				new Mode[] { Mode.NOT_LOGGED_IN, Mode.NO_PROJECT_LOADED, Mode.STANDARD });

	}

	// Elements of "log out"
	protected void initLogoutElements() {
		// Main item
		logout = createMainNavigationElement(Prio.M_LOGOUT,Loc.get("LOGOUT_NAVIGATION"),
				Images.NAVIGATION_ICON_LOGOUT,
				() -> mainFrame.getController().logout(),
				new Mode[] { Mode.NO_PROJECT_LOADED, Mode.STANDARD });

		// Main item while logged out: back to the login screen
		createMainNavigationElement(Prio.M_LOGOUT, Loc.get("LOGIN"),
				Images.NAVIGATION_ICON_LOGOUT,
				() -> mainFrame.displayLoginScreen(),
				new Mode[] { Mode.NOT_LOGGED_IN });
	}

	/**
	 * Empty hook, called on every load; subclasses add project-specific entries here.
	 */
	public void loadCustomProjectElements() {
	}

	/**
	 * Adds one listing entry per listable table under the listing menu, plus a back entry and a
	 * separator. The controller must be an AbstractController, since its local manager supplies
	 * the sync tables.
	 */
	public void loadCustomListingElements() {

		ArrayList<BaseEntryManager> listTablesDisplay = new ArrayList<>();
		try {
			for (IBaseManager baseManager : ((AbstractController) mainFrame
					.getController()).getLocalManager().getSyncTables()) {
				// History managers are skipped, and of the rest only entry managers whose
				// isShowInListing is true are collected.
				if (baseManager instanceof BaseEntryManager && !(baseManager instanceof BaseEntryHistoryManager)) {
					AbstractBaseEntryManager abm = (AbstractBaseEntryManager) baseManager;
					if (abm.isShowInListing()) {
						listTablesDisplay.add(abm);
					}
				}
			}
		}
		catch (NotLoggedInException e) {
			// Do nothing
		}

		BaseEntryManager[] managers = listTablesDisplay.toArray(new BaseEntryManager[0]);

		// Only add separate listing entries if there is more than one listable table.
		if (managers.length > 1) {
			for (int index = 0; index < managers.length; index++) {
				// The lambda needs an effectively final copy of the loop index to know which
				// manager to open.
				int finalIndex = index;
				// The shared static counter advances once per entry, so entries keep their order
				// and a later load continues from the raised value. For example, two tables take
				// P_LISTING_CUSTOM and P_LISTING_CUSTOM+1, and the counter ends two higher. The
				// label uses the manager's string form.
				createNavigationPopupElement(listing, Prio.P_LISTING_CUSTOM++,
						(Loc.get("LISTING") + ": " + managers[index]),
						() -> mainFrame.displayListingScreen(managers[finalIndex]), new Mode[] { Mode.STANDARD });
			}
			// The back entry and the separator take two successive P_LISTING_BACK values, raising
			// that static counter by two on each load that adds listing entries.
			createNavigationPopupElement(listing, Prio.P_LISTING_BACK++, Loc.get("BACK_TO_LISTING"),
					Images.NAVIGATION_ICON_SMALL_PAPER, () -> mainFrame.displayListingScreen(),
					new Mode[] { Mode.STANDARD });

			this.addPopupSeparator(listing, Prio.P_LISTING_BACK++);
		}

	}

	private void addBookSpecificIssueTracker() {
		// With a null URL no report entry is created.
		if (this.getBookSpecificIssueTrackerURL() != null) {
			// Pre-incrementing the shared counter gives this entry the next free report priority
			// in the help menu.
			this.createNavigationPopupElement(this.help, ++Prio.P_HELP_REPORT,
					Loc.get("REPORT_ERROR") + " (GitLab - " + this.controller.getBookName() + ")",
					Images.NAVIGATION_ICON_SMALL_AT, () -> {
						try {
							Desktop desktop = Desktop.getDesktop();
							// Opens the URL in the system browser; a malformed URL or a browser
							// failure is only logged.
							desktop.browse(new URI(this.getBookSpecificIssueTrackerURL()));
						}
						catch (URISyntaxException | IOException e) {
							logger.error("Exception", e);
						}
					},
					new Mode[] { Mode.NOT_LOGGED_IN, Mode.NO_PROJECT_LOADED, Mode.STANDARD });
		}
	}

	protected abstract String getBookSpecificIssueTrackerURL();

}
