package de.fentalia.vetmed.xbook.implementation.xbook.database.manager;

import de.fentalia.vetmed.xbook.api.database.manager.IStandardProjectColumnTypes;
import de.fentalia.vetmed.xbook.api.database.xResultSet;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Base of the manager of the project table of a book: the project's name and owner, plus the
 * columns the book adds.
 *
 * @param <M> the type of the managers of the tables attached to a project
 */
public abstract class AbstractProjectManager<M extends AbstractExtendedProjectEntryManager>
        extends AbstractBaseProjectEntryManager<M> implements IStandardProjectColumnTypes {

    /**
     * The manager of the logged-in user.
     */
    protected final UserManager user;

    @SafeVarargs
    public AbstractProjectManager(String tableName, String localisedTableName, int dbNumber, Connection connection,
                                  String databaseName, UserManager user, M... managers) {
        super(tableName, localisedTableName, dbNumber, connection, databaseName, managers);
        this.user = user;
        // The name and owner columns follow the system columns added by the base constructors.
        dataColumns.add(PROJECT_PROJECTNAME);
        dataColumns.add(PROJECT_PROJECTOWNER);
    }

    /**
     * The project row as stored; a project data set also gives the owner.
     */
    @Override
    protected DataRow getStoredRow(DataSetOld data, DataRow row) {
        DataRow stored = super.getStoredRow(data, row);
        // Only a project data set sets the owner. For other data sets the owner is whatever the
        // row itself holds.
        if (data instanceof ProjectDataSet) {
            stored.put(PROJECT_PROJECTOWNER, ((ProjectDataSet) data).getProjectOwnerId());
        }
        return stored;
    }

    /**
     * A project data set for a project row of a query, holding the project's name and owner.
     */
    protected ProjectDataSet getEmptyProject(final int id, final int dbNumber, final xResultSet rs) throws SQLException {
        // The key comes from the arguments, not from the result set. rs must already stand on the
        // project's row, of which only the name and owner are read.
        return new ProjectDataSet(new Key(id, dbNumber), databaseName, rs.getString(PROJECT_PROJECTNAME),
                rs.getInt(PROJECT_PROJECTOWNER), false);
    }
}
