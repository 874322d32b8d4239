package de.fentalia.vetmed.xbook.implementation.xbook.controller;

import de.fentalia.vetmed.xbook.api.controller.ApiControllerAccess;
import de.fentalia.vetmed.xbook.api.database.manager.BaseEntryManager;
import de.fentalia.vetmed.xbook.api.database.manager.IBaseManager;
import de.fentalia.vetmed.xbook.api.datatype.CodeTableHashMap;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataColumn;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.ExportResult;
import de.fentalia.vetmed.xbook.api.datatype.HierarchicData;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;
import de.fentalia.vetmed.xbook.api.datatype.SearchEntryInfo;
import de.fentalia.vetmed.xbook.api.datatype.User;
import de.fentalia.vetmed.xbook.api.datatype.right.Group;
import de.fentalia.vetmed.xbook.api.datatype.right.Rank;
import de.fentalia.vetmed.xbook.api.datatype.right.Rights;
import de.fentalia.vetmed.xbook.api.datatype.right.RightsInformation;
import de.fentalia.vetmed.xbook.api.exception.EntriesException;
import de.fentalia.vetmed.xbook.api.exception.NoRightException;
import de.fentalia.vetmed.xbook.api.exception.NotConnectedException;
import de.fentalia.vetmed.xbook.api.exception.NotLoadedException;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.api.helper.DatabaseType;
import de.fentalia.vetmed.xbook.api.helper.GeneralInputMaskMode;
import de.fentalia.vetmed.xbook.api.network.Commands;
import de.fentalia.vetmed.xbook.api.plugin.PluginInformation;
import de.fentalia.vetmed.xbook.implementation.FeatureConfiguration;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractBaseEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractCrossLinkedManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractQueryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.export.AbstractExport;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.AbstractMainFrame;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntry;
import de.fentalia.vetmed.xbook.implementation.xbook.network.Message;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The controller of a book: it holds the query manager of the logged-in user, the login state and
 * the loaded project, and connects the screens of the main frame with the data. Logging in,
 * loading a project, loading an entry and logging out are done here and shown through the main
 * frame; how data is read and written is left to the subclasses.
 *
 * @param <T> the query manager of the book
 * @param <E> the export of the book
 */
public abstract class AbstractController<T extends AbstractQueryManager, E extends AbstractExport> implements ApiControllerAccess {

    private static final Logger logger = LogManager.getLogger(AbstractController.class);

    /** The main frame; the subclass creates it at the end of its constructor. */
    protected AbstractMainFrame<?> mainFrame;

    /** The query manager of the logged-in user; null before the first login attempt. */
    protected T queryManager;

    protected String userName;
    /**
     * Kept while logged in so createLocalManager() can rebuild the manager from the stored
     * credentials; logout clears both.
     */
    protected String password;
    protected String databaseName;

    protected boolean isLoggedIn;
    /**
     * isProjectLoaded and loadedProject are changed together in loadProject and unloadProject;
     * getCurrentProject checks both.
     */
    protected boolean isProjectLoaded;
    protected ProjectDataSet loadedProject;

    protected FeatureConfiguration featureConfiguration;
    protected HashMap<String, PluginInformation> plugins;

    protected final E export;
    protected final String bookDatabaseVersion;

    protected AbstractController(E export, String bookDatabaseVersion) {
        // The export and database version stay fixed for the life of the controller.
        this.export = export;
        this.bookDatabaseVersion = bookDatabaseVersion;
    }

    // ---------------------------------------------------------------------------------------------
    // Login state

    /**
     * Logs in with the given credentials. This talks to the server, so it must not run on the
     * event thread. Success shows the starting screen, failure an error in the footer.
     */
    public void login(String userName, String password) {
        // Stored before doLogin, which reads them through createLocalManager(); they stay stored
        // even when the login fails.
        this.userName = userName;
        this.password = password;
        doLogin();
    }

