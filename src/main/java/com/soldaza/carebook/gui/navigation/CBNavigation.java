/*
 * Adds the book-specific items to the rights-aware main navigation of the CB main frame and sets
 * its styling. addCustomItems adds a report entry next to search, nine data-entry popup items
 * under dataEntry that each open an entry screen on the main frame, and a notification panel item
 * under tools next to settings. The other overrides supply the logo, no issue-tracker URL, a white
 * separator of width 1 and horizontal padding of 10.
 */
package com.soldaza.carebook.gui.navigation;

import com.soldaza.carebook.gui.CBMainFrame;
import com.soldaza.carebook.gui.stylesheet.CBImages;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.gui.navigation.INavigation;
import de.fentalia.vetmed.xbook.api.gui.navigation.MainNavigationPopupElement;
import de.fentalia.vetmed.xbook.api.gui.navigation.Prio;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Images;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.navigation.AbstractNavigationWithRights;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.Icon;

public class CBNavigation extends AbstractNavigationWithRights<CBMainFrame> {

	private final ArrayList<MainNavigationPopupElement> entryElements = new ArrayList<>();

	public CBNavigation(CBMainFrame mainFrame) {
		super(mainFrame);
	}

	@Override
	protected String getBookSpecificIssueTrackerURL() {
		return null;
	}

	@Override
	protected Icon getApplicationLogo() {
		return CBImages.NAVIGATION_APPLICATION_LOGO;
	}

	@Override
	protected void addCustomItems() {
		// The report entry takes search's priority plus one and is offered in STANDARD mode only.
		createMainNavigationElement(Prio.M_SEARCH + 1, Loc.get("REPORT"), Images.NAVIGATION_ICON_REPORT_2,
				() -> mainFrame.displayReportScreen(), INavigation.Mode.STANDARD);

		// Each data-entry item reads the shared static priority counter and then increments it, so
		// the nine items get consecutive priorities in the order written. If the counter starts at
		// n, FINDING gets n and RESTORATION gets n + 8. The counter stays raised afterwards, so
		// running this method again would continue from n + 9.
		createNavigationPopupElement(dataEntry, Prio.P_DATA_ENTRY_CUSTOMENTRY++, Loc.get("FINDING"),
				() -> mainFrame.displayEntryScreenFinding(false, false),
				INavigation.Mode.STANDARD);

		createNavigationPopupElement(dataEntry, Prio.P_DATA_ENTRY_CUSTOMENTRY++, Loc.get("ORGANIC_INPUT"),
				() -> mainFrame.displayEntryScreenOrganic(false, false),
				INavigation.Mode.STANDARD);

		createNavigationPopupElement(dataEntry, Prio.P_DATA_ENTRY_CUSTOMENTRY++, Loc.get("FIND_RECOVERY"),
				() -> mainFrame.displayEntryScreenFindRecovery(false, false),
				INavigation.Mode.STANDARD);

		createNavigationPopupElement(dataEntry, Prio.P_DATA_ENTRY_CUSTOMENTRY++, Loc.get("IMAGE_DOCUMENTATION"),
				() -> mainFrame.displayEntryScreenImageDocumentation(false, false),
				INavigation.Mode.STANDARD);

		createNavigationPopupElement(dataEntry, Prio.P_DATA_ENTRY_CUSTOMENTRY++, Loc.get("PREVENTIVE_CONSERVATION"),
				() -> mainFrame.displayEntryScreenPreventiveConservation(false, false),
				INavigation.Mode.STANDARD);

		createNavigationPopupElement(dataEntry, Prio.P_DATA_ENTRY_CUSTOMENTRY++, Loc.get("MOULD_CONSERVATION"),
				() -> mainFrame.displayEntryScreenMouldConservation(false, false),
				INavigation.Mode.STANDARD);

		createNavigationPopupElement(dataEntry, Prio.P_DATA_ENTRY_CUSTOMENTRY++, Loc.get("DESALINATION_CONSERVATION"),
				() -> mainFrame.displayEntryScreenDesalinationConservation(false, false),
				INavigation.Mode.STANDARD);

		createNavigationPopupElement(dataEntry, Prio.P_DATA_ENTRY_CUSTOMENTRY++, Loc.get("IMPREGNATION_CONSERVATION"),
				() -> mainFrame.displayEntryScreenImpregnationConservation(false, false),
				INavigation.Mode.STANDARD);

		createNavigationPopupElement(dataEntry, Prio.P_DATA_ENTRY_CUSTOMENTRY++, Loc.get("RESTORATION"),
				() -> mainFrame.displayEntryScreenRestoration(false, false),
				INavigation.Mode.STANDARD);

		// Unlike the other items, this one carries an icon and is also enabled in
		// NO_PROJECT_LOADED mode. If opening the panel throws NotLoggedInException, the stack
		// trace is printed and the click does nothing else.
		createNavigationPopupElement(tools, Prio.P_TOOLS_SETTINGS + 1, Loc.get("NOTIFICATION_PANEL"),
				Images.NAVIGATION_ICON_SMALL_SETTINGS, () -> {
					try {
						mainFrame.displayNotificationPreventiveConservationPanel();
					} catch (NotLoggedInException e) {
						e.printStackTrace();
					}
				}, INavigation.Mode.STANDARD, INavigation.Mode.NO_PROJECT_LOADED);
	}

	@Override
	protected Color getSeparatorColor() {
		return Color.WHITE;
	}

	@Override
	protected int getSeparatorWidth() {
		return 1;
	}

	@Override
	protected int getHorizontalPadding() {
		return 10;
	}

}
