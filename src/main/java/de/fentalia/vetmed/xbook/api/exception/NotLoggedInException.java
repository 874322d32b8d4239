package de.fentalia.vetmed.xbook.api.exception;

/**
 * Thrown when an action needs a logged-in user, or when logging in failed; the error type tells
 * why.
 */
public class NotLoggedInException extends Exception {

    /**
     * Why the user is not logged in.
     */
    public enum ErrorType {
        /** No login has happened (yet). */
        NotLoggedIn,
        /** The server or database refused the credentials. */
        AccessDenied,
        /** The database behind the login has not been set up. */
        DBNotInitialized
    }

    private final ErrorType errorType;

    public NotLoggedInException() {
        // Without an argument, the reason is NotLoggedIn.
        this(ErrorType.NotLoggedIn);
    }

    public NotLoggedInException(ErrorType errorType) {
        // The message is the constant's name, so callers can read the reason from either the
        // message or getErrorType.
        super(String.valueOf(errorType));
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }
}