    /**
     * Authenticates userName and password, creating the query manager; on success it sets
     * isLoggedIn and calls onLogin() and displayStartingScreen().
     */
    protected abstract void doLogin();

    /**
     * Creates the query manager of the given user.
     */
    protected abstract T createLocalManager(String name, String password) throws NotLoggedInException;

    /**
     * Creates the query manager for the stored credentials.
     */
    protected void createLocalManager() throws NotLoggedInException {
        // Replaces any existing manager, whether or not the login then succeeds.
        queryManager = createLocalManager(userName, password);
    }

    /**
     * Runs after a successful login: the navigation switches to the logged-in elements.
     */
    protected void onLogin() {
        logger.info("Logged in as " + userName);
        // mainFrame must exist here; the subclass creates it at the end of its constructor, and
        // this runs only after a login.
        mainFrame.updateNavigation();
    }

    /**
     * The first screen after the login: the project overview.
     */
    protected void displayStartingScreen() {
        mainFrame.displayProjectOverviewScreen();
    }

    public boolean isLoggedIn() {
        return isLoggedIn;
    }

    /**
     * Unloads the project, forgets the user and shows the login screen.
     */
    public void logout() {
        // Unloading first clears the project from footer and navigation. onLogout runs last, so
        // the login screen meets a controller whose state is already fully reset.
        unloadProject();
        isLoggedIn = false;
        queryManager = null;
        userName = null;
        password = null;
        Footer.updateUserLabel("");
        mainFrame.onLogout();
    }

    /**
     * The query manager of the current user.
     *
     * @throws NotLoggedInException if no query manager has been created
     */
    public T getLocalManager() throws NotLoggedInException {
        // Checks only that a manager exists, not isLoggedIn; callers that need a finished login
        // check isLoggedIn first, as getUserID does.
        if (queryManager == null) {
            throw new NotLoggedInException();
        }
        return queryManager;
    }

    /**
     * The id of the logged-in user.
     */
    public int getUserID() throws NotLoggedInException, StatementNotExecutedException {
        // A failing user lookup surfaces as StatementNotExecutedException, not as
        // NotLoggedInException.
        if (!isLoggedIn) {
            throw new NotLoggedInException();
        }
        return getLocalManager().getUserManager().getUserid();
    }

    /**
     * The name of the book's database of the logged-in user.
     */
    public String getDbName() throws NotLoggedInException {
        if (!isLoggedIn) {
            throw new NotLoggedInException();
        }
        return databaseName;
    }

    public abstract String getBookName();

    public FeatureConfiguration getFeatureConfiguration() {
        // Created on first use with every feature off; a subclass that assigns its own
        // configuration before then replaces this default.
        if (featureConfiguration == null) {
            featureConfiguration = new FeatureConfiguration();
        }
        return featureConfiguration;
    }

    // ---------------------------------------------------------------------------------------------
    // Projects

    public boolean isProjectLoaded() {
        return isProjectLoaded;
    }

    /**
     * The loaded project.
     *
     * @throws NotLoadedException if no project is loaded
     */
    public ProjectDataSet getCurrentProject() throws NotLoadedException {
        if (!isProjectLoaded || loadedProject == null) {
            throw new NotLoadedException();
        }
        return loadedProject;
    }

    /**
     * Makes the project the loaded one after checking the read rights, resets the input masks and,
     * if wanted, shows the input mask of the main table.
     */
    public void loadProject(ProjectDataSet project, boolean displayInputMask)
            throws StatementNotExecutedException, NotLoggedInException, NoRightException, NotConnectedException,
            IOException {
        // The rights check comes before any state change, so a NoRightException leaves the
        // previous project loaded. Footer and main frame are told only after the new state is set.
        if (!isLoggedIn) {
            throw new NotLoggedInException();
        }
        checkReadRights(project);
        loadedProject = project;
        isProjectLoaded = true;
        logger.info("Project loaded: " + project);
        Footer.setCurrentProject(project);
        mainFrame.onProjectLoaded(displayInputMask);
    }

