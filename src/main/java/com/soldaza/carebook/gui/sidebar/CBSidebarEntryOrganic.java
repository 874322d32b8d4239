package com.soldaza.carebook.gui.sidebar;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;

/**
 * View the masks / input interface labels of an input field of this category.
 */
public class CBSidebarEntryOrganic extends AbstractCBSidebarEntry {

	public CBSidebarEntryOrganic(String inputFieldName, String sidebarText) {
		super(inputFieldName, sidebarText);
	}

	public CBSidebarEntryOrganic(ColumnType columnType, String sidebarText) {
		super(columnType, sidebarText);
	}

	/**
	 * This is called from the base constructor. It adds one subtitle and one text block, in the
	 * order shown.
	 */
	@Override
	protected void displayMaskInformation() {
		addSubTitle(Loc.get("ORGANIC_INPUT"));
		addTextBlock(Loc.get("SIDEBAR_GENERAL>ORGANIC_INPUT"));
	}

}
