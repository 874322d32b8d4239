/*
 * Bridges the xBook controller contract to per-table services reached through the local manager,
 * covering login, projects, entries, code tables, groups, ranks and rights. Most entry operations
 * follow one path: getServiceForTableName picks the service whose table name matches, the service
 * loads or saves entities, and that service's mapper converts between entities and xBook data sets
 * or export results. Login has to run first, because it creates the local manager and records the
 * current user that later rights checks, project queries and profile calls read. Project-scoped
 * writes rely on the inherited loadedProject. Service IOExceptions are mostly rethrown as
 * StatementNotExecutedException or shown in the footer.
 */
package com.soldaza.xbook_spring.controller;

import com.soldaza.xbook_spring.AbstractIdAttributeEntity;
import com.soldaza.xbook_spring.AbstractUserAttributeEntity;
import com.soldaza.xbook_spring.GroupRights;
import com.soldaza.xbook_spring.GroupUser;
import com.soldaza.xbook_spring.Project;
import com.soldaza.xbook_spring.User;
import com.soldaza.xbook_spring.code_tables.AbstractCodeTableEntity;
import com.soldaza.xbook_spring.code_tables.AbstractHierarchicCodeTableEntity;
import com.soldaza.xbook_spring.dto.UserChangePasswordDto;
import com.soldaza.xbook_spring.dto.UserDto;
import com.soldaza.xbook_spring.exceptions.BannedUserException;
import com.soldaza.xbook_spring.exceptions.WrongCredentialsException;
import com.soldaza.xbook_spring.manager.AbstractSpringQueryManager;
import com.soldaza.xbook_spring.services.AbstractBaseService;
import com.soldaza.xbook_spring.services.AbstractHierarchicService;
import com.soldaza.xbook_spring.services.GroupRightsService;
import com.soldaza.xbook_spring.services.GroupService;
import com.soldaza.xbook_spring.services.GroupUserService;
import com.soldaza.xbook_spring.services.ProjectRightGroupService;
import com.soldaza.xbook_spring.services.ProjectRightService;
import com.soldaza.xbook_spring.services.ProjectService;
import com.soldaza.xbook_spring.services.UserService;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;
import com.soldaza.xbook_spring.services.mapper.ProjectMapper;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.controller.IGlobalDatabaseController;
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
import de.fentalia.vetmed.xbook.api.datatype.right.Group;
import de.fentalia.vetmed.xbook.api.datatype.right.Rank;
import de.fentalia.vetmed.xbook.api.datatype.right.Rights;
import de.fentalia.vetmed.xbook.api.datatype.right.RightsInformation;
import de.fentalia.vetmed.xbook.api.exception.EntriesException;
import de.fentalia.vetmed.xbook.api.exception.NoRightException;
import de.fentalia.vetmed.xbook.api.exception.NotConnectedException;
import de.fentalia.vetmed.xbook.api.exception.NotLoadedException;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.SpringServerException;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.api.helper.ColumnHelper;
import de.fentalia.vetmed.xbook.implementation.XBookConfiguration;
import de.fentalia.vetmed.xbook.implementation.xbook.controller.AbstractController;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractBaseEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractCrossLinkedManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractSynchronisationManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.GroupManager;
import de.fentalia.vetmed.xbook.implementation.xbook.export.AbstractExport;
import de.fentalia.vetmed.xbook.implementation.xbook.network.Message;
import de.fentalia.vetmed.xbook.implementation.xbook.network.Result;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Subclasses supply the concrete query manager and export types. They may override the protected
 * countEntries and getEntries hooks to narrow queries, for example by project, without touching
 * the public controller methods.
 */