    /**
     * Leaves the loaded project; nothing happens if none is loaded.
     */
    public void unloadProject() {
        // Calling this with no project loaded does nothing; logout relies on that.
        if (!isProjectLoaded) {
            return;
        }
        isProjectLoaded = false;
        loadedProject = null;
        Footer.setCurrentProject(null);
        // Only the navigation is refreshed; the shown screen stays as it is.
        mainFrame.updateNavigation();
    }

    /**
     * Creates the project, owned by the logged-in user.
     *
     * @return whether the project was created
     */
    public boolean newProject(ProjectDataSet project) throws NotLoggedInException, StatementNotExecutedException {
        if (!isLoggedIn) {
            throw new NotLoggedInException();
        }
        return newProjectWithProjectManager(project);
    }

    /**
     * Saves the changed project if the user may edit it. If it is the loaded project, the loaded
     * project is replaced by the saved one.
     */
    public void saveProject(ProjectDataSet project)
            throws NotLoggedInException, StatementNotExecutedException, NoRightException {
        if (!isLoggedIn) {
            throw new NotLoggedInException();
        }
        // Rights are checked first, so saveProjectWithProjectManager runs only with edit rights.
        checkEditRights(project);
        saveProjectWithProjectManager(project);
        // Matched by identity or by key, so a project reloaded as a new object still replaces the
        // loaded one. Later reads of the current project then see the saved values.
        if (isProjectLoaded && loadedProject != null && (loadedProject == project
                || loadedProject.getProjectKey().equals(project.getProjectKey()))) {
            loadedProject = project;
            Footer.setCurrentProject(project);
        }
    }

    protected abstract boolean newProjectWithProjectManager(ProjectDataSet project)
            throws NotLoggedInException, StatementNotExecutedException;

    protected abstract void saveProjectWithProjectManager(ProjectDataSet project)
            throws NotLoggedInException, StatementNotExecutedException;

    protected abstract void deleteProjectWithConnectedTables(ProjectDataSet project)
            throws NotLoggedInException, StatementNotExecutedException;

    /**
     * Deletes the project with all its data; the loaded project is unloaded first.
     */
    public abstract void deleteProject(ProjectDataSet project)
            throws NotConnectedException, NotLoggedInException, StatementNotExecutedException, NoRightException,
            IOException;

    public abstract ArrayList<ProjectDataSet> getProjects() throws NotLoggedInException, StatementNotExecutedException;

    public abstract ArrayList<ProjectDataSet> getProjects(boolean showHidden)
            throws NotLoggedInException, StatementNotExecutedException;

    public abstract ProjectDataSet getProject(Key projectKey) throws StatementNotExecutedException, NotLoggedInException;

    public abstract int getNumberOfProjects() throws NotLoggedInException, StatementNotExecutedException;

    /**
     * The projects as table data for the project listing.
     */
    public abstract ExportResult getEntryData(int offset, int entriesPerPage)
            throws StatementNotExecutedException, NotLoggedInException;

    public abstract boolean isCurrentProjectConflicted();

    // ---------------------------------------------------------------------------------------------
    // Entries

    /**
     * Loads the entry of the loaded project and shows it in its input mask.
     *
     * @param editMode whether the entry is shown for editing
     */
    public void loadAndDisplayEntry(BaseEntryManager manager, Key entryKey, boolean editMode)
            throws NotLoggedInException, NotLoadedException, StatementNotExecutedException, NoRightException,
            EntriesException, NotConnectedException, IOException {
        // This also rejects a null manager, whose table then shows as null in the message; the
        // cast at the end relies on this check.
        if (!(manager instanceof AbstractBaseEntryManager)) {
            throw new EntriesException("No input mask for table " + (manager == null ? null : manager.getTableName()));
        }
        // Read rights on the loaded project are checked before any data is read.
        checkReadRights();
        ProjectDataSet project = getCurrentProject();
        // The entry is tied to the loaded project, the user's database and the manager's table
        // before loadBase fills it.
        EntryDataSet data = new EntryDataSet(entryKey, project.getProjectKey(), getDbName(), manager.getTableName());
        loadBase(manager, data);
        mainFrame.displayEntryForManager((AbstractBaseEntryManager) manager, data, editMode);
    }

