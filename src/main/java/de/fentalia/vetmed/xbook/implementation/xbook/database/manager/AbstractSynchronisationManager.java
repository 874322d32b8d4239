package de.fentalia.vetmed.xbook.implementation.xbook.database.manager;

import de.fentalia.vetmed.xbook.api.database.manager.IBaseManager;
import de.fentalia.vetmed.xbook.api.database.manager.ISynchronisationManager;
import de.fentalia.vetmed.xbook.api.database.xResultSet;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnTypeList;
import de.fentalia.vetmed.xbook.api.datatype.DataColumn;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataTableOld;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.api.helper.ColumnHelper;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


/**
 * Base of the managers of tables whose rows belong to a project and are synchronised with the
 * server. It describes the table (name, localised name, columns, primary columns) and writes and
 * reads its rows in the local database. Every such table has the project key, the synchronisation
 * state (message number and status; a message number other than 0 marks a row not yet
 * synchronised) and the deleted flag ('Y'/'N').
 */
public abstract class AbstractSynchronisationManager extends TableManager implements ISynchronisationManager, IBaseManager {

    /**
     * Name of the table in the database.
     */
    public final String tableName;

    /**
     * Name of the table as shown to the user.
     */
    public final String localisedTableName;

    /**
     * Number of the database the rows written here belong to.
     */
    public final int dbId;

    /**
     * The columns of the table, in the order the input masks and exports use them.
     */
    protected final ColumnTypeList dataColumns = new ColumnTypeList();

    /**
     * Names of the columns that together identify a row.
     */
    protected final ArrayList<String> primaryColumns = new ArrayList<>();

    /**
     * A copy-on-write list lets listeners be added while notifyUpdate walks the list, even from
     * another thread or from a listener, without a ConcurrentModificationException. A listener
     * added during a run is called from the next run on.
     */
    private final List<Runnable> updateListeners = new CopyOnWriteArrayList<>();

    public AbstractSynchronisationManager(String tableName, String localisedTableName, int dbId, Connection connection,
                                          String databaseName) {
        super(connection, databaseName);
        this.tableName = tableName;
        this.localisedTableName = localisedTableName;
        this.dbId = dbId;
        // Every table starts with the project key and the synchronisation columns; subclass
        // columns come after them.
        dataColumns.add(PROJECT_ID);
        dataColumns.add(PROJECT_DATABASE_ID);
        dataColumns.add(MESSAGE_NUMBER);
        dataColumns.add(STATUS);
        dataColumns.add(DELETED);
        // The project key leads the primary columns, so the row order used for synchronisation
        // groups rows by project first.
        primaryColumns.add(PROJECT_ID.getColumnName());
        primaryColumns.add(PROJECT_DATABASE_ID.getColumnName());
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public String getLocalisedTableName() {
        return localisedTableName;
    }

    @Override
    public ColumnTypeList getDataColumns() {
        return dataColumns;
    }

    /**
     * The managers of the tables attached to this one; none unless a subclass attaches some.
     */
    @Override
    public List<? extends ISynchronisationManager> getManagers() {
        // A fresh empty list on every call.
        return new ArrayList<>();
    }

    /**
     * The localised table name, so that managers can be listed directly in selection boxes.
     */
    @Override
    public String toString() {
        return localisedTableName;
    }

    /**
     * Registers an action that runs whenever the rows of this table were changed.
     */
    public void addUpdateListener(Runnable listener) {
        updateListeners.add(listener);
    }

    /**
     * Tells the registered listeners that the rows of this table were changed.
     */
    protected void notifyUpdate() {
        // Listeners run on the calling thread in the order they were added. If one throws, the
        // rest are skipped and the exception reaches the caller after the rows were already
        // written.
        for (Runnable listener : updateListeners) {
            listener.run();
        }
    }

    /**
     * Marks the rows of this table that match the condition (a text starting with " WHERE ") as
     * deleted and not synchronised.
     */
    protected void markDeleted(String condition) throws StatementNotExecutedException {
        // The condition is appended as it stands, and an empty one would mark every row of the
        // table deleted. Message number 1 makes the deletion part of the next synchronisation.
        String statement = "UPDATE " + databaseName + "." + tableName + " SET " + DELETED + "='Y', " + MESSAGE_NUMBER + "=1"
                + condition;
        try {
            executeUpdate(statement, new ArrayList<>());
        } catch (SQLException e) {
            throw new StatementNotExecutedException(statement, e);
        }
    }

    /**
     * Inserts the row into this table.
     */
    protected void insertData(DataRow row) throws StatementNotExecutedException {
        insertData(row, databaseName + "." + tableName);
    }

    /**
     * Inserts the row into the given table ("database.table" or "table"). Each column of the row
     * is written under its plain name.
     */
    protected void insertData(DataRow row, String table) throws StatementNotExecutedException {
        writeRow(row, table, false);
    }

    /**
     * Inserts the row into this table or, if a row with the same key exists, overwrites that row's
     * values with those of the given row.
     */
    protected void insertOrUpdateData(DataRow row) throws StatementNotExecutedException {
        writeRow(row, databaseName + "." + tableName, true);
    }

    private void writeRow(DataRow row, String table, boolean update) throws StatementNotExecutedException {
        StringBuilder columns = new StringBuilder();
        StringBuilder placeholders = new StringBuilder();
        StringBuilder updates = new StringBuilder();
        ArrayList<String> values = new ArrayList<>();
        ArrayList<String> written = new ArrayList<>();
        for (DataColumn column : row.iterator()) {
            // The qualification that getEntry puts on every column is removed, so rows read there
            // can be written back under their plain names.
            String name = ColumnHelper.removeDatabaseName(column.getColumnName());
            // A column given both qualified and plain is written once, with the later value.
            int index = written.indexOf(name);
            if (index >= 0) {
                values.set(index, column.getValue());
                continue;
            }
            written.add(name);
            // Each value stays at the same index as its name in written, which is also the order
            // of the placeholders.
            values.add(column.getValue());
            if (columns.length() > 0) {
                columns.append(", ");
                placeholders.append(", ");
                updates.append(", ");
            }
            columns.append(quoteColumn(name));
            placeholders.append("?");
            // VALUES(col) refers to the value the insert tried to write. On a key clash only the
            // columns of the row are overwritten, and other columns keep their stored values.
            updates.append(quoteColumn(name)).append("=VALUES(").append(quoteColumn(name)).append(")");
        }
        // A row with no columns writes nothing, so no INSERT with an empty column list is sent.
        if (written.isEmpty()) {
            return;
        }
        String statement = "INSERT INTO " + table + " (" + columns + ") VALUES (" + placeholders + ")";
        if (update) {
            // This takes effect only where the row clashes with a primary or unique key of the
            // table; otherwise the row is inserted as new.
            statement += " ON DUPLICATE KEY UPDATE " + updates;
        }
        try {
            executeUpdate(statement, values);
        } catch (SQLException e) {
            throw new StatementNotExecutedException(statement, e);
        }
    }

    /**
     * Reads the rows of this table that match the condition (a text starting with " WHERE ", or
     * empty for all rows). Each value is stored under the qualified name "table.Column".
     */
    protected DataTableOld getEntry(String condition) throws StatementNotExecutedException {
        // The condition is appended as it stands; an empty one reads the whole table.
        String query = "SELECT * FROM " + databaseName + "." + tableName + condition;
        DataTableOld table = new DataTableOld(tableName);
        try (xResultSet rs = executeSelect(query)) {
            ResultSetMetaData meta = rs.getMetaData();
            while (rs.next()) {
                DataRow row = new DataRow(tableName);
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    // Every value is read as text under "table.Column", and SQL NULL stays null.
                    row.put(tableName + "." + meta.getColumnLabel(i), rs.getString(i));
                }
                table.add(row);
            }
        } catch (SQLException e) {
            throw new StatementNotExecutedException(query, e);
        }
        return table;
    }

