package de.fentalia.vetmed.xbook.api.exception;

/**
 * Thrown when an action is not allowed in the current mode of the input mask.
 */
public class WrongModeException extends Exception {

    public WrongModeException(String message) {
        // Only the message names the mode; no mode object is kept.
        super(message);
    }
}