    /**
     * Fills data (entry key and table set) with the stored values of the entry.
     */
    protected abstract void loadBase(BaseEntryManager manager, EntryDataSet data)
            throws StatementNotExecutedException, NotLoggedInException;

    /**
     * Saves the entry to the loaded project if the user may write to it.
     */
    public void saveEntry(EntryDataSet entry)
            throws NotLoggedInException, NotLoadedException, StatementNotExecutedException, NoRightException {
        // Whatever project key the entry carried is replaced by that of the loaded project, after
        // the write check.
        checkWriteRights();
        entry.setProjectKey(getCurrentProject().getProjectKey());
        save(entry);
    }

    protected abstract void save(EntryDataSet entry) throws NotLoggedInException, StatementNotExecutedException;

    /**
     * Saves the values of entry into every entry with one of the keys.
     */
    public abstract void saveEntries(EntryDataSet entry, ArrayList<Key> keys)
            throws NotLoggedInException, NotLoadedException, StatementNotExecutedException, NoRightException;

    /**
     * Deletes the entry of the loaded project if the user may write to it.
     */
    public void deleteEntry(BaseEntryManager manager, Key entryKey)
            throws NotLoggedInException, NotLoadedException, StatementNotExecutedException, NoRightException {
        checkWriteRights();
        // The delete is limited to the loaded project's key; the write check runs before it.
        deleteEntry(manager, entryKey, getCurrentProject().getProjectKey());
    }

    protected abstract void deleteEntry(BaseEntryManager manager, Key entryKey, Key projectKey)
            throws StatementNotExecutedException;

    /**
     * The input mask that shows entries of the manager's table in the given mode.
     */
    public abstract AbstractEntry getEntryForManager(GeneralInputMaskMode m, BaseEntryManager manager);

    public abstract int getNumberOfEntries(IBaseManager manager, ProjectDataSet project)
            throws StatementNotExecutedException, NotLoggedInException;

    public abstract ExportResult getEntries(BaseEntryManager baseEntryManager, DataSetOld project,
            ArrayList<ColumnType> list, ColumnType.ExportType type, boolean conflict, int offset, int count,
            ArrayList<Key> entries, HashMap<ColumnType, SearchEntryInfo> filter, boolean hideNonDefaultFields)
            throws NotLoggedInException, StatementNotExecutedException;

    public abstract ExportResult getEntries(BaseEntryManager baseEntryManager, DataSetOld project,
            ArrayList<ColumnType> list, ColumnType.ExportType type, boolean conflict, int offset, int count,
            HashMap<ColumnType, SearchEntryInfo> filter, boolean hideNonDefaultFields)
            throws NotLoggedInException, NotLoadedException, StatementNotExecutedException;

    public abstract ExportResult getEntriesForListing(BaseEntryManager baseEntryManager, ArrayList<ColumnType> list,
            ColumnType.ExportType type, boolean conflict, int offset, int count,
            HashMap<ColumnType, SearchEntryInfo> filter) throws NotLoggedInException, StatementNotExecutedException;

    public abstract ExportResult getEntriesForDisplay(BaseEntryManager baseEntryManager, Key projectKey, Key entryKey)
            throws StatementNotExecutedException;

    /**
     * The keys of the entries linked to the entry through the mapping manager.
     */
    public abstract ArrayList<Key> load(AbstractCrossLinkedManager mappingManager, Key projectKey, Key entryKey,
            String requestingTableName) throws StatementNotExecutedException;

