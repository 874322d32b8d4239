/*
 * Sidebar panel for mould-conservation fields; both constructors forward to the base class, which
 * assembles the panel.
 */
package com.soldaza.carebook.gui.sidebar;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;

/**
 * View the masks / input interface labels of an input field of this category.
 */
public class CBSidebarEntryMouldConservation extends AbstractCBSidebarEntry {

	public CBSidebarEntryMouldConservation(String inputFieldName, String sidebarText) {
		super(inputFieldName, sidebarText);
	}

	public CBSidebarEntryMouldConservation(ColumnType columnType, String sidebarText) {
		super(columnType, sidebarText);
	}

	/**
	 * Fills the input-interface section; the base constructor calls it after that title and before
	 * the general section.
	 */
	@Override
	protected void displayMaskInformation() {
		addSubTitle(Loc.get("MOULD_CONSERVATION"));
		addTextBlock(Loc.get("SIDEBAR_GENERAL>MOULD_CONSERVATION_DESCRIPTION"));
	}

}
