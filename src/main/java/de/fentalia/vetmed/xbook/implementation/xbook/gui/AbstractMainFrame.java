package de.fentalia.vetmed.xbook.implementation.xbook.gui;

import com.soldaza.xbook_spring.gui.listing.OnlineSpringListing;

import de.fentalia.vetmed.xbook.api.AbstractConfiguration;
import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.database.manager.BaseEntryManager;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.EntryKey;
import de.fentalia.vetmed.xbook.api.datatype.ExportResult;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;
import de.fentalia.vetmed.xbook.api.datatype.right.Group;
import de.fentalia.vetmed.xbook.api.exception.NoRightException;
import de.fentalia.vetmed.xbook.api.exception.NotConnectedException;
import de.fentalia.vetmed.xbook.api.exception.NotLoadedException;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.api.exception.SwitchToNewModeImpossibleException;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTitle;
import de.fentalia.vetmed.xbook.api.gui.AbstractSplashScreen;
import de.fentalia.vetmed.xbook.api.gui.IMainFrame;
import de.fentalia.vetmed.xbook.api.gui.content.AbstractContent;
import de.fentalia.vetmed.xbook.api.gui.content.ButtonPanel;
import de.fentalia.vetmed.xbook.api.gui.content.Content;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.api.gui.navigation.INavigation.Mode;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Images;
import de.fentalia.vetmed.xbook.api.helper.ComponentHelper;
import de.fentalia.vetmed.xbook.api.helper.GeneralInputMaskMode;
import de.fentalia.vetmed.xbook.implementation.XBookConfiguration;
import de.fentalia.vetmed.xbook.implementation.xbook.controller.AbstractController;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractBaseEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntry;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.listing.Listing;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.login.AccountScreen;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.login.LoginScreen;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.login.RegisterWithPrivacyPolicyForwarding;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.project.AbstractProjectEdit;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.project.AbstractProjectOverview;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.project.groupManagement.GroupManagement;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.navigation.AbstractNavigation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The main window of a book: the navigation at the top, the content area with the screen on
 * display (with its button bar and help sidebar) and the footer. It shows the screens the
 * navigation and the controller ask for; the book supplies the screens that are its own. There is
 * one main window per program, reachable through getMainFrame().
 *
 * @param <T> the controller of the book
 */
public abstract class AbstractMainFrame<T extends AbstractController<?, ?>> extends JFrame implements IMainFrame {

    private static final Logger logger = LogManager.getLogger(AbstractMainFrame.class);

    /**
     * Set by every constructor, so it holds the last main window created.
     */
    private static AbstractMainFrame<?> mainFrame;

    protected T controller;

    private final AbstractNavigation<?> navigation;
    private final Content content;
    private final Footer footer;
    private Listing listingScreen;

    public AbstractMainFrame(T controller) {
        // Set first so that code run from this constructor, including the login screen, can
        // already reach getMainFrame().
        mainFrame = this;
        this.controller = controller;
        setTitle(controller.getBookName() + " " + XBookConfiguration.getProgramVersion());
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // setFavicon, createNavigation and getFooter are called from this constructor, before the
        // fields of the subclass are initialized; they must not rely on those fields.
        setFavicon();

        // Navigation and footer may be null; the window then has no top or bottom bar.
        navigation = createNavigation();
        content = new Content();
        footer = getFooter();

        JPanel root = new JPanel(new BorderLayout());
        root.setBackground(Colors.CONTENT_BACKGROUND);
        if (navigation != null) {
            root.add(BorderLayout.NORTH, navigation);
        }
        root.add(BorderLayout.CENTER, content);
        if (footer != null) {
            root.add(BorderLayout.SOUTH, footer);
        }
        setContentPane(root);

        // The window starts at 1280x850 and cannot shrink below 1000x650. It is centered after
        // sizing, so the centering uses the final size.
        setMinimumSize(new Dimension(1000, 650));
        setSize(new Dimension(1280, 850));
        setLocationRelativeTo(null);

        // Needs the navigation created above; at start the controller state picks the mode.
        updateNavigation();
        displayLoginScreen();
    }

    /**
     * The main window of the program; null before it is created.
     */
    public static AbstractMainFrame<?> getMainFrame() {
        // After construction, the last main window created.
        return mainFrame;
    }

    @Override
    public T getController() {
        return controller;
    }

    // ---------------------------------------------------------------------------------------------
    // Parts the book supplies

    /**
     * Sets the window icons.
     */
    protected abstract void setFavicon();

    public abstract AbstractNavigation<?> createNavigation();

    protected abstract Footer getFooter();

    public abstract AbstractSplashScreen getSplashScreen();

    protected abstract AbstractContent getSettingsScreen();

    protected abstract AbstractContent getExportScreen();

    /**
     * The import screen; null if the book offers no import.
     */
    public abstract AbstractContent getImportScreen();

