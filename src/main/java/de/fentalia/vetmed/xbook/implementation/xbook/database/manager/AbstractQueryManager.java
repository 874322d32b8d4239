package de.fentalia.vetmed.xbook.implementation.xbook.database.manager;

import de.fentalia.vetmed.xbook.api.database.manager.IBaseManager;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;

import java.util.List;

/**
 * The managers of a book for one logged-in user: created at login, it holds the user manager, the
 * managers of the book's tables and of the project and group rights. The controller reaches every
 * table through it.
 */
public abstract class AbstractQueryManager {

    /**
     * The manager of the logged-in user.
     */
    public abstract UserManager getUserManager();

    /**
     * The managers of the tables whose entries the user works with (entry and cross-link tables),
     * in the order the navigation and the listing offer them.
     */
    public abstract List<? extends IBaseManager> getSyncTables();

    /**
     * The manager of the book's main entry table.
     */
    public abstract AbstractInputUnitManager getAbstractInputUnitManager();

    /**
     * The manager of the users' rights on projects.
     */
    public abstract ProjectRightManager getProjectRightManager();

    /**
     * The manager of the groups and their rights.
     */
    public abstract GroupManager getGroupManager();

    /**
     * A query manager of the same book for the account that updates the database.
     */
    public abstract AbstractQueryManager createDBUpdateLocalManager() throws NotLoggedInException;

    /**
     * A separate query manager of the same book for other credentials.
     */
    public abstract AbstractQueryManager createNewManager(String userName, String password) throws NotLoggedInException;
}
