package de.fentalia.vetmed.xbook.api.datatype;

import de.fentalia.vetmed.xbook.api.database.manager.IStandardProjectColumnTypes;

/**
 * The data of one project: the rows of the "project" table and of tables attached to it, the
 * project key and the id of the project owner. Two project data sets are equal when their keys
 * are.
 */
public class ProjectDataSet extends DataSetOld {

    /** Name of the table that holds the project row. */
    private static final String PROJECT_TABLE = "project";

    private int projectOwnerId;
    private final boolean conflicted;

    /**
     * @param conflicted whether the project has unresolved synchronisation conflicts
     */
    public ProjectDataSet(Key projectKey, String databaseName, String projectName, int projectOwnerId,
                          boolean conflicted) {
        // The base table is always "project", whatever the caller passes as project name.
        super(projectKey, databaseName, PROJECT_TABLE);
        this.projectOwnerId = projectOwnerId;
        this.conflicted = conflicted;
        // The constructor creates the project row, so a new data set always holds one "project"
        // table with one row.
        getProjectRow().put(IStandardProjectColumnTypes.PROJECT_PROJECTNAME, projectName);
    }

    /**
     * The row of the "project" table, created if missing.
     */
    public DataRow getProjectRow() {
        return getDataRowForTable(PROJECT_TABLE);
    }

    public String getProjectName() {
        return getProjectRow().get(IStandardProjectColumnTypes.PROJECT_PROJECTNAME);
    }

    public int getProjectId() {
        // Needs a project key; with a null key this and getProjectDatabaseId throw.
        return projectKey.getID();
    }

    public int getProjectDatabaseId() {
        return projectKey.getDBID();
    }

    public int getProjectOwnerId() {
        return projectOwnerId;
    }

    public void setProjectOwnerId(int projectOwnerId) {
        this.projectOwnerId = projectOwnerId;
    }

    public boolean isConflicted() {
        return conflicted;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProjectDataSet)) {
            return false;
        }
        ProjectDataSet other = (ProjectDataSet) o;
        // A data set without a project key is equal only to itself, not to another one without a
        // key.
        return projectKey != null && projectKey.equals(other.projectKey);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal keys give equal hashes, and sets without a key all hash to 0.
        return projectKey == null ? 0 : projectKey.hashCode();
    }

    /**
     * The project name.
     */
    @Override
    public String toString() {
        // Reads the current project row, so a name put there later is shown; a missing name gives
        // null.
        return getProjectName();
    }
}