    public abstract AbstractProjectOverview getProjectOverviewScreen();

    public abstract AbstractProjectEdit getProjectEditScreen(ProjectDataSet project);

    public abstract AbstractProjectEdit getNewProjectScreen();

    /**
     * The screen that gives users rights on the loaded project.
     */
    public abstract AbstractContent getProjectUserRightsAddUserScreen();

    /**
     * The screen that adds users to the group.
     *
     * @param rangScreen the group management screen to return to
     */
    public abstract AbstractContent getProjectUserRightsAddUserToGroupScreen(GroupManagement rangScreen, Group group);

    /**
     * The input mask of the main table in the given mode.
     */
    public abstract AbstractEntry getEntryInputScreen(GeneralInputMaskMode m);

    /**
     * The input mask (single mode) for entries of the manager's table; null if there is none.
     */
    public abstract AbstractEntry getEntryForManager(AbstractBaseEntryManager entryManager);

    /**
     * Shows the loaded entry in the input mask of the manager's table.
     */
    public abstract void displayEntryForManager(AbstractBaseEntryManager entryManager, EntryDataSet data,
            boolean isEditMode);

    /**
     * The input masks created so far.
     */
    public abstract ArrayList<AbstractEntry> getAllAvailableEntryPanels();

    /**
     * Shows the privacy policy, reached from the login screen.
     */
    public abstract void displayLoginPrivacyPolicyScreen();

    /**
     * Shows the privacy policy that has to be accepted before the registration is sent.
     */
    public abstract void displayRegisterPrivacyPolicyScreen(RegisterWithPrivacyPolicyForwarding registerScreen);

    // ---------------------------------------------------------------------------------------------
    // State changes reported by the controller

    /**
     * Shows the navigation elements that belong to the login and project state of the controller.
     */
    public void updateNavigation() {
        // Books without a navigation have nothing to update.
        if (navigation == null) {
            return;
        }
        Mode mode;
        // Not being logged in wins over the project state, so a loaded project never shows the
        // standard navigation to a logged-out user.
        if (!controller.isLoggedIn()) {
            mode = Mode.NOT_LOGGED_IN;
        } else if (!controller.isProjectLoaded()) {
            mode = Mode.NO_PROJECT_LOADED;
        } else {
            mode = Mode.STANDARD;
        }
        navigation.setMode(mode);
    }

    /**
     * Called after a project was loaded: the input masks drop the data of the previous project, the
     * listing is built anew and, if wanted, the input mask of the main table is shown.
     */
    public void onProjectLoaded(boolean displayInputMask) {
        // Swing components may only be changed on the event thread, and the callers may run
        // elsewhere.
        runOnEventThread(() -> {
            // The next call to getListingScreen builds a listing for the new project.
            listingScreen = null;
            for (AbstractEntry entry : getAllAvailableEntryPanels()) {
                try {
                    // Remembered values are ignored so that no values of the previous project
                    // carry over.
                    entry.toNewEntryMode(true);
                } catch (SwitchToNewModeImpossibleException e) {
                    // A mask that fails is logged and the others are still emptied.
                    logger.error("Input mask could not be emptied for the new project", e);
                }
            }
            updateNavigation();
            if (displayInputMask) {
                // The masks were just emptied, so the main mask is shown without resetting it
                // again.
                displayEntryScreenInputUnit(false, false);
            }
        });
    }

    /**
     * Called after the logout: forgets the screens of the user and shows the login screen.
     */
    public void onLogout() {
        runOnEventThread(() -> {
            listingScreen = null;
            // Back can then no longer lead to screens of the logged-out user.
            Content.clearHistory();
            updateNavigation();
            displayLoginScreen();
        });
    }

    // ---------------------------------------------------------------------------------------------
    // Screens

    @Override
    public void displayLoginScreen() {
        Content.setContent(new LoginScreen());
    }

    @Override
    public void displayAccountScreen() {
        Content.setContent(new AccountScreen());
    }

    public void displayRegisterScreen() {
        Content.setContent(new RegisterWithPrivacyPolicyForwarding());
    }

    @Override
    public void displayProjectOverviewScreen() {
        Content.setContent(getProjectOverviewScreen());
    }

    @Override
    public void displayProjectListingScreen() {
        Content.setContent(new ProjectListing());
    }

    @Override
    public void displayNewProjectScreen() {
        Content.setContent(getNewProjectScreen());
    }

    @Override
    public void displayProjectEditScreen(ProjectDataSet project) {
        Content.setContent(getProjectEditScreen(project));
    }

