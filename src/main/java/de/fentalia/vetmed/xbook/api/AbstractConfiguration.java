package de.fentalia.vetmed.xbook.api;

/**
 * Base of the program configuration: holds the mode the program runs in.
 */
public abstract class AbstractConfiguration {

    /**
     * The mode the program runs in; decides e.g. which server is used and whether development
     * warnings are logged.
     */
    public enum Mode {
        /**
         * valueOf expects these names exactly, so a mode read from text must be written e.g.
         * "TEST".
         */
        DEVELOPMENT, TEST, RELEASE
    }

    /**
     * The current mode; DEVELOPMENT until the configuration is initialised.
     */
    public static Mode MODE = Mode.DEVELOPMENT;
}
