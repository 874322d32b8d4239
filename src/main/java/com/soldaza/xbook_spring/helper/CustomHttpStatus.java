package com.soldaza.xbook_spring.helper;

/**
 * HTTP status codes the server uses beyond the standard ones.
 */
public enum CustomHttpStatus {
    /**
     * The codes lie in the 4xx range and are not standard statuses, so they do not clash with
     * them.
     */
    WRONG_CREDENTIALS(460),
    USER_BANNED(461),
    NO_RIGHTS(462);

    private final int statusCode;

    CustomHttpStatus(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
