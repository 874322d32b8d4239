/*
 * Sidebar panel for preventive-conservation fields; both constructors forward to the base class,
 * which builds the panel in its constructor.
 */
package com.soldaza.carebook.gui.sidebar;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;

/**
 * View the masks / input interface labels of an input field of this category.
 */
public class CBSidebarEntryPreventiveConservation extends AbstractCBSidebarEntry {

	public CBSidebarEntryPreventiveConservation(String inputFieldName, String sidebarText) {
		super(inputFieldName, sidebarText);
	}

	public CBSidebarEntryPreventiveConservation(ColumnType columnType, String sidebarText) {
		super(columnType, sidebarText);
	}

	/**
	 * Supplies the mask description; the ColumnType constructor shows the column's display name
	 * above it as the field label.
	 */
	@Override
	protected void displayMaskInformation() {
		addSubTitle(Loc.get("PREVENTIVE_CONSERVATION"));
		addTextBlock(Loc.get("SIDEBAR_GENERAL>PREVENTIVE_CONSERVATION_DESCRIPTION"));
	}

}