    /**
     * The stored values of the column in the table the column belongs to.
     */
    public abstract ArrayList<String> getInputUnitInformation(String columnName)
            throws NotLoggedInException, StatementNotExecutedException;

    public abstract String copyFileToLocalDirectory(Path lastLoadedFile, String fileExtension) throws IOException;

    public abstract ArrayList<ColumnType> getImportColumnLabels()
            throws StatementNotExecutedException, NotLoggedInException;

    // ---------------------------------------------------------------------------------------------
    // Code tables

    public abstract CodeTableHashMap getHashedCodeTableEntries(ColumnType columnType)
            throws NotLoggedInException, StatementNotExecutedException;

    public abstract CodeTableHashMap getHashedCodeTableEntriesByValue(ColumnType columnType)
            throws NotLoggedInException, StatementNotExecutedException;

    public abstract boolean isValidCodeID(ColumnType columnType, String idToCheck);

    public abstract ArrayList<DataColumn> getMultiComboBoxData(String tableName, String id,
            ColumnType.SortedBy sortedBy, boolean isLanguage) throws NotLoggedInException, StatementNotExecutedException;

    public abstract HashMap<String, ArrayList<DataColumn>> getMultiComboBoxData(String tableName,
            ColumnType.SortedBy sortedBy, boolean isLanguage) throws NotLoggedInException, StatementNotExecutedException;

    public abstract ArrayList<String> getMultiComboBoxDataParents(String tableName, String id)
            throws NotLoggedInException, StatementNotExecutedException;

    public abstract HashMap<String, HierarchicData> getHierarchicData(ColumnType multiTable)
            throws NotLoggedInException;

    // ---------------------------------------------------------------------------------------------
    // Rights

    public abstract boolean hasReadRights() throws NotLoggedInException, NotLoadedException, StatementNotExecutedException;

    public abstract boolean hasReadRights(Key project) throws NotLoggedInException, StatementNotExecutedException;

    /**
     * Whether the user may write to the loaded project.
     */
    public boolean hasWriteRights() throws NotLoggedInException, NotLoadedException, StatementNotExecutedException {
        return hasWriteRights(false);
    }

    public abstract boolean hasWriteRights(boolean ignoreNotLoadedException)
            throws NotLoggedInException, NotLoadedException, StatementNotExecutedException;

    public abstract boolean hasWriteRights(Key projectKey) throws NotLoggedInException, StatementNotExecutedException;

    public abstract boolean hasEditRights() throws NotLoggedInException, NotLoadedException, StatementNotExecutedException;

    public abstract boolean hasEditRights(Key project) throws NotLoggedInException, StatementNotExecutedException;

    public abstract boolean hasEditGroupRights(int groupId) throws NotLoggedInException, StatementNotExecutedException;

    protected abstract void checkReadRights()
            throws NotLoggedInException, NotLoadedException, StatementNotExecutedException, NoRightException;

    protected abstract void checkReadRights(ProjectDataSet project)
            throws NotLoggedInException, StatementNotExecutedException, NoRightException;

    protected abstract void checkReadRights(Key projectkey)
            throws NotLoggedInException, StatementNotExecutedException, NoRightException;

    protected abstract void checkEditRights()
            throws NotLoggedInException, NotLoadedException, StatementNotExecutedException, NoRightException;

    protected abstract void checkEditRights(ProjectDataSet project)
            throws NotLoggedInException, StatementNotExecutedException, NoRightException;

    protected abstract void checkWriteRights()
            throws NotLoggedInException, NotLoadedException, StatementNotExecutedException, NoRightException;

    protected abstract void checkWriteRights(ProjectDataSet project)
            throws NotLoggedInException, StatementNotExecutedException, NoRightException;

    public abstract ArrayList<RightsInformation> getNewUserRights()
            throws NotLoggedInException, NotLoadedException, StatementNotExecutedException, NoRightException;

    public abstract Message saveNewUserRights(ArrayList<RightsInformation> data)
            throws NotLoggedInException, IOException, NotLoadedException, StatementNotExecutedException, NoRightException;

