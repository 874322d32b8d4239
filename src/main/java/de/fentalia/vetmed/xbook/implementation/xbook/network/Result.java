package de.fentalia.vetmed.xbook.implementation.xbook.network;

import de.fentalia.vetmed.xbook.api.network.Serialisable;

/**
 * Outcome of a request: a success flag and a code, where 0 means no error and any other value
 * names the error that occurred.
 */
public class Result implements Serialisable {

    private static final long serialVersionUID = 1L;

    /** Code of a result without error. */
    private static final int NO_ERROR = 0;

    private final boolean successful;
    private final int code;

    public Result(boolean successful, int code) {
        this.successful = successful;
        this.code = code;
    }

    /**
     * A result counts as successful only when its flag is set and it carries no error code.
     */
    public boolean wasSuccessful() {
        return successful && code == NO_ERROR;
    }

    public int getErrorCode() {
        return code;
    }

    @Override
    public String toString() {
        return (wasSuccessful() ? "success" : "failure") + " (" + code + ")";
    }
}
