/*
 * Sidebar panel for desalination-conservation fields; both constructors forward to the base class,
 * which lays out the whole panel.
 */
package com.soldaza.carebook.gui.sidebar;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;

/**
 * View the masks / input interface labels of an input field of this category.
 */
public class CBSidebarEntryDesalinationConservation extends AbstractCBSidebarEntry {

	public CBSidebarEntryDesalinationConservation(String inputFieldName, String sidebarText) {
		super(inputFieldName, sidebarText);
	}

	public CBSidebarEntryDesalinationConservation(ColumnType columnType, String sidebarText) {
		super(columnType, sidebarText);
	}

	/**
	 * Called from the base constructor before this class's fields exist, so it must only add
	 * localized content.
	 */
	@Override
	protected void displayMaskInformation() {
		addSubTitle(Loc.get("DESALINATION_CONSERVATION"));
		addTextBlock(Loc.get("SIDEBAR_GENERAL>DESALINATION_CONSERVATION_DESCRIPTION"));
	}

}
