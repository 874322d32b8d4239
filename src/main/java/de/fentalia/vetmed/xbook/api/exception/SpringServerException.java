package de.fentalia.vetmed.xbook.api.exception;

/**
 * Unchecked wrapper for a failed request to the server.
 */
public class SpringServerException extends RuntimeException {

    /**
     * Unchecked, so it passes through methods that declare no server exceptions.
     */
    public SpringServerException(String message) {
        super(message);
    }
}
