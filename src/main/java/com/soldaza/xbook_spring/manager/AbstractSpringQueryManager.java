package com.soldaza.xbook_spring.manager;

import com.soldaza.xbook_spring.services.AbstractBaseService;
import com.soldaza.xbook_spring.services.GroupRightsService;
import com.soldaza.xbook_spring.services.GroupService;
import com.soldaza.xbook_spring.services.GroupUserService;
import com.soldaza.xbook_spring.services.ProjectRightGroupService;
import com.soldaza.xbook_spring.services.ProjectRightService;
import com.soldaza.xbook_spring.services.ProjectService;
import com.soldaza.xbook_spring.services.UserService;

import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractCodeTableManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractInputUnitManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractProjectManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractQueryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractSynchronisationManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.LanguageManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.UserManager;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Query manager of a book whose data lives on the Spring server. The managers describe the tables
 * and columns of the input masks; reading and writing goes through the services, one per table.
 * There is no local database: the connection and the database name stay null and are only handed
 * on to the managers. The subclass creates the book's managers and services and registers them in
 * syncTables, managerMapping and services; this class creates the user, group and rights services,
 * which send the credentials with their requests. The credentials are checked by
 * {@link UserService#login}, which the controller calls right after creating the manager.
 *
 * @param <P> the project manager of the book
 * @param <I> the input unit (main entry) manager of the book
 */
public abstract class AbstractSpringQueryManager<P extends AbstractProjectManager, I extends AbstractInputUnitManager>
        extends AbstractQueryManager {

    protected P projectManager;
    protected I inputUnitManager;
    protected Connection conn;
    protected String dbName;
    protected UserManager userManager;
    protected LanguageManager languageManager;
    protected AbstractCodeTableManager codeTableManager;
    /**
     * The entry and cross-link managers whose tables the navigation offers.
     */
    protected ArrayList<AbstractSynchronisationManager> syncTables = new ArrayList<>();
    /**
     * Managers by table name.
     */
    protected HashMap<String, AbstractSynchronisationManager> managerMapping = new HashMap<>();
    /**
     * The services of the book's tables; the controller finds a table's service here by name.
     */
    protected ArrayList<AbstractBaseService> services = new ArrayList<>();

    /**
     * These are final and built in this constructor, so they exist before any subclass constructor
     * code runs.
     */
    private final UserService userService;
    private final GroupService groupService;
    private final GroupUserService groupUserService;
    private final GroupRightsService groupRightsService;
    private final ProjectRightService projectRightService;
    private final ProjectRightGroupService projectRightGroupService;

    protected AbstractSpringQueryManager(String userName, String password) throws NotLoggedInException {
        // conn and dbName are never assigned in this class, so these managers receive null for
        // both unless a subclass sets them first. Subclass fields are assigned only after this
        // constructor.
        this.userManager = new UserManager(conn, dbName);
        this.languageManager = new LanguageManager(conn, dbName);

        this.userService = new UserService();
        this.groupService = new GroupService();
        this.groupUserService = new GroupUserService();
        this.groupRightsService = new GroupRightsService();
        this.projectRightService = new ProjectRightService();
        this.projectRightGroupService = new ProjectRightGroupService();
        // Only these six services get credentials here. The book's own services in the services
        // list are not touched.
        for (AbstractBaseService<?> service : new AbstractBaseService<?>[]{userService, groupService, groupUserService,
                groupRightsService, projectRightService, projectRightGroupService}) {
            // The credentials are only stored, not checked. A wrong password first shows when
            // UserService.login runs, and this constructor never throws NotLoggedInException
            // itself.
            service.setCredentials(userName, password);
        }
    }

    /**
     * Returns the list itself, not a copy, so changes by a caller show up here.
     */
    public ArrayList<AbstractBaseService> getServices() {
        return services;
    }

    /**
     * The manager of the given table, or null if the book has none.
     */
    public AbstractSynchronisationManager getManagerForName(String tableName) {
        // The lookup uses the exact, case-sensitive table name under which the subclass registered
        // the manager.
        return managerMapping.get(tableName);
    }

    @Override
    public UserManager getUserManager() {
        return userManager;
    }

    @Override
    public ArrayList<AbstractSynchronisationManager> getSyncTables() {
        return syncTables;
    }

    public I getAbstractInputUnitManager() {
        return inputUnitManager;
    }

    public UserService getUserService() {
        return userService;
    }

    public GroupService getGroupService() {
        return groupService;
    }

    public GroupUserService getGroupUserService() {
        return groupUserService;
    }

    public GroupRightsService getGroupRightsService() {
        return groupRightsService;
    }

    public ProjectRightService getProjectRightService() {
        return projectRightService;
    }

    public ProjectRightGroupService getProjectRightGroupService() {
        return projectRightGroupService;
    }

    /**
     * The service of the book's project table.
     */
    public abstract ProjectService getProjectService();
}
