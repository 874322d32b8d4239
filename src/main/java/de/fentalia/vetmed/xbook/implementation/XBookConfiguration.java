package de.fentalia.vetmed.xbook.implementation;

import de.fentalia.vetmed.xbook.api.AbstractConfiguration;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.implementation.xbook.controller.AbstractController;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.AbstractMainFrame;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Framework configuration: the program version, the run mode and the settings store
 * ({@link #configXBook}), a plain properties file that holds the framework settings (proxy, mode,
 * server location) and the per-book settings of each user.
 * <p>
 * The settings file is given by the system property {@value #CONFIG_FILE_PROPERTY}; without it,
 * {@code ~/.xbook/xbook.properties} is used. It is read once and written on every change.
 */
public class XBookConfiguration extends AbstractConfiguration {

    private static final Logger logger = LogManager.getLogger(XBookConfiguration.class);

    /**
     * System property holding the path of the settings file.
     */
    public static final String CONFIG_FILE_PROPERTY = "xbook.config";

    /**
     * System property that, when set, overrides the mode setting ({@value #MODE_KEY}).
     */
    public static final String MODE_PROPERTY = "xbook.mode";

    /* Setting keys */
    /** Run mode: DEVELOPMENT, TEST or RELEASE. */
    public static final String MODE_KEY = "mode";
    /** Whether HTTP requests go through a proxy. */
    public static final String USE_PROXY = "use_proxy";
    /** Host name of the proxy. */
    public static final String PROXY_HOST = "proxy_host";
    /** Port of the proxy. */
    public static final String PROXY_PORT = "proxy_port";
    /** Base address of the server that hosts the web application. */
    public static final String SERVER_LOCATION = "server_location";

    /**
     * Stored without a trailing slash: getWebAppURLInstance appends "/webapp" directly to it.
     */
    private static final String DEFAULT_SERVER_LOCATION = "http://localhost:8080";

    /**
     * The settings store.
     */
    public static final Settings configXBook = new Settings(getSettingsFile());

    /**
     * Version of the program; a book sets its own in its configuration's init.
     */
    public static String PROGRAM_VERSION = getPackageVersion();

    /**
     * Release status shown after the version (e.g. "beta"); empty for a final release.
     */
    public static String STATUS = "";

    /**
     * Suffix of the web application path of a book.
     */
    public static String EXTENSION = "";

    /**
     * Base address of the server that hosts the web application.
     */
    public static String serverLocation = DEFAULT_SERVER_LOCATION;

    /**
     * Whether the books of the framework share one user table.
     */
    public static boolean sharedUserTable = true;

    /**
     * The active configuration; a book replaces it with an instance of its own subclass so that its
     * overridden instance methods take effect.
     */
    protected static XBookConfiguration instance = new XBookConfiguration();

    /**
     * Reads the framework settings: the run mode (system property {@value #MODE_PROPERTY}, else
     * the setting {@value #MODE_KEY}, else DEVELOPMENT) and the server location.
     */
    public static void init() {
        // The settings store is already read by now, because the static fields are set up when the
        // class loads.
        MODE = readMode();
        serverLocation = configXBook.get(SERVER_LOCATION, DEFAULT_SERVER_LOCATION);
        logger.info("Configuration initialised (mode " + MODE + ", settings " + configXBook.getFile() + ")");
    }

    private static AbstractConfiguration.Mode readMode() {
        String value = System.getProperty(MODE_PROPERTY);
        // A blank property counts as unset, so "-Dxbook.mode=" does not force a mode and the
        // stored setting is used.
        if (value == null || value.isBlank()) {
            value = configXBook.get(MODE_KEY, AbstractConfiguration.Mode.DEVELOPMENT.name());
        }
        // Trimmed and upper-cased so " release " matches RELEASE; Locale.ROOT keeps the result
        // independent of the user's language settings.
        String name = value.trim().toUpperCase(Locale.ROOT);
        if (name.equals(AbstractConfiguration.Mode.DEVELOPMENT.name())) {
            return AbstractConfiguration.Mode.DEVELOPMENT;
        } else if (name.equals(AbstractConfiguration.Mode.TEST.name())) {
            return AbstractConfiguration.Mode.TEST;
        } else if (name.equals(AbstractConfiguration.Mode.RELEASE.name())) {
            return AbstractConfiguration.Mode.RELEASE;
        }
        // An unknown value does not stop the start; it falls back to DEVELOPMENT with a warning.
        logger.warn("Unknown mode '" + value + "', using DEVELOPMENT");
        return AbstractConfiguration.Mode.DEVELOPMENT;
    }

    public static String getProgramVersion() {
        return PROGRAM_VERSION;
    }

    /**
     * The address of the web application of the active configuration.
     */
    public static String getWebAppURL() {
        return instance.getWebAppURLInstance();
    }

    /**
     * The address of the web application; books with their own web application path override
     * this.
     */
    protected String getWebAppURLInstance() {
        return serverLocation + "/webapp" + EXTENSION + "/";
    }

    /**
     * Reads a boolean setting of the current book for the logged-in user. A setting never written
     * is false.
     *
     * @throws NotLoggedInException if no user is logged in
     */
    public static boolean getBookBoolean(String key) throws NotLoggedInException {
        // Missing, blank or non-boolean values all read as false.
        return configXBook.getBoolean(getBookKey(key), false);
    }

    /**
     * Writes a boolean setting of the current book for the logged-in user.
     *
     * @throws NotLoggedInException if no user is logged in
     */
    public static void setBookBoolean(String key, boolean value) throws NotLoggedInException {
        // Every call writes the whole settings file, so this is not for values that change often.
        configXBook.set(getBookKey(key), String.valueOf(value));
    }

    /**
     * Book settings are stored per book and user, as "book.userId.key".
     */
    private static String getBookKey(String key) throws NotLoggedInException {
        // Without a main frame or controller there is no user to file the setting under; that is
        // reported as not logged in.
        AbstractMainFrame<?> mainFrame = AbstractMainFrame.getMainFrame();
        if (mainFrame == null || mainFrame.getController() == null) {
            throw new NotLoggedInException(NotLoggedInException.ErrorType.AccessDenied);
        }
        AbstractController<?, ?> controller = mainFrame.getController();
        try {
            int userId = controller.getUserID();
            // Book "Carebook", user 12 and key "show_hints" give "carebook.12.show_hints". The
            // book name is lower-cased so its spelling does not split the settings, and each user
            // of each book keeps separate values.
            return controller.getBookName().toLowerCase(Locale.ROOT) + "." + userId + "." + key;
        } catch (StatementNotExecutedException e) {
            // A failing user lookup is turned into NotLoggedInException, so callers handle a
            // single exception type.
            throw new NotLoggedInException(NotLoggedInException.ErrorType.AccessDenied);
        }
    }

    /**
     * Runs once, when the class is loaded for configXBook, so the system property must be set
     * before the class is first used; a later change has no effect.
     */
    private static Path getSettingsFile() {
        String path = System.getProperty(CONFIG_FILE_PROPERTY);
        if (path != null && !path.isBlank()) {
            return Paths.get(path);
        }
        // For example, ~/.xbook/xbook.properties in the user's home directory; the folder is
        // created on the first save.
        return Paths.get(System.getProperty("user.home"), ".xbook", "xbook.properties");
    }

    private static String getPackageVersion() {
        // The Implementation-Version of the jar manifest; null when there is none, for example
        // when the program runs from a classes folder, which gives "".
        String version = XBookConfiguration.class.getPackage().getImplementationVersion();
        return version != null ? version : "";
    }

    /**
     * Database system of the local database.
     */
    public enum DatabaseMode {
        MYSQL
    }

    /**
     * Settings kept in a properties file: read once when created, written again after each change.
     */
    public static class Settings {

        private final Path file;
        private final Properties properties = new Properties();

        public Settings(Path file) {
            this.file = file;
            // A missing file gives empty settings, and set creates the file later. A read error is
            // only logged, so the program still starts.
            if (Files.isRegularFile(file)) {
                try (InputStream in = Files.newInputStream(file)) {
                    properties.load(in);
                } catch (IOException e) {
                    logger.error("Settings file " + file + " could not be read", e);
                }
            }
        }

        public Path getFile() {
            return file;
        }

        /**
         * The value of the setting, or the default if it is not set.
         */
        public synchronized String get(String key, String defaultValue) {
            // Synchronized with set, so a read waits while a change is stored and the file is
            // written.
            return properties.getProperty(key, defaultValue);
        }

        /**
         * The setting read as "true" or "false" (case ignored); any other or no value gives the
         * default.
         */
        public boolean getBoolean(String key, boolean defaultValue) {
            // Goes through get, so it shares get's locking.
            String value = get(key, null);
            if (value == null) {
                return defaultValue;
            }
            // " TRUE " reads as true; "yes" or "1" give the default and a warning.
            value = value.trim();
            if (value.equalsIgnoreCase("true")) {
                return true;
            } else if (value.equalsIgnoreCase("false")) {
                return false;
            }
            logger.warn("Setting " + key + " is not a boolean: " + value);
            return defaultValue;
        }

        /**
         * The setting read as an integer; a value that is not a number, or no value, gives the
         * default.
         */
        public int getInt(String key, int defaultValue) {
            String value = get(key, null);
            if (value == null) {
                return defaultValue;
            }
            try {
                // " 8080 " gives 8080; "8080.0" or a number beyond the int range gives the
                // default.
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                logger.warn("Setting " + key + " is not a number: " + value);
                return defaultValue;
            }
        }

        /**
         * Stores the setting and writes the file; a null value removes the setting.
         */
        public synchronized void set(String key, String value) {
            // Properties does not accept null values, so null means removal.
            if (value == null) {
                properties.remove(key);
            } else {
                properties.setProperty(key, value);
            }
            // A failed write is only logged; the change then lives in memory only and is lost when
            // the program ends.
            save();
        }

        private void save() {
            try {
                // Made absolute first, since a bare name like "xbook.properties" has no parent;
                // getParent is still null for a root path.
                Path parent = file.toAbsolutePath().getParent();
                if (parent != null) {
                    Files.createDirectories(parent);
                }
                // The file is truncated and written in full; store adds a comment line and a
                // timestamp line.
                try (OutputStream out = Files.newOutputStream(file)) {
                    properties.store(out, "xBook settings");
                }
            } catch (IOException e) {
                logger.error("Settings file " + file + " could not be written", e);
            }
        }
    }
}
