package de.fentalia.vetmed.xbook.api.exception;

/**
 * Thrown when entries cannot be read or written as requested, e.g. a code-table value that does
 * not exist.
 */
public class EntriesException extends Exception {

    /**
     * Only a message is kept; there is no constructor taking a cause.
     */
    public EntriesException(String message) {
        super(message);
    }
}
