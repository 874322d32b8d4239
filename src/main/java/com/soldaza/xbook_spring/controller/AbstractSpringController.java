/*
 * Supplies a controller that works with one fixed, lazily built project instead of per-project
 * permissions. The starting screen loads that project through getCurrentProject, which creates it
 * on the first call and then reuses it. The local query manager is built from the inherited user
 * name and password. Every rights query here returns true and every rights check is empty, so
 * these overrides never raise NoRightException.
 */
package com.soldaza.xbook_spring.controller;

import com.soldaza.xbook_spring.manager.AbstractSpringQueryManager;
import com.soldaza.xbook_spring.services.AbstractBaseService;

import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;
import de.fentalia.vetmed.xbook.api.exception.NoRightException;
import de.fentalia.vetmed.xbook.api.exception.NotConnectedException;
import de.fentalia.vetmed.xbook.api.exception.NotLoadedException;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.implementation.xbook.export.AbstractExport;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractSpringController<T extends AbstractSpringQueryManager<?,?>,E extends AbstractExport> extends AbstractProjectSpringController<T,E> {
    
    private static final Logger logger = LogManager.getLogger(AbstractSpringController.class);
    /**
     * Null until getCurrentProject first succeeds; after that the same instance is returned on
     * every call.
     */
    private ProjectDataSet currentProject;
    /**
     * Key of the single project built in getCurrentProject; the Key parameters of the rights
     * methods below shadow this field and are not read.
     */
    private final Key projectKey = new Key(0,0);

    protected AbstractSpringController(E expo, String bookDatabaseVersion) {
        super(expo, bookDatabaseVersion);
    }

    /**
     * If building the project throws NotLoggedInException, the field stays null and the failure
     * surfaces as NotLoadedException, so the next call tries again.
     */
    @Override
    public ProjectDataSet getCurrentProject() throws NotLoadedException {
        if(currentProject==null)
			try {
				currentProject = new ProjectDataSet(projectKey, getDbName(), "GlobalProject", -1, false);
			} catch (NotLoggedInException e) {
				throw new NotLoadedException();
			}
		return currentProject;
    }

    /**
     * Loading failures are only logged, so they do not propagate to the caller of this method.
     */
    @Override
    protected void displayStartingScreen() {
        try {
			loadProject(getCurrentProject(), true);
		} catch (StatementNotExecutedException | NotLoggedInException | NoRightException | NotLoadedException | NotConnectedException | IOException e) {
			logger.error(e);
		}
    }

    /**
     * The userKey argument is ignored; the name always comes from the user service's current user.
     */
    @Override
	public String getDisplayName(int userKey) throws NotLoggedInException, StatementNotExecutedException {
		return getLocalManager().getUserService().getCurrentUser().getDisplayName();
	}

    /**
     * Replaces any existing queryManager, using the userName and password fields held by the
     * superclass.
     */
    @Override
    protected void createLocalManager() throws NotLoggedInException {
		queryManager = createLocalManager(userName, password);
		
	}

    /**
     * The cast requires findSingleColumn to return an ArrayList at runtime, or a
     * ClassCastException follows. An IOException is rethrown as StatementNotExecutedException
     * carrying only its message, without the original cause.
     */
    @Override
    public ArrayList<String> getInputUnitInformation(AbstractBaseService service, String column) throws NotLoggedInException, StatementNotExecutedException, NotLoadedException {
        try {
            return (ArrayList<String>) service.findSingleColumn(column);
        } catch (IOException e) {
            throw new StatementNotExecutedException(e.getMessage());
        }
    }

    /**
     * The six rights queries below all return true for any project key and never consult the query
     * manager.
     */
    @Override
    public boolean hasReadRights() throws NotLoggedInException, NotLoadedException, StatementNotExecutedException {
        return true;
    }

    @Override
    public boolean hasReadRights(Key projectKey) throws NotLoggedInException, StatementNotExecutedException {
        return true;
    }

    @Override
    public boolean hasWriteRights(boolean showWarningMessage) throws NotLoggedInException, NotLoadedException, StatementNotExecutedException {
        return true;
    }

    @Override
    public boolean hasWriteRights(Key projectKey) throws NotLoggedInException, StatementNotExecutedException {
        return true;
    }

    @Override
    public boolean hasEditRights() throws NotLoggedInException, NotLoadedException, StatementNotExecutedException {
        return true;
    }

    @Override
    public boolean hasEditRights(Key projectKey) throws NotLoggedInException, StatementNotExecutedException {
        return true;
    }

    @Override
    protected void checkReadRights() throws NotLoggedInException, NotLoadedException, StatementNotExecutedException,
            NoRightException {}

    @Override
    protected void checkReadRights(ProjectDataSet project)
            throws NotLoggedInException, StatementNotExecutedException, NoRightException {}

    @Override
    protected void checkReadRights(Key projectKey) throws NotLoggedInException, StatementNotExecutedException, NoRightException {}

    @Override
    protected void checkEditRights() throws NotLoggedInException, NotLoadedException, StatementNotExecutedException,
            NoRightException {}

    @Override
    protected void checkEditRights(ProjectDataSet project)
            throws NotLoggedInException, StatementNotExecutedException, NoRightException {}

    @Override
    protected void checkWriteRights() throws NotLoggedInException, NotLoadedException, StatementNotExecutedException,
            NoRightException {}

    @Override
    protected void checkWriteRights(ProjectDataSet project)
            throws NotLoggedInException, StatementNotExecutedException, NoRightException {}

}
