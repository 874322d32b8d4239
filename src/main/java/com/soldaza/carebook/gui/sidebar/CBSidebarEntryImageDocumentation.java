/*
 * Sidebar panel for image-documentation fields; both constructors forward to the base class, which
 * builds the panel.
 */
package com.soldaza.carebook.gui.sidebar;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;

/**
 * View the masks / input interface labels of an input field of this category.
 */
public class CBSidebarEntryImageDocumentation extends AbstractCBSidebarEntry {

	public CBSidebarEntryImageDocumentation(String inputFieldName, String sidebarText) {
		super(inputFieldName, sidebarText);
	}

	public CBSidebarEntryImageDocumentation(ColumnType columnType, String sidebarText) {
		super(columnType, sidebarText);
	}

	/**
	 * Runs during the base constructor, inserting this subtitle and text below the input-interface
	 * title.
	 */
	@Override
	protected void displayMaskInformation() {
		addSubTitle(Loc.get("IMAGE_DOCUMENTATION"));
		addTextBlock(Loc.get("SIDEBAR_GENERAL>IMAGE_DOCUMENTATION"));
	}

}
