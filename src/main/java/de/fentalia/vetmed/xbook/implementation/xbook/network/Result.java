package de.fentalia.vetmed.xbook.implementation.xbook.network;

import de.fentalia.vetmed.xbook.api.network.Serialisable;

/**
 * Outcome of a request: a success flag and a code, where 0 means no error and any other value
 * names the error that occurred.
 */
public class Result implements Serialisable {

    private static final long serialVersionUID = 1L;

    private final boolean successful;
    private final int code;

    /**
     * Flag and code are stored independently. Nothing here ties a failure to a non-zero code.
     */
    public Result(boolean successful, int code) {
        this.successful = successful;
        this.code = code;
    }

    public boolean wasSuccessful() {
        return successful;
    }

    public int getErrorCode() {
        return code;
    }

    @Override
    public String toString() {
        // For example, a failed result with code 3 prints "failure (3)".
        return (wasSuccessful() ? "success" : "failure") + " (" + code + ")";
    }
}
