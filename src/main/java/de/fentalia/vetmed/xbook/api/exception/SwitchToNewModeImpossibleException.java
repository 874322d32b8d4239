package de.fentalia.vetmed.xbook.api.exception;

/**
 * Thrown when the input mask cannot switch to another mode, e.g. while unsaved changes exist.
 */
public class SwitchToNewModeImpossibleException extends Exception {

    public SwitchToNewModeImpossibleException() {
        // Carries no message; a reason can only be given through the other constructor.
        super();
    }

    public SwitchToNewModeImpossibleException(String message) {
        super(message);
    }
}
