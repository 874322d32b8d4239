package com.soldaza.carebook.gui.sidebar;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;

/**
 * View the masks / input interface labels of an input field of this category.
 */
public class CBSidebarEntryFindRecovery extends AbstractCBSidebarEntry {

	public CBSidebarEntryFindRecovery(String inputFieldName, String sidebarText) {
		super(inputFieldName, sidebarText);
	}

	public CBSidebarEntryFindRecovery(ColumnType columnType, String sidebarText) {
		super(columnType, sidebarText);
	}

	/**
	 * This runs during the base constructor. It adds one subtitle and one text block, in the order
	 * shown.
	 */
	@Override
	protected void displayMaskInformation() {
		addSubTitle(Loc.get("FIND_RECOVERY"));
		addTextBlock(Loc.get("SIDEBAR_GENERAL>FIND_RECOVERY"));
	}

}
