package com.soldaza.carebook.gui.sidebar;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.gui.sidebar.SidebarPanel;

/**
 * Help panel for one field of the project form. Besides the field's explanation it tells whether
 * a new project is entered or an existing one is edited.
 */
public class CBSidebarProjectEdit extends SidebarPanel {

    /**
     * @param columnType
     *            the field; its display name heads the panel
     * @param sidebarText
     *            (optional) the explanation of the field, shown if set
     * @param isEditMode
     *            true when an existing project is edited
     */
    public CBSidebarProjectEdit(ColumnType columnType, String sidebarText, boolean isEditMode) {
        // The field section always comes first, then the input interface section.
        addTitle(Loc.get("INPUT_FIELD"));
        addSubTitle(columnType.getDisplayName());

        // A null or empty explanation leaves the field section with only its title and the field's
        // name.
        if (sidebarText != null && !sidebarText.isEmpty()) {
            addTextBlock(sidebarText);
        }

        addTitle(Loc.get("INPUT_INTERFACE"));
        // Only the mode picks the second section's text; the field has no influence on it.
        if (isEditMode) {
            addSubTitle(Loc.get("EDIT_PROJECT"));
            addTextBlock(Loc.get("SIDEBAR_EDIT_PROJECT"));
        } else {
            addSubTitle(Loc.get("NEW_PROJECT"));
            addTextBlock(Loc.get("SIDEBAR_NEW_PROJECT"));
        }
    }

}
