package com.soldaza.carebook.gui.sidebar;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;

/**
 * View the masks / input interface labels of an input field of this category.
 */
public class CBSidebarEntryRestoration extends AbstractCBSidebarEntry {

	public CBSidebarEntryRestoration(String inputFieldName, String sidebarText) {
		super(inputFieldName, sidebarText);
	}

	public CBSidebarEntryRestoration(ColumnType columnType, String sidebarText) {
		super(columnType, sidebarText);
	}

	/**
	 * This is called from the base constructor, so it must not read instance fields of this class.
	 */
	@Override
	protected void displayMaskInformation() {
		addSubTitle(Loc.get("RESTORATION"));
		addTextBlock(Loc.get("SIDEBAR_GENERAL>RESTORATION"));
	}

}
