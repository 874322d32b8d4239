package de.fentalia.vetmed.xbook.api.exception;

/**
 * Thrown when an action needs a connection to the server and there is none.
 */
public class NotConnectedException extends Exception {

    public NotConnectedException() {
        // Carries no message; the type alone tells the caller what is missing.
        super();
    }
}
