package com.soldaza.carebook.gui.sidebar;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.gui.sidebar.SidebarPanel;

/**
 * Base help panel for one input field. Subclasses add only the block that appears under the input
 * interface heading.
 */
public abstract class AbstractCBSidebarEntry extends SidebarPanel {

	/**
	 * View the documentation for the input field of a CareBook project. This
	 * includes the label of the input field on the left side and optional, the
	 * explanation label, containing additional information.
	 *
	 * @param inputFieldName
	 *            (required): Label of the input field in the left column.
	 * @param explanationForInputField
	 *            (optional): Label of the explanation label next to the label of
	 *            the input field. Displays it if set, otherwise nothing.
	 */
	public AbstractCBSidebarEntry(String inputFieldName, String explanationForInputField) {
		addTitle(Loc.get("INPUT_FIELD"));
		addSubTitle(inputFieldName);

		// A null or empty explanation adds no text block. The title and the field name are still
		// shown.
		if (explanationForInputField != null && !explanationForInputField.isEmpty()) {
			addTextBlock(explanationForInputField);
		}

		addTitle(Loc.get("INPUT_INTERFACE"));
		// This runs inside the constructor, before subclass fields are set, so overrides must not
		// use them.
		displayMaskInformation();

		addSubTitle(Loc.get("GENERAL"));
		addTextBlock(Loc.get("SIDEBAR_ENTRY"));
	}

	/**
	 * View the documentation for the input field of a CareBook project.
	 *
	 * @param columnType  The {@link ColumnType} of the field. Its display name is
	 *                    shown in the header of the documentation.
	 * @param sidebarText (optional): Explanation text for the input field.
	 *                    Displayed if set, otherwise nothing.
	 */
	public AbstractCBSidebarEntry(ColumnType columnType, String sidebarText) {
		// columnType must not be null. A null value throws NullPointerException before any content
		// is added.
		this(columnType.getDisplayName(), sidebarText);
	}

	/**
	 * View the UI element/the input interface related to an input field.
	 */
	protected abstract void displayMaskInformation();

}