    @Override
    public void displayEntryScreenInputUnit(boolean isNewEntry, boolean ignoreRememberValues) {
        AbstractEntry entry = getEntryInputScreen(GeneralInputMaskMode.SINGLE);
        if (entry == null) {
            logger.error("The book has no input mask for its main table");
            return;
        }
        // Only a new entry resets the mask; otherwise it is shown with what it holds.
        if (isNewEntry) {
            try {
                entry.toNewEntryMode(ignoreRememberValues);
            } catch (SwitchToNewModeImpossibleException e) {
                // On failure the mask is still shown, with its current content.
                logger.error(e);
            }
        }
        Content.setContent(entry);
    }

    /**
     * The listing of the loaded project, created on first use; it is told about saved entries.
     */
    public Listing getListingScreen() {
        // Reset to null when a project is loaded and on logout, so each project gets its own
        // listing.
        if (listingScreen == null) {
            listingScreen = new OnlineSpringListing();
        }
        return listingScreen;
    }

    @Override
    public void displayListingScreen() {
        Content.setContent(getListingScreen());
    }

    /**
     * Shows the listing of the manager's table.
     */
    @Override
    public void displayListingScreen(BaseEntryManager manager) {
        // Unlike the main listing, this one is built anew on every call and never kept.
        Content.setContent(new OnlineSpringListing(manager));
    }

    /**
     * Shows the export screen, or an error if it cannot be created (for example when nobody is
     * logged in).
     */
    @Override
    public void displayExportScreen() {
        AbstractContent exportScreen = getExportScreen();
        // A null screen means the export cannot be offered right now.
        if (exportScreen == null) {
            Footer.displayError(Loc.get("EXPORT_NOT_AVAILABLE"));
            return;
        }
        Content.setContent(exportScreen);
    }

    @Override
    public void displaySettingsScreen() {
        Content.setContent(getSettingsScreen());
    }

    /**
     * Shows the splash screen as "About" page; it closes when clicked.
     */
    @Override
    public void displaySplashScreen() {
        AbstractSplashScreen splashScreen = getSplashScreen();
        // A book may have no splash screen; nothing is shown then.
        if (splashScreen != null) {
            splashScreen.display();
        }
    }

    @Override
    public void displayDevPanelScreen() {
        Content.setContent(new DevPanel());
    }

    /**
     * Shows the screen to give users rights on the loaded project.
     */
    @Override
    public void displayProjectRightsScreen() {
        Content.setContent(getProjectUserRightsAddUserScreen());
    }

    @Override
    public void displayGroupManagementScreen() {
        // Built anew each time, so the screen keeps no state between visits.
        Content.setContent(new GroupManagement());
    }

    /**
     * Shows the screen to add users to the group; going back leads to the group management.
     */
    public void displayAddUserToGroupScreen(GroupManagement groupManagement, Group group) {
        Content.setContent(getProjectUserRightsAddUserToGroupScreen(groupManagement, group));
    }

    private static void runOnEventThread(Runnable runnable) {
        ComponentHelper.runOnEventThread(runnable, "Changing the screens failed");
    }

    /**
     * Table of the projects of the user; a double click (or the open button) loads the selected
     * project.
     */
    private class ProjectListing extends AbstractContent {

        private DefaultTableModel model;
        private JTable table;
        private ExportResult data;

        ProjectListing() {
            init();
            loadData();
        }