    public abstract ArrayList<RightsInformation> getNewGroupRights()
            throws NotLoggedInException, NotLoadedException, StatementNotExecutedException, NoRightException;

    public abstract Message saveNewGroupRights(ArrayList<RightsInformation> data)
            throws NotLoggedInException, IOException, NotLoadedException, StatementNotExecutedException, NoRightException;

    /** Refreshes locally kept project rights; the subclass decides whether there is anything to do. */
    public abstract void updateProjectRights();

    public abstract void updateProjectRightsGroup();

    // ---------------------------------------------------------------------------------------------
    // Groups

    public abstract ArrayList<Group> getGroups() throws NotLoggedInException, StatementNotExecutedException;

    public abstract ArrayList<Group> getGroupsOfCurrentUser() throws NotLoggedInException, StatementNotExecutedException;

    public abstract Message createGroup(String groupName) throws IOException, NotLoggedInException;

    public abstract Message deleteGroup(int groupId) throws IOException, NotLoggedInException;

    public abstract ArrayList<User> getUsersOfGroup(int groupId) throws NotLoggedInException, StatementNotExecutedException;

    public abstract Rank getRankOfUser(int userId, int group) throws NotLoggedInException, StatementNotExecutedException;

    public abstract ArrayList<Rank> getRankOfGroup(int groupId) throws NotLoggedInException, StatementNotExecutedException;

    public abstract ArrayList<Rights> getRankRights(int groupId, int rankId)
            throws NotLoggedInException, StatementNotExecutedException;

    public abstract Message updateUserRank(int groupId, int userId, int rankId) throws IOException, NotLoggedInException;

    public abstract Message adjustRank(int group, int rank, String name, ArrayList<Rights> rights)
            throws IOException, NotLoggedInException;

    public abstract Message removeRank(int groupID, int rankID) throws IOException, NotLoggedInException;

    public abstract Message removeUserFromGroup(int userId, int groupId) throws IOException, NotLoggedInException;

    public abstract void updateGroup();

    public abstract void updateGroupRights();

    public abstract void updateGroupUser();

    // ---------------------------------------------------------------------------------------------
    // Users

    public abstract Message register(String username, String displayName, String organisation, String password,
            String email) throws IOException, NotLoggedInException;

    public abstract Message resetPassword(String username, String email) throws IOException;

    public abstract Message changePassword(String passwordOld, String passwordNew) throws IOException, NotLoggedInException;

    public abstract User getUserProfile() throws NotLoggedInException;

    public abstract Message saveUserProfile(User profile) throws IOException, NotLoggedInException;

    /**
     * Deletes the account of the logged-in user after checking the password.
     *
     * @return whether the account was deleted
     */
    public abstract boolean deleteCurrentUser(String password);

    public abstract User getUserInformation(String username) throws NotLoggedInException, EntriesException;

    public abstract ArrayList<User> getVisibleUsers() throws NotLoggedInException, StatementNotExecutedException;

    public abstract String getDisplayName(int id) throws NotLoggedInException, StatementNotExecutedException;

    public abstract String getDisplayName(boolean force) throws NotLoggedInException, StatementNotExecutedException;

    public abstract boolean isAdmin() throws StatementNotExecutedException, NotLoggedInException;

    public abstract boolean isDeveloper() throws NotLoggedInException;

    public abstract void bufferUserData(Set<Integer> userIds);

    public abstract void updateUserTables();

    // ---------------------------------------------------------------------------------------------
    // Server and book

    public abstract boolean isServerConnected();

    public abstract boolean isLoggedInGlobal();

    public abstract DatabaseType getDatabaseType();

    protected abstract Commands getType();

    /**
     * Mail addresses of the people responsible for the book.
     */
    protected abstract ArrayList<String> getAccountableMail();

    protected abstract boolean isPluginValidForBook(PluginInformation.Book book);
}
