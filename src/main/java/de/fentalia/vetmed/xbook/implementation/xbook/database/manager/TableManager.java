package de.fentalia.vetmed.xbook.implementation.xbook.database.manager;

import de.fentalia.vetmed.xbook.api.database.manager.IStandardColumnTypes;
import de.fentalia.vetmed.xbook.api.database.xResultSet;
import de.fentalia.vetmed.xbook.api.helper.ColumnHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

/**
 * Base of all managers of tables in the local database. It holds the connection and the name of
 * the database and runs the statements of its subclasses. The connection may be null when the book
 * keeps its data on a server; the managers then only describe their tables, and every statement
 * fails with an SQLException.
 */
public abstract class TableManager implements IStandardColumnTypes {

    /**
     * Connection to the local database, or null if there is none.
     */
    protected final Connection connection;

    /**
     * Name of the local database.
     */
    protected final String databaseName;

    public TableManager(Connection connection, String databaseName) {
        this.connection = connection;
        this.databaseName = databaseName;
    }


    /**
     * Runs a query. Closing the returned result set also closes its statement.
     *
     * @throws SQLException if the query fails or there is no local database
     */
    protected xResultSet executeSelect(String query) throws SQLException {
        Statement statement = getConnection().createStatement();
        try {
            ResultSet resultSet = statement.executeQuery(query);
            // The caller only gets the result set, so it must be able to close the statement;
            // closeOnCompletion makes closing the result set do that.
            statement.closeOnCompletion();
            return new xResultSet(resultSet);
        } catch (SQLException e) {
            // On failure no result set reaches the caller, so nothing else would close this
            // statement.
            statement.close();
            throw e;
        }
    }

    /**
     * Runs an INSERT, UPDATE or DELETE statement whose "?" placeholders are filled, in order, with
     * the given values.
     *
     * @return the number of rows changed
     * @throws SQLException if the statement fails or there is no local database
     */
    protected int executeUpdate(String statement, List<String> values) throws SQLException {
        try (PreparedStatement prepared = getConnection().prepareStatement(statement)) {
            for (int i = 0; i < values.size(); i++) {
                // JDBC parameters count from 1. Values must match the placeholders in number, and
                // every value is bound as a string.
                prepared.setString(i + 1, values.get(i));
            }
            return prepared.executeUpdate();
        }
    }

    private Connection getConnection() throws SQLException {
        // Checked here so that a book without a local database gets an SQLException naming the
        // database rather than a NullPointerException.
        if (connection == null) {
            throw new SQLException("No local database connection (" + databaseName + ")");
        }
        return connection;
    }

    /**
     * The plain column name of a possibly qualified name, quoted for MySQL: "finding.Date" gives
     * "`Date`".
     */
    protected static String quoteColumn(String columnName) {
        // A backtick inside the name is doubled so that it stays part of the identifier, e.g.
        // "a`b" gives "`a``b`".
        return "`" + ColumnHelper.removeDatabaseName(columnName).replace("`", "``") + "`";
    }
}
