package de.fentalia.vetmed.xbook.api.gui;

import de.fentalia.vetmed.xbook.api.database.manager.BaseEntryManager;
import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;
import de.fentalia.vetmed.xbook.api.gui.footer.AbstractProgressBar;
import de.fentalia.vetmed.xbook.implementation.xbook.controller.AbstractController;

import java.util.ArrayList;

import javax.swing.Icon;

/**
 * The main window as the navigation, the footer and the report classes see it: its controller and
 * the screens it can display.
 */
public interface IMainFrame {

    /**
     * The type arguments are left open so that callers need not know the concrete controller type.
     */
    AbstractController<?, ?> getController();

    void displayLoginScreen();

    /**
     * Shows the account of the logged-in user: profile, password and deleting the account.
     */
    void displayAccountScreen();

    void displayProjectOverviewScreen();

    void displayProjectListingScreen();

    void displayNewProjectScreen();

    /**
     * Opens the edit screen filled from the given project's data set.
     */
    void displayProjectEditScreen(ProjectDataSet project);

    /**
     * Shows the input mask of the main table (input unit).
     *
     * @param isNewEntry true to empty the mask for a new entry first
     * @param ignoreRememberValues true to leave out the values remembered from the last entry
     */
    void displayEntryScreenInputUnit(boolean isNewEntry, boolean ignoreRememberValues);

    void displayListingScreen();

    /**
     * Overload taking the entry manager whose listing is shown.
     */
    void displayListingScreen(BaseEntryManager manager);

    void displayExportScreen();

    void displaySettingsScreen();

    void displaySplashScreen();

    void displayDevPanelScreen();

    void displayProjectRightsScreen();

    void displayGroupManagementScreen();

    /**
     * The images of the working animation in the footer, in the order they are shown.
     */
    ArrayList<Icon> getWorkingIcons();

    /**
     * The progress bar from the footer package that callers update while work runs.
     */
    AbstractProgressBar getProgressBar();
}
