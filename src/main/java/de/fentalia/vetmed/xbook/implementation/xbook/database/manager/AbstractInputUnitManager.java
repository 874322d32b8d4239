package de.fentalia.vetmed.xbook.implementation.xbook.database.manager;

import de.fentalia.vetmed.xbook.api.database.manager.IStandardInputUnitColumnTypes;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataColumn;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the manager of the input unit table ("inputunit"), the main entry table of a book. Its
 * entries record the user who entered them.
 *
 * @param <M> the type of the attached managers
 */
public abstract class AbstractInputUnitManager<M extends AbstractSynchronisationManager> extends AbstractBaseEntryManager<M>
        implements IStandardInputUnitColumnTypes {

    /**
     * Every subclass writes to this one table; only the localised name varies.
     */
    private static final String TABLE_NAME = "inputunit";

    /**
     * The manager of the languages, for the language-dependent code tables of the input unit.
     */
    protected final LanguageManager language;

    @SafeVarargs
    public AbstractInputUnitManager(String localisedTableName, int dbNumber, Connection connection, String databaseName,
                                    UserManager user, LanguageManager language, M... managers) {
        super(TABLE_NAME, localisedTableName, dbNumber, connection, databaseName, user, managers);
        this.language = language;
        // Added after the base constructor, so the user column follows the columns added there.
        dataColumns.add(USER_ID_INPUTUNIT);
    }

    /**
     * The user column of the input unit with the logged-in user as value.
     */
    @Override
    public DataColumn getUserInformation() throws StatementNotExecutedException {
        // The id is read at each call, so it follows the user logged in at that moment.
        return new DataColumn(user.getCurrentUserId(), USER_ID_INPUTUNIT);
    }

    /**
     * Columns that are compared as a whole when an entry conflicts, beyond its ordinary columns
     * (e.g. the two halves of a key pointing to another entry). None here.
     */
    protected List<ColumnType> getSepcialColumnsForConflict() {
        // A fresh list on every call, so callers may add to it.
        return new ArrayList<>();
    }
}