        @Override
        protected JPanel getContent() {
            JPanel panel = new JPanel(new BorderLayout());
            panel.setBackground(Colors.CONTENT_BACKGROUND);
            panel.add(BorderLayout.NORTH,
                    ComponentHelper.wrapComponent(new XTitle(Loc.get("PROJECT") + " " + Loc.get("LISTING")), 10, 10, 10, 10));
            // Cells are read-only so that a double click reaches the listener below instead of
            // starting to edit a cell.
            model = new DefaultTableModel() {
                @Override
                public boolean isCellEditable(int row, int column) {
                    return false;
                }
            };
            table = new JTable(model);
            // With sorting, view rows may differ from model rows; openSelectedProject converts the
            // index for this.
            table.setAutoCreateRowSorter(true);
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            table.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == 2) {
                        openSelectedProject();
                    }
                }
            });
            JScrollPane scrollPane = new JScrollPane(table);
            scrollPane.setPreferredSize(new Dimension(600, 400));
            panel.add(BorderLayout.CENTER, ComponentHelper.wrapComponent(scrollPane, 0, 10, 10, 10));
            return panel;
        }

        @Override
        public ButtonPanel getButtonBar() {
            ButtonPanel buttonPanel = new ButtonPanel();
            buttonPanel.addImageButton(ButtonPanel.Position.NORTH_WEST, Images.BUTTONPANEL_BACK, Loc.get("BACK"),
                    e -> Content.setPreviousContent());
            buttonPanel.addImageButton(ButtonPanel.Position.NORTH_EAST, Images.NAVIGATION_ICON_SMALL_PAPER,
                    Loc.get("LOAD_PROJECT"), 1.7, e -> openSelectedProject());
            return buttonPanel;
        }

        private void loadData() {
            // Loading runs off the event thread so the window stays responsive; the table is
            // filled on the event thread through invokeLater.
            new Thread(() -> {
                Footer.startWorking();
                try {
                    // 0 and Integer.MAX_VALUE ask for every project in one call.
                    ExportResult result = controller.getEntryData(0, Integer.MAX_VALUE);
                    SwingUtilities.invokeLater(() -> showData(result));
                } catch (StatementNotExecutedException | NotLoggedInException e) {
                    logger.error(e);
                    Footer.displayError(Loc.get("ERROR_WHILE_LOADING_PROJECTS"));
                } finally {
                    // Runs on success and on failure, so the busy display always ends.
                    Footer.stopWorking();
                }
            }).start();
        }

        private void showData(ExportResult result) {
            // A null result gives a table with no columns and no rows.
            data = result == null ? new ExportResult() : result;
            model.setColumnIdentifiers(data.getHeadlines().values().toArray(new String[] {}));
            // Drops the rows of an earlier load before the new ones are added.
            model.setRowCount(0);
            for (ArrayList<String> row : data) {
                model.addRow(row.toArray());
            }
        }

        /**
         * The key of the project in the given table row; the rows follow the order of the entries.
         */
        private Key getKeyAt(int row) {
            // Walks the entries in their iteration order, which must match the row order of the
            // result, e.g. row 2 gives the third key; past the end it gives null.
            int index = 0;
            for (EntryKey entryKey : data.getEntries().keySet()) {
                if (index++ == row) {
                    return entryKey.getEntryKey();
                }
            }
            return null;
        }

        private void openSelectedProject() {
            int row = table.getSelectedRow();
            // data stays null until the first load is finished, so an early click only shows the
            // warning.
            if (row < 0 || data == null) {
                Footer.displayWarning(Loc.get("NO_PROJECT_SELECTED"));
                return;
            }
            // The selection is a view index; after sorting it has to be converted to the model
            // row.
            Key key = getKeyAt(table.convertRowIndexToModel(row));
            if (key == null) {
                return;
            }
            // The project is loaded off the event thread so the window stays responsive.
            new Thread(() -> {
                Footer.startWorking();
                try {
                    ProjectDataSet project = controller.getProject(key);
                    controller.loadProject(project, true);
                } catch (StatementNotExecutedException | NotLoggedInException | NotConnectedException | IOException e) {
                    logger.error(e);
                    Footer.displayError(Loc.get("ERROR_WHILE_LOADING_PROJECT"));
                } catch (NoRightException e) {
                    Footer.displayError(Loc.get("NO_RIGHTS_TO_READ_PROJECT"));
                } finally {
                    Footer.stopWorking();
                }
            }).start();
        }
    }

    /**
     * Facts for developers: mode, version, user and project. Offered in development mode only.
     */
    private class DevPanel extends AbstractContent {

        DevPanel() {
            init();
        }

        @Override
        protected JPanel getContent() {
            StringBuilder text = new StringBuilder("<html>");
            appendLine(text, "Book", controller.getBookName());
            appendLine(text, "Mode", String.valueOf(AbstractConfiguration.MODE));
            appendLine(text, "Version", XBookConfiguration.getProgramVersion() + " " + XBookConfiguration.STATUS);
            appendLine(text, "Logged in", String.valueOf(controller.isLoggedIn()));
            try {
                // Fails while nobody is logged in; "-" is shown then.
                appendLine(text, "User id", String.valueOf(controller.getUserID()));
            } catch (NotLoggedInException | StatementNotExecutedException e) {
                appendLine(text, "User id", "-");
            }
            try {
                appendLine(text, "Project", String.valueOf(controller.getCurrentProject()));
            } catch (NotLoadedException e) {
                appendLine(text, "Project", "-");
            }
            Runtime runtime = Runtime.getRuntime();
            // Used memory is total minus free, in MiB with integer division, e.g. 268435456 -
            // 134217728 bytes gives "128 MB".
            appendLine(text, "Memory", (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024) + " MB / "
                    + runtime.maxMemory() / (1024 * 1024) + " MB");
            appendLine(text, "Java", System.getProperty("java.version"));
            text.append("</html>");

            JPanel panel = new JPanel(new BorderLayout());
            panel.setBackground(Colors.CONTENT_BACKGROUND);
            panel.add(BorderLayout.NORTH, ComponentHelper.wrapComponent(new XTitle("Dev"), 10, 10, 10, 10));
            panel.add(BorderLayout.CENTER, ComponentHelper.wrapComponent(new JLabel(text.toString()), 0, 10, 10, 10));
            return panel;
        }

        private void appendLine(StringBuilder text, String name, String value) {
            // Each fact goes on its own line of the HTML label.
            text.append("<b>").append(name).append(":</b> ").append(value).append("<br>");
        }
    }
}