    /**
     * The condition selecting the rows of the given project, e.g.
     * " WHERE ProjectID=3 AND ProjectDatabaseNumber=0".
     */
    protected String getProjectCondition(Key projectKey) {
        // Starts with " WHERE " so that other conditions can be added with " AND ".
        return " WHERE " + PROJECT_ID + "=" + projectKey.getID() + " AND " + PROJECT_DATABASE_ID + "=" + projectKey.getDBID();
    }

    /**
     * The number of rows of the project that are not synchronised yet.
     */
    public int getNumberOfUncommittedEntries(Key projectKey) throws StatementNotExecutedException {
        String query = "SELECT COUNT(*) FROM " + databaseName + "." + tableName + getProjectCondition(projectKey)
                + " AND " + MESSAGE_NUMBER + "!=0";
        try (xResultSet rs = executeSelect(query)) {
            // COUNT(*) always yields one row; the 0 only covers an empty result.
            return rs.next() ? rs.getInt(1) : 0;
        } catch (SQLException e) {
            throw new StatementNotExecutedException(query, e);
        }
    }

    /**
     * The next row of the project that is not synchronised yet, as a table with that one row; the
     * table is empty if every row is synchronised.
     */
    public DataTableOld getNextUncommitedEntry(Key projectKey) throws StatementNotExecutedException, IOException {
        // Ordering by the primary columns before LIMIT 1 makes the choice stable: the
        // unsynchronised row with the lowest key comes first.
        return getEntry(getProjectCondition(projectKey) + " AND " + MESSAGE_NUMBER + "!=0" + getPrimaryOrder() + " LIMIT 1");
    }

    /**
     * " ORDER BY" the primary columns, or an empty text if there are none.
     */
    protected String getPrimaryOrder() {
        if (primaryColumns.isEmpty()) {
            return "";
        }
        StringBuilder order = new StringBuilder(" ORDER BY ");
        for (int i = 0; i < primaryColumns.size(); i++) {
            if (i > 0) {
                order.append(", ");
            }
            order.append(quoteColumn(primaryColumns.get(i)));
        }
        return order.toString();
    }

    /**
     * Whether the column is one of the key or synchronisation columns every table has.
     */
    protected static boolean isSystemColumn(ColumnType column) {
        // ID and DATABASE_ID count as system columns even where they hold the key of an owning
        // entry, so getEntryData never exports them.
        return column.equals(ID) || column.equals(DATABASE_ID) || column.equals(PROJECT_ID)
                || column.equals(PROJECT_DATABASE_ID) || column.equals(MESSAGE_NUMBER) || column.equals(STATUS)
                || column.equals(DELETED);
    }
}
