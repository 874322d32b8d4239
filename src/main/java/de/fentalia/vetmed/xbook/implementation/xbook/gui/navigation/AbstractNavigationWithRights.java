package de.fentalia.vetmed.xbook.implementation.xbook.gui.navigation;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.gui.IMainFrame;
import de.fentalia.vetmed.xbook.api.gui.navigation.INavigation.Mode;
import de.fentalia.vetmed.xbook.api.gui.navigation.Prio;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Images;

/**
 * Main navigation of books with user rights: adds the rights element, from which the rights of
 * users on the loaded project and the user groups are managed.
 *
 * @param <T> the main frame the navigation belongs to
 */
public abstract class AbstractNavigationWithRights<T extends IMainFrame> extends AbstractNavigation<T> {

    /** The main element of the rights menu. */
    protected MainNavigationElement rights;

    public AbstractNavigationWithRights(T mainFrame) {
        super(mainFrame);
    }

    @Override
    protected void initRightsElements() {
        // The rights menu is shown with or without a loaded project, so that group management
        // stays reachable before any project is opened.
        rights = createMainNavigationElement(Prio.M_RIGHTS, Loc.get("RIGHTS"), Images.NAVIGATION_ICON_PROJECTS,
                Mode.NO_PROJECT_LOADED, Mode.STANDARD);

        // Rights are given per project, so this needs a loaded project.
        createNavigationPopupElement(rights, Prio.P_RIGHTS_PROJECT, Loc.get("PROJECT_RIGHTS"),
                Images.NAVIGATION_ICON_SMALL_EDIT, () -> mainFrame.displayProjectRightsScreen(), Mode.STANDARD);

        // Groups are not bound to a project, so this entry is offered in both modes, unlike
        // project rights.
        createNavigationPopupElement(rights, Prio.P_RIGHTS_GROUP, Loc.get("GROUP_MANAGEMENT"),
                Images.NAVIGATION_ICON_SMALL_PAPER, () -> mainFrame.displayGroupManagementScreen(),
                Mode.NO_PROJECT_LOADED, Mode.STANDARD);
    }
}
