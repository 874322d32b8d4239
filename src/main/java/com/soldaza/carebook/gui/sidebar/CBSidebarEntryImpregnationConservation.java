/*
 * Sidebar panel for impregnation-conservation fields; both constructors pass their arguments
 * unchanged to the base class, which builds the whole panel.
 */
package com.soldaza.carebook.gui.sidebar;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;

/**
 * View the masks / input interface labels of an input field of this category.
 */
public class CBSidebarEntryImpregnationConservation extends AbstractCBSidebarEntry {

	public CBSidebarEntryImpregnationConservation(String inputFieldName, String sidebarText) {
		super(inputFieldName, sidebarText);
	}

	public CBSidebarEntryImpregnationConservation(ColumnType columnType, String sidebarText) {
		super(columnType, sidebarText);
	}

	/**
	 * Invoked from the base constructor before this subclass is initialized, so it adds only
	 * localized text.
	 */
	@Override
	protected void displayMaskInformation() {
		addSubTitle(Loc.get("IMPREGNATION_CONSERVATION"));
		addTextBlock(Loc.get("SIDEBAR_GENERAL>IMPREGNATION_CONSERVATION_DESCRIPTION"));
	}

}