public abstract class AbstractProjectSpringController<T extends AbstractSpringQueryManager<?, ?>, E extends AbstractExport>
        extends AbstractController<T, E> implements IGlobalDatabaseController {

    private static final Logger logger = LogManager.getLogger(AbstractProjectSpringController.class);

    /**
     * Only loadBase assigns this field, so it holds the raw entity behind the most recent
     * single-entry load and is exposed through getLoadedEntity.
     */
    private AbstractUserAttributeEntity loadedEntity;

    /**
     * Static, so one proxy is shared by every controller instance and by callers of getProxy. It
     * is only replaced when a constructor finds USE_PROXY enabled, so a proxy set once stays in
     * place for later instances.
     */
    private static Proxy proxy = Proxy.NO_PROXY;

    /**
     * Besides passing export and database version to the base controller, reads the proxy settings
     * from the xBook configuration at construction time.
     */
    protected AbstractProjectSpringController(E export, String bookDatabaseVersion) {
        super(export, bookDatabaseVersion);

        boolean useProxy = XBookConfiguration.configXBook.getBoolean(XBookConfiguration.USE_PROXY, false);
        // With USE_PROXY false or absent, the proxy keeps its current value, which is NO_PROXY
        // unless an earlier instance set one.
        if (useProxy) {
            String proxyHostAddress = XBookConfiguration.configXBook.get(XBookConfiguration.PROXY_HOST, "");
            int proxyPort = XBookConfiguration.configXBook.getInt(XBookConfiguration.PROXY_PORT, 0);
            // Builds an HTTP proxy from the configured host and port.
            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHostAddress, proxyPort));
        }
    }

    /**
     * Static accessor, so networking code can read the proxy without a controller reference. It
     * returns NO_PROXY until some instance has been constructed with USE_PROXY enabled.
     */
    public static Proxy getProxy() {
        return proxy;
    }

    /**
     * There is no separate connection state in this controller, so the answer is constant. As a
     * result, the connection check in deleteProject never throws.
     */
    @Override
    public boolean isServerConnected() {
        return true;
    }

    /**
     * Constant true: no global login is tracked apart from the local user service.
     */
    @Override
    public boolean isLoggedInGlobal() {
        return true;
    }

    /**
     * Login goes straight to the local service-backed login.
     */
    @Override
    protected void doLogin() {
        doLoginDatabase();
    }

    /**
     * Logs in against the user service and, on success, spreads the user across the service,
     * footer and user manager before the base hooks run. Every exit path ends with
     * Footer.stopWorking, so the busy indicator started here is cleared on both success and the
     * caught failures.
     */
    private void doLoginDatabase() {
        Footer.startWorking();

        try {
            // Must run before any getLocalManager call, because the services used below are
            // reached through the manager created here.
            createLocalManager();

            UserService userService = getLocalManager().getUserService();

            User user = userService.login(this.userName, this.password);
            // A null result from login is treated like a denied access, so it reaches the same
            // footer message as wrong credentials.
            if (user == null) {
                throw new NotLoggedInException(NotLoggedInException.ErrorType.AccessDenied);
            } else {
                // The user service, footer label and user manager each keep their own copy of the
                // current user. All three are set here so that rights checks, getUserID and the
                // display agree.
                userService.setCurrentUser(user);
                Footer.updateUserLabel(user.getUsername());
                getLocalManager().getUserManager().setUserid(user.getId());
                getLocalManager().getUserManager().setCurrentuser(user.getUsername());
            }

            // isLoggedIn is set before onLogin and displayStartingScreen, so those hooks already
            // see a logged-in controller.
            isLoggedIn = true;
            onLogin();
            displayStartingScreen();
            Footer.stopWorking();
        } catch (NotLoggedInException e) {
            // Maps the error type to a localized message: an uninitialised database and a denied
            // access get their own texts, and any other type gets the generic error.
            if (e.getErrorType() == NotLoggedInException.ErrorType.DBNotInitialized)
                Footer.displayError(Loc.get("LOGIN_FAILED_DB_NOT_INITIALISED"));
            else if (e.getErrorType() == NotLoggedInException.ErrorType.AccessDenied)
                Footer.displayError(Loc.get("LOGIN_OR_PASSWORD_INCORRECT"));
            else
                Footer.displayError(Loc.get("ERROR_MESSAGE>ERROR"));
            Footer.stopWorking();
        } catch (IOException e) {
            Footer.displayError(Loc.get("ERROR_MESSAGE>ERROR"));
            Footer.stopWorking();
            logger.error(e);
        } catch (BannedUserException | WrongCredentialsException e) {
            Footer.displayError(Loc.get("LOGIN_OR_PASSWORD_INCORRECT"));
            Footer.stopWorking();
        }
    }

    /**
     * Clears the current user and the loaded projects before the base logout runs.
     */
    @Override
    public void logout() {
        try {
            // NotLoggedInException and NullPointerException are swallowed so that super.logout is
            // still reached when no local manager or service is available, for example after a
            // failed login.
            getLocalManager().getUserService().setCurrentUser(null);
            getLocalManager().getProjectService().setLoadedProjects(null);
        } catch (NotLoggedInException | NullPointerException ignored) {
        }
        super.logout();
    }

    @Override
    public ArrayList<ProjectDataSet> getProjects()
            throws NotLoggedInException, StatementNotExecutedException {
        // Delegates with showHidden set to true.
        return getProjects(true);
    }

    /**
     * showHidden is not consulted. The list is whatever findByUser returns for the current user
     * ID, mapped to data sets by the project service's mapper.
     */
    @Override
    public ArrayList<ProjectDataSet> getProjects(boolean showHidden)
            throws NotLoggedInException, StatementNotExecutedException {

        try {
            List<Project> projects = getLocalManager().getProjectService().findByUser(this.getUserID());
            ProjectMapper mapper = (ProjectMapper) getLocalManager().getProjectService().getMapper();

            return mapper.mapProjectsFromEntityToDataSet(projects);
        } catch (IOException e) {
            throw new StatementNotExecutedException(e.getMessage());
        }

    }

    /**
     * Maps the data set to an entity owned by the current user and saves it. The saved entity is
     * mapped back into the same ProjectDataSet, so the caller's object picks up any values the
     * service assigned.
     */
    @Override
    protected boolean newProjectWithProjectManager(ProjectDataSet project)
            throws NotLoggedInException, StatementNotExecutedException {

        ProjectMapper mapper = (ProjectMapper) getLocalManager().getProjectService().getMapper();
        Project springProject = mapper.mapProjectFromDataSetToEntity(project, this.getUserID());

        try {
            Project savedProject = (Project) getLocalManager().getProjectService().save(springProject);
            mapper.mapProjectFromEntityToDataSet(savedProject, project);
        } catch (IOException e) {
            Footer.displayError(e.getMessage());
            logger.error(e);
            return false;
        }

        return true;
    }

    /**
     * Updates an existing project. Maps without an owner ID, then copies the saved state back into
     * the caller's data set. IOExceptions become StatementNotExecutedException.
     */
    @Override
    protected void saveProjectWithProjectManager(ProjectDataSet project)
            throws NotLoggedInException, StatementNotExecutedException {

        ProjectMapper mapper = (ProjectMapper) getLocalManager().getProjectService().getMapper();
        Project springProject = mapper.mapProjectFromDataSetToEntity(project);

        try {
            Project savedProject = (Project) getLocalManager().getProjectService().save(springProject);
            mapper.mapProjectFromEntityToDataSet(savedProject, project);
        } catch (IOException e) {
            throw new StatementNotExecutedException(e.getMessage());
        }
    }

    /**
     * Deletes by project ID through the project service. Whatever dependent rows disappear is
     * decided by that service.
     */
    @Override
    protected void deleteProjectWithConnectedTables(ProjectDataSet project)
            throws NotLoggedInException, StatementNotExecutedException {

        try {
            getLocalManager().getProjectService().deleteById(project.getProjectId());
        } catch (IOException e) {
            throw new StatementNotExecutedException(e.getMessage());
        }
    }

    /**
     * Saves a raw entity through the service for its table. A saved entity without an ID counts as
     * a failed save. IOExceptions propagate to the caller unchanged.
     */
    protected void save(AbstractUserAttributeEntity entity)
            throws StatementNotExecutedException, NotLoggedInException, IOException {
        AbstractBaseService service = getServiceForTableName(entity.getTableName());
        AbstractUserAttributeEntity savedEntity = (AbstractUserAttributeEntity) service.save(entity);

        if (savedEntity.getId() == null) {
            throw new StatementNotExecutedException(Loc.get("ERROR_WHILE_SAVING_THE_ENTRY"));
        }
    }

    /**
     * Saves one entry: data set to entity, service save, then the saved entity mapped back into
     * the same EntryDataSet so the caller sees the assigned ID. Finally the listing screen is told
     * that the manager's table changed.
     */
    @Override
    protected void save(EntryDataSet entry)
            throws NotLoggedInException, StatementNotExecutedException {
        String tableName = entry.getBaseTableName();
        // The manager is looked up only for the listing-screen notification. getManagerForName's
        // result is cast to AbstractBaseEntryManager there.
        AbstractSynchronisationManager manager = this.getLocalManager().getManagerForName(tableName);

        AbstractBaseService service = getServiceForTableName(tableName);
        AbstractMapper mapper = service.getMapper();
        AbstractUserAttributeEntity entity = (AbstractUserAttributeEntity) mapper.mapFromDataSetToEntity(entry);
        AbstractUserAttributeEntity savedEntity;

        try {
            savedEntity = (AbstractUserAttributeEntity) service.save(entity);
            // An entity that comes back without an ID is treated as not saved, and the entry is
            // left unmapped.
            if (savedEntity.getId() == null) {
                throw new StatementNotExecutedException(Loc.get("ERROR_WHILE_SAVING_THE_ENTRY"));
            }

            mapper.mapFromEntityToDataSet(savedEntity, entry);
            mainFrame.getListingScreen().addUpdatedEntry((AbstractBaseEntryManager) manager);
        } catch (IOException e) {
            Footer.displayError(e.getMessage());
            throw new SpringServerException(e.getMessage());
        }
    }

    /**
     * Bulk edit: applies the column values in entry to every stored entry whose key is in keys,
     * then saves them together. Example: a stored row a=1, b=2 edited with an entry row holding
     * only b=5 is saved as a=1, b=5.
     */
    @Override
    public void saveEntries(EntryDataSet entry, ArrayList<Key> keys)
            throws NotLoggedInException, NotLoadedException, StatementNotExecutedException, NoRightException {

        // Runs first. It throws NotLoadedException when no project is loaded, which guarantees
        // that loadedProject is non-null for the project key reads below.
        checkWriteRights();

        String tableName = entry.getBaseTableName();
        AbstractSynchronisationManager manager = this.getLocalManager().getManagerForName(tableName);
        entry.setProjectKey(loadedProject.getProjectKey());

        AbstractBaseService service;
        AbstractMapper mapper;
        List<AbstractUserAttributeEntity> allById;
        List<EntryDataSet> entryDataSets;
        List<AbstractUserAttributeEntity> toSave;

        try {
            service = getServiceForTableName(tableName);
            // Loads the current state of each selected entry, so columns not present in entry keep
            // their stored values.
            allById = service.findAllById(keys);
            mapper = service.getMapper();

            entryDataSets = new ArrayList();

            for (AbstractUserAttributeEntity entity : allById) {
                EntryDataSet e = (EntryDataSet) mapper.mapFromEntityToDataSet(entity);
                e.setProjectKey(loadedProject.getProjectKey());

                // putAll overwrites only the columns that the edit row contains. Other columns of
                // the loaded data set stay as they were.
                e.getDataRowForTable(tableName).putAll(entry.getDataRowForTable(tableName));

                entryDataSets.add(e);
            }

            mapper.mapFromDataSetToEntity(entry);

            toSave = new ArrayList();

            for (EntryDataSet entryDataSet : entryDataSets) {
                toSave.add((AbstractUserAttributeEntity) mapper.mapFromDataSetToEntity(entryDataSet));
            }

            // All edited entities go to the service in one saveAll call.
            service.saveAll(toSave);

            // The listing screen is told how many entries changed using the number of requested
            // keys, not the number of entities found.
            mainFrame.getListingScreen().addUpdatedEntry((AbstractBaseEntryManager) manager, keys.size());
        } catch (IOException e) {
            Footer.displayError(e.getMessage());
            throw new SpringServerException(e.getMessage());
        }
    }

    /**
     * Saves already complete data sets for one table in a single saveAll. No stored values are
     * merged in and no project key is set here, so each data set must be complete before the call.
     */
    public void saveEntries(List<EntryDataSet> entryDataSets, String tableName)
            throws NotLoggedInException, NotLoadedException, StatementNotExecutedException, NoRightException {

        // Fails with NotLoadedException or NoRightException before anything is mapped or saved.
        checkWriteRights();

        AbstractSynchronisationManager manager = this.getLocalManager().getManagerForName(tableName);

        AbstractBaseService service;
        AbstractMapper mapper;

        List<AbstractUserAttributeEntity> toSave;

        try {
            service = getServiceForTableName(tableName);
            mapper = service.getMapper();

            toSave = new ArrayList();

            for (EntryDataSet entryDataSet : entryDataSets) {
                toSave.add((AbstractUserAttributeEntity) mapper.mapFromDataSetToEntity(entryDataSet));
            }

            service.saveAll(toSave);

            // Unlike the keyed variant, the count passed to the listing screen is the number of
            // entities actually sent to saveAll.
            mainFrame.getListingScreen().addUpdatedEntry((AbstractBaseEntryManager) manager, toSave.size());

        } catch (IOException e) {
            Footer.displayError(e.getMessage());
            throw new SpringServerException(e.getMessage());
        }
    }

    /**
     * Constant false: this controller has no conflict state, which matches loadProject hiding the
     * conflict button.
     */
    @Override
    public boolean isCurrentProjectConflicted() {
        return false;
    }

    /**
     * Loads one entry by its key's ID from the service for the manager's table and maps it into
     * data. The raw entity is kept in loadedEntity.
     */
    @Override
    protected void loadBase(BaseEntryManager manager, EntryDataSet data)
            throws StatementNotExecutedException, NotLoggedInException {

        AbstractUserAttributeEntity entity;

        try {
            AbstractBaseService service = getServiceForTableName(manager.getTableName());
            entity = (AbstractUserAttributeEntity) service.findById(data.getEntryKey().getID());
            // Assigned before mapping, so loadedEntity already holds the new entity even if the
            // mapping step fails afterwards.
            this.loadedEntity = entity;

            AbstractMapper mapper = service.getMapper();

            mapper.mapFromEntityToDataSet(entity, data);

        } catch (IOException e) {
            throw new StatementNotExecutedException(e.getMessage());
        }
    }

    /**
     * The count comes from the countEntries hook. An IOException becomes
     * StatementNotExecutedException.
     */
    @Override
    public int getNumberOfEntries(IBaseManager manager, ProjectDataSet project)
            throws StatementNotExecutedException, NotLoggedInException {

        int numberOfEntriesByProject;

        try {
            AbstractBaseService service = getServiceForTableName(manager.getTableName());
            numberOfEntriesByProject = countEntries(service, project);
        } catch (IOException e) {
            throw new StatementNotExecutedException(e.getMessage());
        }

        return numberOfEntriesByProject;
    }

    /**
     * Default hook counts every row the service holds and does not look at the project. Subclasses
     * override it for a per-project count.
     */
    protected int countEntries(AbstractBaseService service, ProjectDataSet project) throws IOException {
        return service.count();
    }

    /**
     * Searches the loaded projects for one whose owning user has this ID and returns that user's
     * display name. Returns an empty string when no loaded project belongs to that user.
     */
    @Override
    public String getDisplayName(int id)
            throws NotLoggedInException, StatementNotExecutedException {

        ArrayList<Project> loadedProjects = getLocalManager().getProjectService().getLoadedProjects();

        for (Project project : loadedProjects) {
            if (project.getUser().getId() == id) {
                return project.getUser().getDisplayName();
            }
        }

        return "";
    }

    /**
     * Adapter from the base controller's signature: the project key is not used, and both
     * IOException and NotLoggedInException are reported as StatementNotExecutedException.
     */
    @Override
    protected void deleteEntry(BaseEntryManager manager, Key entryKey, Key projectKey)
            throws StatementNotExecutedException {

        try {
            deleteEntry(manager.getTableName(), Integer.valueOf(entryKey.getID()));
        } catch (IOException | NotLoggedInException e) {
            throw new StatementNotExecutedException(e.getMessage());
        }
    }

    /**
     * Public deletion by table name and numeric ID. Failures propagate as thrown, with no
     * wrapping.
     */
    public void deleteEntry(String tableName, Integer id)
            throws StatementNotExecutedException, NotLoggedInException, IOException {
        AbstractBaseService service = getServiceForTableName(tableName);
        service.deleteById(id);
    }

    /**
     * Registers a new account with createGroups set. createLocalManager runs first because no
     * login has happened yet, and getLocalManager depends on it.
     */
    @Override
    public Message register(String username, String displayName, String organisation, String password, String email)
            throws IOException, NotLoggedInException {

        User user = new User();
        user.setUsername(username);
        user.setDisplayName(displayName);
        user.setOrganisation(organisation);
        user.setMail(email);
        user.setPassword(password);
        user.setCreateGroups(true);

        createLocalManager();
        UserService userService = getLocalManager().getUserService();

        User savedUser = userService.save(user);

        // A non-null saved user yields the OK message and null yields the fail message. Service
        // exceptions propagate to the caller.
        if (savedUser != null) {
            return getOkMessage();
        }

        return getFailMessage();
    }

    /**
     * Success reply with Result(true, 0). Every "ok" return in this controller uses this shape.
     */
    private Message getOkMessage() {
        Message message = new Message();
        message.setResult(new Result(true, 0));

        return message;
    }

    /**
     * Failure reply with Result(false, -1).
     */
    private Message getFailMessage() {
        Message message = new Message();
        message.setResult(new Result(false, -1));

        return message;
    }


    /**
     * Reads the current user's admin flag. With no current user set, for example after logout, the
     * getCurrentUser result is dereferenced directly.
     */
    @Override
    public boolean isAdmin() throws StatementNotExecutedException, NotLoggedInException {
        return getLocalManager().getUserService().getCurrentUser().isAdmin();
    }

    /**
     * Developer status is answered with the same admin flag that isAdmin returns.
     */
    @Override
    public boolean isDeveloper() throws NotLoggedInException {
        return getLocalManager().getUserService().getCurrentUser().isAdmin();
    }

    /**
     * Converts the current user entity into the API user type through the user service.
     */
    @Override
    public de.fentalia.vetmed.xbook.api.datatype.User getUserProfile() throws NotLoggedInException {
        User currentUser = getLocalManager().getUserService().getCurrentUser();

        return getLocalManager().getUserService().mapEntityToDataType(currentUser);
    }

    /**
     * Sends the current user's ID with the old and new password in a change DTO. The service's
     * boolean result selects the OK or fail message.
     */
    @Override
    public Message changePassword(String passwordOld, String passwordNew)
            throws IOException, NotLoggedInException {

        UserService userService = getLocalManager().getUserService();
        User currentUser = userService.getCurrentUser();

        UserChangePasswordDto userChangePasswordDto = new UserChangePasswordDto();
        userChangePasswordDto.setId(currentUser.getId());
        userChangePasswordDto.setOldPassword(passwordOld);
        userChangePasswordDto.setNewPassword(passwordNew);

        if (userService.changePassword(userChangePasswordDto)) {
            return getOkMessage();
        }

        return getFailMessage();
    }

    /**
     * Fetches one page of entries for the manager's table as an export result. Only the table,
     * offset and key list shape the query. The column list, export type, conflict flag, count,
     * filter and hideNonDefaultFields are not passed on.
     */
    @Override
    public ExportResult getEntries(BaseEntryManager baseEntryManager, DataSetOld project, ArrayList<ColumnType> list,
                                   ColumnType.ExportType type, boolean conflict, int offset, int count, ArrayList<Key> entries, HashMap<ColumnType, SearchEntryInfo> filter, boolean hideNonDefaultFields)
            throws NotLoggedInException, StatementNotExecutedException {
        try {
            AbstractBaseService service = getServiceForTableName(baseEntryManager.getTableName());

            List entities;

            // A non-empty key list restricts the page to those keys. A null or empty list fetches
            // an unrestricted page starting at offset.
            if (entries != null && entries.size() >= 1) {
                entities = getEntries(service, offset, entries);
            } else {
                entities = getEntries(service, offset);
            }

            AbstractMapper mapper = service.getMapper();

            return mapper.mapFromEntitiesToExportResult(entities);
        } catch (IOException e) {
            throw new StatementNotExecutedException(e.getMessage());
        }
    }

    /**
     * Default page query with a fixed page size of 600 rows. It is protected so subclasses can add
     * conditions such as a project filter.
     */
    protected List getEntries(AbstractBaseService service, int offset) throws IOException {
        return service.findAll(offset, 600);
    }

    /**
     * Keyed page query with the same fixed size of 600, limited to the given keys.
     */
    protected List getEntries(AbstractBaseService service, int offset, ArrayList<Key> keys) throws IOException {
        return service.findAllById(offset, 600, keys);
    }

    /**
     * Overload without a key list. It uses the current project and passes null keys, which selects
     * the unrestricted page branch, with hideNonDefaultFields forced to false.
     */
    @Override
    public ExportResult getEntries(BaseEntryManager baseEntryManager, DataSetOld project, ArrayList<ColumnType> list,
                                   ColumnType.ExportType type, boolean conflict, int offset, int count, HashMap<ColumnType, SearchEntryInfo> filter, boolean hideNonDefaultFields)
            throws NotLoggedInException, NotLoadedException, StatementNotExecutedException {
        return getEntries(baseEntryManager, getCurrentProject(), list, type, conflict, offset, count, null, filter, false);
    }

    /**
     * Listing variant that asks the service for its projected form of each row, again 600 rows
     * from offset. The column list, type, count and filter are not used.
     */
    @Override
    public ExportResult getEntriesForListing(BaseEntryManager baseEntryManager, ArrayList<ColumnType> list,
                                             ColumnType.ExportType type, boolean conflict, int offset, int count, HashMap<ColumnType, SearchEntryInfo> filter)
            throws NotLoggedInException, StatementNotExecutedException {
        try {
            AbstractBaseService service = getServiceForTableName(baseEntryManager.getTableName());
            List entities = service.findAllProjected(offset, 600);

            AbstractMapper mapper = service.getMapper();

            return mapper.mapFromEntitiesToExportResult(entities);
        } catch (IOException e) {
            throw new StatementNotExecutedException(e.getMessage());
        }
    }

    /**
     * Builds an ID-to-value map for the code table connected to the column, with the ID turned
     * into a string key.
     */
    @Override
    public CodeTableHashMap getHashedCodeTableEntries(ColumnType columnType)
            throws NotLoggedInException, StatementNotExecutedException {
        List<AbstractCodeTableEntity> allEntities = getAllEntriesFromCodeTable(columnType);

        // With SortedBy.ID, the list returned by the service is sorted in place by numeric ID
        // before insertion, so IDs 10, 2, 7 are inserted as 2, 7, 10. Any other sort setting keeps
        // the service's order.
        if (columnType.getSortedBy() == ColumnType.SortedBy.ID) {
            allEntities.sort(Comparator.comparingInt(AbstractIdAttributeEntity::getId));
        }

        CodeTableHashMap list = new CodeTableHashMap();

        for (AbstractCodeTableEntity entity : allEntities) {
            list.put(String.valueOf(entity.getId()), entity.getValue());
        }

        return list;
    }

    /**
     * Reverse lookup of the same code table: value to ID string. No sorting is applied here.
     */
    @Override
    public CodeTableHashMap getHashedCodeTableEntriesByValue(ColumnType columnType)
            throws NotLoggedInException, StatementNotExecutedException {
        List<AbstractCodeTableEntity> allEntities = getAllEntriesFromCodeTable(columnType);

        CodeTableHashMap list = new CodeTableHashMap();

        for (AbstractCodeTableEntity entity : allEntities) {
            list.put(entity.getValue(), String.valueOf(entity.getId()));
        }

        return list;
    }

    /**
     * Resolves the code table through the column's connected table name.
     */
    private List<AbstractCodeTableEntity> getAllEntriesFromCodeTable(ColumnType columnType)
            throws NotLoggedInException, StatementNotExecutedException {
        return getAllEntriesFromCodeTable(columnType.getConnectedTableName());
    }

    /**
     * Returns every row of the named table's service as code table entities. The raw findAll
     * result is returned without checking the element type.
     */
    public List<AbstractCodeTableEntity> getAllEntriesFromCodeTable(String tableName)
            throws NotLoggedInException, StatementNotExecutedException {
        AbstractBaseService service;
        try {
            service = getServiceForTableName(tableName);

            return service.findAll();
        } catch (IOException e) {
            throw new StatementNotExecutedException(e.getMessage());
        }
    }

    /**
     * Same lookup as getAllEntriesFromCodeTable, but typed for hierarchic code tables whose
     * entities have parents.
     */
    public List<AbstractHierarchicCodeTableEntity> getAllEntriesFromHierarchicCodeTable(String tableName)
            throws NotLoggedInException, StatementNotExecutedException {
        AbstractBaseService service;
        try {
            service = getServiceForTableName(tableName);

            return service.findAll();
        } catch (IOException e) {
            throw new StatementNotExecutedException(e.getMessage());
        }
    }

    /**
     * No-op here. Rights are read from the services on each check instead of being refreshed
     * through this call.
     */
    @Override
    public void updateProjectRights() {
    }

    /**
     * Reads the user rights of the loaded project from the project right service, so a project
     * must be loaded.
     */
    @Override
    public ArrayList<RightsInformation> getNewUserRights()
            throws NotLoggedInException, NotLoadedException, StatementNotExecutedException, NoRightException {
        ProjectRightService projectRightService = getLocalManager().getProjectRightService();

        return projectRightService.getNewUserRights(loadedProject.getProjectId());
    }

    /**
     * checkEditRights runs first, so only a user with edit-project rights on the loaded project
     * can replace the user rights. The OK message is returned whenever the service call does not
     * throw.
     */
    @Override
    public Message saveNewUserRights(ArrayList<RightsInformation> data)
            throws NotLoggedInException, IOException, NotLoadedException, StatementNotExecutedException, NoRightException {
        checkEditRights();

        ProjectRightService projectRightService = getLocalManager().getProjectRightService();
        projectRightService.saveNewUserRights(data, loadedProject.getProjectId());

        return getOkMessage();
    }

    /**
     * Loads the users the user service reports as visible and maps them to API user objects. The
     * service result is cast to ArrayList.
     */
    @Override
    public ArrayList<de.fentalia.vetmed.xbook.api.datatype.User> getVisibleUsers()
            throws NotLoggedInException, StatementNotExecutedException {

        try {
            ArrayList<User> visibleUsers = (ArrayList<User>) getLocalManager().getUserService().getVisibleUsers();

            return getLocalManager().getUserService().mapEntitiesToDataTypes(visibleUsers);
        } catch (IOException e) {
            throw new StatementNotExecutedException(e.getMessage());
        }
    }

    /**
     * No-op here, like updateProjectRights.
     */
    @Override
    public void updateProjectRightsGroup() {
    }

    /**
     * Group counterpart of getNewUserRights, keyed by the loaded project's ID.
     */
    @Override
    public ArrayList<RightsInformation> getNewGroupRights()
            throws NotLoggedInException, NotLoadedException, StatementNotExecutedException, NoRightException {
        ProjectRightGroupService projectRightGroupService = getLocalManager().getProjectRightGroupService();

        return projectRightGroupService.getNewGroupRights(loadedProject.getProjectId());
    }

    /**
     * Group counterpart of saveNewUserRights, guarded by the same edit-rights check.
     */
    @Override
    public Message saveNewGroupRights(ArrayList<RightsInformation> data)
            throws NotLoggedInException, IOException, NotLoadedException, StatementNotExecutedException, NoRightException {
        checkEditRights();

        ProjectRightGroupService projectRightGroupService = getLocalManager().getProjectRightGroupService();
        projectRightGroupService.saveNewGroupRights(data, loadedProject.getProjectId());

        return getOkMessage();
    }

    /**
     * Lists every group from the group service and reduces each one to its name and ID.
     */
    @Override
    public ArrayList<Group> getGroups()
            throws NotLoggedInException, StatementNotExecutedException {
        try {
            GroupService groupService = getLocalManager().getGroupService();
            List<com.soldaza.xbook_spring.Group> groupEntities = groupService.findAll();

            return mapGroups(groupEntities);
        } catch (IOException e) {
            throw new StatementNotExecutedException(e.getMessage());
        }
    }

    /**
     * Collects the groups that the current user belongs to through the user's group memberships.
     */
    @Override
    public ArrayList<Group> getGroupsOfCurrentUser()
            throws NotLoggedInException, StatementNotExecutedException {
        List<GroupUser> groupUserList = new ArrayList<>();

        try {
            groupUserList = getLocalManager().getGroupUserService().findByUserId(getUserID());
        } catch (IOException e) {
            Footer.displayError(e.getMessage());
        }

        ArrayList<com.soldaza.xbook_spring.Group> groupEntities = new ArrayList<>();

        for (GroupUser groupUser : groupUserList) {
            groupEntities.add(groupUser.getGroup());
        }

        return mapGroups(groupEntities);
    }

    /**
     * Shared conversion that keeps only the name and ID of each group entity.
     */
    private ArrayList<Group> mapGroups(List<com.soldaza.xbook_spring.Group> groupEntities) {
        ArrayList<Group> groups = new ArrayList<>();

        for (com.soldaza.xbook_spring.Group entity : groupEntities) {
            Group group = new Group(entity.getName(), entity.getId());

            groups.add(group);
        }

        return groups;
    }

    /**
     * No-op here, like the other update hooks.
     */
    @Override
    public void updateGroup() {
    }

    @Override
    public void updateGroupRights() {
    }

    @Override
    public void updateGroupUser() {
    }

    /**
     * Resolves the members of a group through its membership rows and maps each user with
     * mapUsers.
     */
    @Override
    public ArrayList<de.fentalia.vetmed.xbook.api.datatype.User> getUsersOfGroup(int groupId)
            throws NotLoggedInException, StatementNotExecutedException {
        try {
            List<GroupUser> groupUserList = getLocalManager().getGroupUserService().findByGroupId(groupId);

            ArrayList<User> users = new ArrayList<>();

            for (GroupUser groupUser : groupUserList) {
                users.add(groupUser.getUser());
            }

            return mapUsers(users);
        } catch (IOException e) {
            throw new StatementNotExecutedException(e.getMessage());
        }
    }

    /**
     * Builds API users from ID, username, display name, organisation and the searchable flag. The
     * entity ID is unboxed with intValue, so a null ID would throw.
     */
    private ArrayList<de.fentalia.vetmed.xbook.api.datatype.User> mapUsers(List<User> userEntities) {
        ArrayList<de.fentalia.vetmed.xbook.api.datatype.User> users = new ArrayList<>();

        for (User userEntity : userEntities) {
            de.fentalia.vetmed.xbook.api.datatype.User user = new de.fentalia.vetmed.xbook.api.datatype.User(userEntity.getId().intValue(), userEntity.getUsername(), userEntity.getDisplayName(), userEntity.getOrganisation(), userEntity.isSearchable());
            users.add(user);
        }

        return users;
    }

    /**
     * Looks up the rank row for this user in the group. Note the service call takes the group
     * first and the user second. The Rank is built from the row's description and the rank number
     * stored in its composite ID.
     */
    @Override
    public Rank getRankOfUser(int userId, int group)
            throws NotLoggedInException, StatementNotExecutedException {
        try {
            GroupRights userRank = getLocalManager().getGroupRightsService().getUserRank(group, userId);

            return new Rank(userRank.getDescription(), userRank.getId().getRank());
        } catch (IOException e) {
            throw new StatementNotExecutedException(e.getMessage());
        }
    }

    /**
     * Turns every rank row of the group into a Rank of description and rank number. The service
     * result is cast to ArrayList.
     */
    @Override
    public ArrayList<Rank> getRankOfGroup(int groupId)
            throws NotLoggedInException, StatementNotExecutedException {
        try {
            ArrayList<GroupRights> groupRightsEntities = (ArrayList<GroupRights>) getLocalManager().getGroupRightsService().findByGroupId(groupId);

            ArrayList<Rank> ranks = new ArrayList<>();

            for (GroupRights gr : groupRightsEntities) {
                ranks.add(new Rank(gr.getDescription(), gr.getId().getRank().intValue()));
            }

            return ranks;
        } catch (IOException e) {
            throw new StatementNotExecutedException(e.getMessage());
        }
    }

    /**
     * Assigns rankId to the user in the group through the group-user service. The OK message is
     * returned whenever the save does not throw.
     */
    @Override
    public Message updateUserRank(int groupId, int userId, int rankId)
            throws IOException, NotLoggedInException {

        GroupUserService groupUserService = getLocalManager().getGroupUserService();
        groupUserService.save(groupId, userId, rankId);

        return getOkMessage();
    }

    /**
     * Creates or updates a rank of the group with its name and rights list through the group
     * rights service.
     */
    @Override
    public Message adjustRank(int group, int rank, String name, ArrayList<Rights> rights)
            throws IOException, NotLoggedInException {

        GroupRightsService groupRightsService = getLocalManager().getGroupRightsService();
        groupRightsService.save(group, rank, name, rights);

        return getOkMessage();
    }

    /**
     * Returns the rank's four flags in a fixed order: read, write, edit project, edit group. Each
     * flag is labelled with the matching GroupManager constant.
     */
    @Override
    public ArrayList<Rights> getRankRights(int groupId, int rankId)
            throws NotLoggedInException, StatementNotExecutedException {
        try {
            GroupRightsService groupRightsService = getLocalManager().getGroupRightsService();
            GroupRights groupRights = groupRightsService.findByGroupIdAndRank(groupId, rankId);

            ArrayList<Rights> rights = new ArrayList<>();
            rights.add(new Rights(GroupManager.GROUP_RIGHTS_READ, groupRights.isReadRight()));
            rights.add(new Rights(GroupManager.GROUP_RIGHTS_WRITE, groupRights.isWriteRight()));
            rights.add(new Rights(GroupManager.GROUP_RIGHTS_EDIT_PROJECT, groupRights.isEditProjectRight()));
            rights.add(new Rights(GroupManager.GROUP_RIGHTS_EDIT_GROUP, groupRights.isChangeGroup()));

            return rights;
        } catch (IOException e) {
            throw new StatementNotExecutedException(e.getMessage());
        }
    }

    /**
     * Deletes the rank row identified by group and rank. The OK message is returned whenever the
     * call does not throw.
     */
    @Override
    public Message removeRank(int groupID, int rankID)
            throws IOException, NotLoggedInException {

        GroupRightsService groupRightsService = getLocalManager().getGroupRightsService();
        groupRightsService.deleteById(groupID, rankID);

        return getOkMessage();
    }

    /**
     * The group-user service receives the user ID first and the group ID second, matching this
     * method's parameter order.
     */
    @Override
    public Message removeUserFromGroup(int userId, int groupId)
            throws IOException, NotLoggedInException {

        GroupUserService groupUserService = getLocalManager().getGroupUserService();
        groupUserService.deleteById(userId, groupId);

        return getOkMessage();
    }

    /**
     * Every code ID is accepted without a lookup.
     */
    @Override
    public boolean isValidCodeID(ColumnType columnType, String idToCheck) {
        return true;
    }

    /**
     * Fetches one entry by key from the service for the manager's table and maps it straight into
     * an export result for display. The project key is not used.
     */
    @Override
    public ExportResult getEntriesForDisplay(BaseEntryManager baseEntryManager, Key projectKey, Key entryKey)
            throws StatementNotExecutedException {
        AbstractUserAttributeEntity entity;

        try {
            AbstractBaseService service = getServiceForTableName(baseEntryManager.getTableName());
            entity = (AbstractUserAttributeEntity) service.findById(entryKey.getID());

            AbstractMapper mapper = service.getMapper();

            return mapper.mapFromEntityToExportResult(entity);
        } catch (IOException | NotLoggedInException e) {
            throw new StatementNotExecutedException(e.getMessage());
        }
    }

    /**
     * Returns null rather than a key list; no cross-linked keys are loaded through this
     * controller.
     */
    @Override
    public ArrayList<Key> load(AbstractCrossLinkedManager mappingManager, Key projectKey, Key entryKey, String requestingTableName)
            throws StatementNotExecutedException {
        return null;
    }

    /**
     * Raw entity from the most recent loadBase call, or null if loadBase has not run.
     */
    public AbstractUserAttributeEntity getLoadedEntity() {
        return loadedEntity;
    }

    /**
     * Counts the projects found for the current user by loading the full list and taking its size.
     */
    @Override
    public int getNumberOfProjects() throws NotLoggedInException, StatementNotExecutedException {
        try {
            return getLocalManager().getProjectService().findByUser(getUserID()).size();
        } catch (IOException e) {
            throw new StatementNotExecutedException(e.getMessage());
        }
    }

    /**
     * No copy is made: the path of the given file is returned as a string, and fileExtension is
     * not used.
     */
    @Override
    public String copyFileToLocalDirectory(Path lastLoadedFile, String fileExtension) throws IOException {
        return lastLoadedFile.toString();
    }

    /**
     * offset and entriesPerPage are not applied. Every project of the current user is mapped into
     * one export result.
     */
    @Override
    public ExportResult getEntryData(int offset, int entriesPerPage)
            throws StatementNotExecutedException, NotLoggedInException {

        try {
            ProjectService projectService = getLocalManager().getProjectService();
            List<Project> projects = projectService.findByUser(this.getUserID());

            return projectService.getMapper().mapFromEntitiesToExportResult(projects);
        } catch (IOException e) {
            throw new StatementNotExecutedException(e.getMessage());
        }
    }

    /**
     * Loads a project by its key's ID and maps it to a new ProjectDataSet through the project
     * mapper.
     */
    @Override
    public ProjectDataSet getProject(Key projectKey) throws StatementNotExecutedException, NotLoggedInException {

        try {
            ProjectService projectService = getLocalManager().getProjectService();
            Project project = (Project) projectService.findById(projectKey.getID());

            return ((ProjectMapper) projectService.getMapper()).mapProjectFromEntityToDataSet(project);
        } catch (IOException e) {
            throw new StatementNotExecutedException(e.getMessage());
        }
    }

    /**
     * Returns the direct children of the entry with the given ID as value/ID columns. id must
     * parse as a decimal integer, and the table's service must be hierarchic for the cast to
     * succeed.
     */
    @Override
    public ArrayList<DataColumn> getMultiComboBoxData(String tableName, String id, ColumnType.SortedBy sortedBy, boolean isLanguage)
            throws NotLoggedInException, StatementNotExecutedException {
        try {
            AbstractHierarchicService service = (AbstractHierarchicService) getServiceForTableName(tableName);
            ArrayList<AbstractHierarchicCodeTableEntity> entities = (ArrayList<AbstractHierarchicCodeTableEntity>) service.findByParentId(Integer.parseInt(id));
            ArrayList<DataColumn> dataColumns = new ArrayList();

            for (AbstractHierarchicCodeTableEntity entity : entities) {
                DataColumn dataColumn = new DataColumn(entity.getValue(), String.valueOf(entity.getId()));
                dataColumns.add(dataColumn);
            }

            return dataColumns;
        } catch (IOException e) {
            throw new StatementNotExecutedException(e.getMessage());
        }
    }

    /**
     * Groups every entry of a hierarchic table by parent ID, with root entries filed under "0".
     * Example: entries 1 (root), 3 (parent 1) and 4 (parent 1) give {"0": [1], "1": [3, 4]}.
     * sortedBy and isLanguage are not used.
     */
    @Override
    public HashMap<String, ArrayList<DataColumn>> getMultiComboBoxData(String tableName, ColumnType.SortedBy sortedBy, boolean isLanguage)
            throws NotLoggedInException, StatementNotExecutedException {
        try {
            AbstractHierarchicService service = (AbstractHierarchicService) getServiceForTableName(tableName);
            ArrayList<AbstractHierarchicCodeTableEntity> entities = (ArrayList<AbstractHierarchicCodeTableEntity>) service.findAll();
            HashMap<String, ArrayList<DataColumn>> data = new HashMap();

            for (AbstractHierarchicCodeTableEntity entity : entities) {
                String parentId = entity.getParent() == null ? "0" : String.valueOf(entity.getParent().getId());
                // computeIfAbsent creates each parent's list on first use, so a parent with no
                // children has no key in the result.
                ArrayList<DataColumn> columns = data.computeIfAbsent(parentId, k -> new ArrayList() );
                columns.add(new DataColumn(entity.getValue(), String.valueOf(entity.getId())));
            }

            return data;
        } catch (IOException e) {
            throw new StatementNotExecutedException(e.getMessage());
        }
    }

    /**
     * Returns the chain of IDs from the given entry up to its root, starting with the entry
     * itself. Example: 7 with parent 3, whose parent is 1, gives ["7", "3", "1"].
     */
    @Override
    public ArrayList<String> getMultiComboBoxDataParents(String tableName, String id)
            throws NotLoggedInException, StatementNotExecutedException {
        try {
            AbstractHierarchicService service = (AbstractHierarchicService) getServiceForTableName(tableName);
            AbstractHierarchicCodeTableEntity entity = (AbstractHierarchicCodeTableEntity) service.findById(Integer.parseInt(id));
            ArrayList<String> data = new ArrayList();

            // do-while, so the starting ID is added even when the entry is a root. The walk ends
            // once getParent returns null.
            do {
                data.add(String.valueOf(entity.getId()));
                entity = entity.getParent();
            } while (entity != null);

            return data;
        } catch (IOException e) {
            throw new StatementNotExecutedException(e.getMessage());
        }
    }

    /**
     * Builds an ID-to-(value, parent ID) map for the column's connected hierarchic table, with "0"
     * as the parent of roots.
     */
    @Override
    public HashMap<String, HierarchicData> getHierarchicData(ColumnType multiTable)
            throws NotLoggedInException {
        try {
            AbstractHierarchicService service = (AbstractHierarchicService) getServiceForTableName(multiTable.getConnectedTableName());
            ArrayList<AbstractHierarchicCodeTableEntity> allEntities = (ArrayList<AbstractHierarchicCodeTableEntity>) service.findAll();
            HashMap<String, HierarchicData> hd = new HashMap<>();

            for (AbstractHierarchicCodeTableEntity entity : allEntities) {
                String parentId = "0";

                if (entity.getParent() != null) {
                    parentId = String.valueOf(entity.getParent().getId());
                }

                hd.put(String.valueOf(entity.getId()), new HierarchicData(entity.getValue(), parentId));
            }

            return hd;
        } catch (IOException | StatementNotExecutedException e) {
            throw new NotLoggedInException();
        }
    }

    /**
     * Linear scan of the local manager's services, returning the first one whose table name equals
     * tableName. An unknown name ends in StatementNotExecutedException carrying the table name.
     * The name is the receiver of equals, so a null name throws NullPointerException.
     */
    public AbstractBaseService getServiceForTableName(String tableName)
            throws NotLoggedInException, StatementNotExecutedException {

        for (AbstractBaseService service : getLocalManager().getServices()) {
            if (tableName.equals(service.getTableName())) {
                return service;
            }
        }

        throw new StatementNotExecutedException("COULD NOT FIND SERVICE FOR TABLE: " + tableName);
    }

    /**
     * Derives the table from the column name with ColumnHelper, then returns that column's values
     * as the service reports them.
     */
    @Override
    public ArrayList<String> getInputUnitInformation(String columnName)
            throws NotLoggedInException, StatementNotExecutedException {
        try {
            String tableName = ColumnHelper.getTableName(columnName);
            AbstractBaseService service = getServiceForTableName(tableName);

            return (ArrayList<String>) service.findSingleColumn(columnName);
        } catch (IOException e) {
            throw new StatementNotExecutedException(e.getMessage());
        }
    }

    /**
     * Variant for callers that already hold the service, skipping the table-name lookup.
     */
    public ArrayList<String> getInputUnitInformation(AbstractBaseService service, String columnName)
            throws NotLoggedInException, StatementNotExecutedException, NotLoadedException {
        try {
            return (ArrayList<String>) service.findSingleColumn(columnName);
        } catch (IOException e) {
            throw new StatementNotExecutedException(e.getMessage());
        }
    }

    /**
     * Sends only ID, display name, organisation and the public-search flag to updateUser, so the
     * username, mail and password are not changed here.
     */
    @Override
    public Message saveUserProfile(de.fentalia.vetmed.xbook.api.datatype.User profile)
            throws IOException, NotLoggedInException {
        UserDto userDto = new UserDto();
        userDto.setId(profile.getId());
        userDto.setDisplayName(profile.getDisplayName());
        userDto.setOrganisation(profile.getOrganisation());
        userDto.setSearchable(profile.isAllowPublicSearch());

        UserService userService = getLocalManager().getUserService();
        User user = userService.updateUser(userDto);

        // On success the refreshed user replaces the copies held by the user manager and the user
        // service, so later display-name and profile reads show the new values.
        if (user != null) {
            getLocalManager().getUserManager().setUserid(user.getId());
            getLocalManager().getUserManager().setCurrentuser(user.getUsername());
            userService.setCurrentUser(user);

            return getOkMessage();
        }

        return getFailMessage();
    }

    @Override
    public void updateUserTables() {
    }

    /**
     * force is not used. The name is read from the current user held by the user service.
     */
    @Override
    public String getDisplayName(boolean force)
            throws NotLoggedInException, StatementNotExecutedException {
        return getLocalManager().getUserService().getCurrentUser().getDisplayName();
    }

    /**
     * Deletes the current user after the service verifies the password, reporting the outcome in
     * the footer. Every caught failure ends in false.
     */
    @Override
    public boolean deleteCurrentUser(String password) {
        try {
            UserService userService = getLocalManager().getUserService();
            boolean successful = userService.deleteCurrentUser(userService.getCurrentUser().getId(), password);

            if (successful) {
                // After a successful delete the current user is cleared, so later calls that read
                // it no longer see the deleted account.
                userService.setCurrentUser(null);
                Footer.displayConfirmation(Loc.get("USER_SUCCESSFUL_DELETED"));
            } else {
                Footer.displayError(Loc.get("ERROR_USER_DELETING"));
            }
            return successful;
        } catch (NotLoggedInException e) {
            if (e.getErrorType() == NotLoggedInException.ErrorType.DBNotInitialized)
                Footer.displayError(Loc.get("LOGIN_FAILED_DB_NOT_INITIALISED"));
            else if (e.getErrorType() == NotLoggedInException.ErrorType.AccessDenied)
                Footer.displayError(Loc.get("LOGIN_OR_PASSWORD_INCORRECT"));
            else
                Footer.displayError(Loc.get("ERROR_MESSAGE>ERROR"));
        } catch (IOException e) {
            Footer.displayError(Loc.get("ERROR_MESSAGE>ERROR"));
            logger.error(e);
        }
        return false;
    }

    /**
     * Creates a group named groupName and owned by the current user. The OK message is returned
     * when the service returns a saved group.
     */
    @Override
    public Message createGroup(String groupName)
            throws IOException, NotLoggedInException {
        com.soldaza.xbook_spring.Group group = new com.soldaza.xbook_spring.Group();
        group.setName(groupName);

        try {
            // getUserID can throw StatementNotExecutedException. In that case the fail message is
            // returned before anything is saved.
            group.setUser(new User(this.getUserID()));
        } catch (StatementNotExecutedException e) {
            return getFailMessage();
        }

        if (getLocalManager().getGroupService().save(group) != null) {
            return getOkMessage();
        }

        return getFailMessage();
    }

    /**
     * The current user's ID is passed along with the group ID, so the service can limit the
     * deletion to that user's groups.
     */
    @Override
    public Message deleteGroup(int groupId)
            throws IOException, NotLoggedInException {

        try {
            getLocalManager().getGroupService().deleteByGroupIdAndUserId(groupId, this.getUserID());
        } catch (StatementNotExecutedException e) {
            return getFailMessage();
        }

        return getOkMessage();
    }

    /**
     * Looks up a user by username and maps it to the API type. An IOException becomes
     * EntriesException with the USER_NOT_FOUND key.
     */
    @Override
    public de.fentalia.vetmed.xbook.api.datatype.User getUserInformation(String username)
            throws NotLoggedInException, EntriesException {
        try {
            User user = getLocalManager().getUserService().findByUserName(username);
            return getLocalManager().getUserService().mapEntityToDataType(user);
        } catch (IOException e) {
            throw new EntriesException("USER_NOT_FOUND");
        }
    }

    /**
     * Requires a loaded project and checks read rights on its key.
     */
    @Override
    public boolean hasReadRights() throws NotLoggedInException, NotLoadedException, StatementNotExecutedException {
        if (loadedProject == null) {
            throw new NotLoadedException();
        }

        return hasReadRights(loadedProject.getProjectKey());
    }

    /**
     * Asks the user service whether the current user can read the project. An IOException counts
     * as no right, so the result is false rather than an error.
     */
    @Override
    public boolean hasReadRights(Key project)
            throws NotLoggedInException, StatementNotExecutedException {
        try {
            return getLocalManager().getUserService().hasReadRights(project.getID(), this.getUserID());
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public boolean hasWriteRights(boolean ignoreNotLoadedException)
            throws NotLoggedInException, NotLoadedException, StatementNotExecutedException {
        // With ignoreNotLoadedException set and no project loaded, no write right is reported.
        if (!ignoreNotLoadedException && loadedProject == null) {
            throw new NotLoadedException();
        }

        // Reached with no project only when ignoreNotLoadedException is set.
        if (loadedProject == null) {
            return false;
        }

        return hasWriteRights(loadedProject.getProjectKey());
    }

    /**
     * Write-right query for the current user. Like the read variant, an IOException yields false.
     */
    @Override
    public boolean hasWriteRights(Key projectKey)
            throws NotLoggedInException, StatementNotExecutedException {
        try {
            return getLocalManager().getUserService().hasWriteRights(projectKey.getID(), this.getUserID());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Requires a loaded project and checks edit rights on its key.
     */
    @Override
    public boolean hasEditRights()
            throws NotLoggedInException, NotLoadedException, StatementNotExecutedException {
        if (loadedProject == null) {
            throw new NotLoadedException();
        }

        return hasEditRights(loadedProject.getProjectKey());
    }

    /**
     * Edit means edit-project rights for the current user. An IOException yields false.
     */
    @Override
    public boolean hasEditRights(Key project)
            throws NotLoggedInException, StatementNotExecutedException {
        try {
            return getLocalManager().getUserService().hasEditProjectRights(project.getID(), this.getUserID());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Group-edit right of the current user for the given group. An IOException yields false.
     */
    @Override
    public boolean hasEditGroupRights(int groupId)
            throws NotLoggedInException, StatementNotExecutedException {
        try {
            return getLocalManager().getUserService().hasEditGroupRights(groupId, this.getUserID());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Throws NotLoadedException when no project is loaded; otherwise checks the loaded project's
     * key.
     */
    @Override
    protected void checkReadRights()
            throws NotLoggedInException, NotLoadedException, StatementNotExecutedException, NoRightException {
        if (loadedProject == null) {
            throw new NotLoadedException();
        }

        checkReadRights(loadedProject.getProjectKey());
    }

    @Override
    protected void checkReadRights(ProjectDataSet project)
            throws NotLoggedInException, StatementNotExecutedException, NoRightException {
        checkReadRights(project.getProjectKey());
    }

    /**
     * A missing local manager means no login has happened, so NotLoggedInException comes before
     * the rights query. A denied read ends in NoRightException with NOREAD.
     */
    @Override
    protected void checkReadRights(Key projectkey)
            throws NotLoggedInException, StatementNotExecutedException, NoRightException {
        if (getLocalManager() == null) {
            throw new NotLoggedInException();
        }

        if (!hasReadRights(projectkey)) {
            throw new NoRightException(NoRightException.Rights.NOREAD);
        }
    }

    /**
     * Throws NotLoadedException when no project is loaded; otherwise checks the loaded project.
     */
    @Override
    protected void checkEditRights()
            throws NotLoggedInException, NotLoadedException, StatementNotExecutedException, NoRightException {
        if (loadedProject == null) {
            throw new NotLoadedException();
        }

        checkEditRights(loadedProject);
    }

    @Override
    protected void checkEditRights(ProjectDataSet project)
            throws NotLoggedInException, StatementNotExecutedException, NoRightException {
        if (getLocalManager() == null) {
            throw new NotLoggedInException();
        }

        // A denied edit right is reported as NOPROJECTOWNER.
        if (!hasEditRights(project.getProjectKey())) {
            throw new NoRightException(NoRightException.Rights.NOPROJECTOWNER);
        }
    }

    /**
     * Guard used by the save methods. It throws NotLoadedException when no project is loaded;
     * otherwise it checks write rights on the loaded project.
     */
    @Override
    protected void checkWriteRights()
            throws NotLoggedInException, NotLoadedException, StatementNotExecutedException, NoRightException {
        if (loadedProject == null) {
            throw new NotLoadedException();
        }

        checkWriteRights(loadedProject);
    }

    @Override
    protected void checkWriteRights(ProjectDataSet project)
            throws NotLoggedInException, StatementNotExecutedException, NoRightException {
        if (getLocalManager() == null) {
            throw new NotLoggedInException();
        }

        // A denied write right ends in NoRightException with the NOREAD type.
        if (!hasWriteRights(project.getProjectKey())) {
            throw new NoRightException(NoRightException.Rights.NOREAD);
        }
    }

    /**
     * Runs the base load, then hides the conflict button, since isCurrentProjectConflicted is
     * constant false here.
     */
    @Override
    public void loadProject(ProjectDataSet project, boolean displayInputMask)
            throws StatementNotExecutedException, NotLoggedInException, NoRightException, NotConnectedException, IOException {
        super.loadProject(project, displayInputMask);
        Footer.setConflictedButtonVisible(false);
    }

    /**
     * Deletes a project after checking edit rights. If it is the loaded project, it is unloaded
     * first so the controller is not left holding a deleted project.
     */
    @Override
    public void deleteProject(ProjectDataSet project)
            throws NotConnectedException, NotLoggedInException, StatementNotExecutedException, NoRightException {
        // isServerConnected is constant true in this class, so this check only matters if a
        // subclass overrides it.
        if (!isServerConnected()) {
            throw new NotConnectedException();
        }

        if (!hasEditRights(project.getProjectKey())) {
            throw new NoRightException(NoRightException.Rights.NOPROJECTOWNER);
        }

        // Uses equals on the loaded data set. The isProjectLoaded check guards the dereference of
        // loadedProject.
        if (isProjectLoaded && loadedProject.equals(project)) {
            unloadProject();
        }

        this.deleteProjectWithConnectedTables(project);
    }

    /**
     * Builds a new UserService instead of using the local manager's. The service's boolean result
     * selects the OK or fail message.
     */
    @Override
    public Message resetPassword(String username, String email)
            throws IOException {
        UserService userService = new UserService();

        boolean b = userService.resetPassword(username, email);
        if (b) {
            return getOkMessage();
        }

        return getFailMessage();

    }

    /**
     * No-op: no user data is buffered by this controller.
     */
    @Override
    public void bufferUserData(Set<Integer> userIds) {
    }
}
