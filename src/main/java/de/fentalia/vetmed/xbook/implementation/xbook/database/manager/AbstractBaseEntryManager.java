package de.fentalia.vetmed.xbook.implementation.xbook.database.manager;

import de.fentalia.vetmed.xbook.api.database.manager.BaseEntryManager;
import de.fentalia.vetmed.xbook.api.database.xResultSet;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataColumn;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.datatype.DataTableOld;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.EntryDisplay;
import de.fentalia.vetmed.xbook.api.datatype.EntryKey;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the managers of entry tables, the tables whose rows the user lists, opens and edits as
 * entries of a project. An entry manager owns the managers of the tables attached to its entries
 * (extended tables and cross links), which load and save together with it.
 *
 * @param <M> the type of the attached managers
 */
public abstract class AbstractBaseEntryManager<M extends AbstractSynchronisationManager> extends AbstractEntryManager
        implements BaseEntryManager {

    /**
     * The manager of the logged-in user.
     */
    protected final UserManager user;

    /**
     * The managers of the tables attached to the entries.
     */
    protected final ArrayList<M> managers;

    private boolean showInListing = true;

    @SafeVarargs
    public AbstractBaseEntryManager(String tableName, String localisedTableName, int dbNumber, Connection connection,
                                    String databaseName, UserManager user, M... managers) {
        // A null varargs array becomes an empty list. Arrays.asList gives a fixed-size view, which
        // the other constructor copies.
        this(tableName, localisedTableName, dbNumber, connection, databaseName, user,
                managers == null ? new ArrayList<M>() : Arrays.asList(managers));
    }

    public AbstractBaseEntryManager(String tableName, String localisedTableName, int dbNumber, Connection connection,
                                    String databaseName, UserManager user, List<M> managers) {
        super(tableName, localisedTableName, dbNumber, connection, databaseName);
        this.user = user;
        // The copy can grow. getManagers hands out this same list, so changes made through it show
        // up here.
        this.managers = new ArrayList<>(managers);
        // Entry rows are keyed by id plus database number. The same id can occur once per
        // database.
        dataColumns.add(ID);
        dataColumns.add(DATABASE_ID);
        primaryColumns.add(ID.getColumnName());
        primaryColumns.add(DATABASE_ID.getColumnName());
    }

    @Override
    public ArrayList<M> getManagers() {
        return managers;
    }

    public UserManager getUserManager() {
        return user;
    }

    /**
     * Whether the table is offered in the listing.
     */
    public boolean isShowInListing() {
        return showInListing;
    }

    public void setShowInListing(boolean showInListing) {
        this.showInListing = showInListing;
    }

    /**
     * The column naming the user who writes an entry, with the logged-in user as value; null if the
     * table records no user.
     */
    public DataColumn getUserInformation() throws StatementNotExecutedException {
        return null;
    }

    /**
     * The columns shown to tell entries apart when a local and a server version conflict.
     */
    public abstract ArrayList<ColumnType> getConflictDisplayColumns();

    /**
     * A short text naming the entry, e.g. for messages and overviews; html allows markup.
     */
    public abstract String toString(Key projectKey, Key entryKey, boolean html) throws StatementNotExecutedException;

    /**
     * Saves the entry: its row (a new entry gets the next free id of this database first), then
     * the rows of the attached tables. Everything written is marked as not synchronised.
     */
    @Override
    public void save(EntryDataSet data) throws StatementNotExecutedException {
        // A missing key, or an id of 0 or less, counts as a new entry.
        if (data.getEntryKey() == null || data.getEntryKey().getID() <= 0) {
            // The new id is one above the highest id of this database number, e.g. 41 gives 42.
            // Other databases do not affect it.
            data.setEntryKey(new Key(getNextFreeId(), dbId));
        }
        // The entry row is written before the attached tables, so they see the key set above.
        writeEntryRow(data, data.getEntryKey());
        for (M manager : managers) {
            // Only attached managers that are entry managers are saved here; all others are
            // skipped.
            if (manager instanceof AbstractEntryManager) {
                ((AbstractEntryManager) manager).save(data);
            }
        }
        notifyUpdate();
    }

    /**
     * Saves the values of the data set into each of the given entries: the columns of the entry
     * row that the data set holds, and the attached tables that it has rows for.
     */
    @Override
    public void save(EntryDataSet data, ArrayList<Key> list) throws StatementNotExecutedException {
        // Keys are used as given; none are assigned here, whatever their value.
        for (Key entryKey : list) {
            writeEntryRow(data, entryKey);
        }
        for (M manager : managers) {
            if (manager instanceof AbstractEntryManager) {
                ((AbstractEntryManager) manager).save(data, list);
            }
        }
        notifyUpdate();
    }

    private void writeEntryRow(EntryDataSet data, Key entryKey) throws StatementNotExecutedException {
        DataRow stored = new DataRow(tableName);
        // The puts below override any same columns from the data set. Key, project and sync values
        // therefore always come from the arguments.
        stored.putAll(data.getDataRowForTable(tableName));
        DataColumn userColumn = getUserInformation();
        if (userColumn != null) {
            stored.add(userColumn);
        }
        stored.put(ID, entryKey.getID());
        stored.put(DATABASE_ID, entryKey.getDBID());
        stored.put(PROJECT_ID, data.getProjectKey().getID());
        stored.put(PROJECT_DATABASE_ID, data.getProjectKey().getDBID());
        // Message number 1 marks the row as not synchronised. Synchronised rows carry 0, as the
        // filter in getNextUncommittedEntry shows.
        stored.put(MESSAGE_NUMBER, 1);
        stored.put(DELETED, "N");
        insertOrUpdateData(stored);
    }

    private int getNextFreeId() throws StatementNotExecutedException {
        String query = "SELECT MAX(" + ID + ") FROM " + databaseName + "." + tableName + " WHERE " + DATABASE_ID + "=" + dbId;
        try (xResultSet rs = executeSelect(query)) {
            // Without a row the first id is 1.
            return rs.next() ? rs.getInt(1) + 1 : 1;
        } catch (SQLException e) {
            throw new StatementNotExecutedException(query, e);
        }
    }

    /**
     * The not synchronised data of the next entry of the project: its own rows and those of the
     * attached tables with the same entry, or, if the entry table is synchronised, the rows of the
     * first attached table that is not. The entry key stays null if everything is synchronised.
     */
    public EntryDataSet getNextUncommittedEntry(DataSetOld project) throws StatementNotExecutedException, IOException {
        Key projectKey = project.getProjectKey();
        EntryDataSet data = new EntryDataSet(null, projectKey, databaseName, tableName);
        EntryKey key = new EntryKey(null, projectKey);
        // This call fills in the entry key of key, which is read below.
        DataTableOld own = getNextUncommitedEntry(key);
        if (!own.isEmpty()) {
            data.addDataTable(own);
            data.setEntryKey(key.getEntryKey());
            for (M manager : managers) {
                if (manager instanceof AbstractEntryManager) {
                    AbstractEntryManager entryManager = (AbstractEntryManager) manager;
                    // Only the attached rows of this entry that are not yet synchronised (message
                    // number not 0) are added.
                    data.addDataTable(entryManager.getEntry(entryManager.getEntryCondition(projectKey, key.getEntryKey(),
                            tableName) + " AND " + MESSAGE_NUMBER + "!=0"));
                }
            }
            return data;
        }
        // The entry row is synchronised. Only the first attached table with pending rows is
        // returned, so each call handles one table.
        for (M manager : managers) {
            if (manager instanceof AbstractEntryManager && manager.getNumberOfUncommittedEntries(projectKey) > 0) {
                data.addDataTable(((AbstractEntryManager) manager).getNextUncommitedEntry(key));
                data.setEntryKey(key.getEntryKey());
                return data;
            }
        }
        // Everything is synchronised: the data set has no tables and its entry key stays null.
        return data;
    }

    /**
     * The entries of the project that are not deleted, each with its short text.
     */
    public ArrayList<EntryDisplay> getEntryOverview(Key projectKey) throws StatementNotExecutedException {
        ArrayList<EntryDisplay> entries = new ArrayList<>();
        String query = "SELECT " + ID + ", " + DATABASE_ID + " FROM " + databaseName + "." + tableName
                + getProjectCondition(projectKey) + " AND " + DELETED + "='N' ORDER BY " + ID + ", " + DATABASE_ID;
        // Keys are collected first and the result set is closed before toString runs. toString can
        // run its own statements, as its StatementNotExecutedException shows.
        ArrayList<Key> keys = new ArrayList<>();
        try (xResultSet rs = executeSelect(query)) {
            while (rs.next()) {
                keys.add(new Key(rs.getInt(ID), rs.getInt(DATABASE_ID)));
            }
        } catch (SQLException e) {
            throw new StatementNotExecutedException(query, e);
        }
        for (Key key : keys) {
            String text = toString(projectKey, key, false);
            entries.add(new EntryDisplay(String.valueOf(key.getID()), String.valueOf(key.getDBID()),
                    text != null ? text : key.toString()));
        }
        return entries;
    }

    /**
     * Whether the entry exists in the project and is not deleted.
     */
    public boolean isEntryValid(Key projectKey, Key entryKey) throws StatementNotExecutedException {
        String query = "SELECT 1 FROM " + databaseName + "." + tableName + getEntryCondition(projectKey, entryKey, tableName)
                + " AND " + DELETED + "='N' LIMIT 1";
        try (xResultSet rs = executeSelect(query)) {
            return rs.next();
        } catch (SQLException e) {
            throw new StatementNotExecutedException(query, e);
        }
    }
}
