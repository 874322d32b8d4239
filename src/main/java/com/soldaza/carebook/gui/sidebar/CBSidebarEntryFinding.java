package com.soldaza.carebook.gui.sidebar;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;

/**
 * View the masks / input interface labels of an input field of this category.
 */
public class CBSidebarEntryFinding extends AbstractCBSidebarEntry {

	public CBSidebarEntryFinding(String inputFieldName, String sidebarText) {
		super(inputFieldName, sidebarText);
	}

	public CBSidebarEntryFinding(ColumnType columnType, String sidebarText) {
		super(columnType, sidebarText);
	}

	/**
	 * This is called from the base constructor, so it must not read instance fields of this class.
	 */
	@Override
	protected void displayMaskInformation() {
		addSubTitle(Loc.get("FINDING"));
		addTextBlock(Loc.get("SIDEBAR_GENERAL>FINDING"));
	}

}
