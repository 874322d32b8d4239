/*
 * Sidebar panel for the reports view, showing one localized title and one localized text block.
 */
package com.soldaza.carebook.gui.sidebar;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.gui.sidebar.SidebarPanel;

public class CBSidebarReports extends SidebarPanel {

	public CBSidebarReports() {
		addTitle(Loc.get("REPORTS"));
		addTextBlock(Loc.get("SIDEBAR_REPORTS"));
	}

}
