package de.fentalia.vetmed.xbook.api.controller;

import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;

import java.util.ArrayList;

/**
 * A controller that works on the global (server) database, where the projects of the logged-in
 * user are kept.
 */
public interface IGlobalDatabaseController {

    /**
     * @return the projects the logged-in user may read
     */
    ArrayList<ProjectDataSet> getProjects() throws NotLoggedInException, StatementNotExecutedException;

    /**
     * @return whether the server can be reached
     */
    boolean isServerConnected();
}
