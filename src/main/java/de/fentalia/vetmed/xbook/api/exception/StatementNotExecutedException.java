package de.fentalia.vetmed.xbook.api.exception;

import java.sql.SQLException;

/**
 * Thrown when a database statement or server request could not be executed.
 */
public class StatementNotExecutedException extends Exception {

    public StatementNotExecutedException(String message) {
        super(message);
    }

    public StatementNotExecutedException(String statement, SQLException cause) {
        // The statement becomes the message; the SQL error stays reachable through getCause.
        super(statement, cause);
    }
}
