package de.fentalia.vetmed.xbook.api.exception;

/**
 * Thrown when an action needs a loaded project and none is loaded.
 */
public class NotLoadedException extends Exception {

    public NotLoadedException() {
        // Carries no message; the type alone tells the caller what is missing.
        super();
    }
}
