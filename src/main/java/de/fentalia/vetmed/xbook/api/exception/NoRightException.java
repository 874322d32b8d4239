package de.fentalia.vetmed.xbook.api.exception;

/**
 * Thrown when the logged-in user lacks the right needed for an action on the loaded project.
 */
public class NoRightException extends Exception {

    /**
     * The right that is missing.
     */
    public enum Rights {
        NOREAD, NOPROJECTOWNER
    }

    public NoRightException(Rights right) {
        // The message is the enum constant's name, or "null" for a null right.
        super(String.valueOf(right));
    }
}
