package de.fentalia.vetmed.xbook.api.exception;

/**
 * Thrown when a value cannot be removed because entries still use it.
 */
public class ValueInUseException extends Exception {

    public ValueInUseException(String message) {
        // Only the message describes the value; no reference to it is kept.
        super(message);
    }
}
