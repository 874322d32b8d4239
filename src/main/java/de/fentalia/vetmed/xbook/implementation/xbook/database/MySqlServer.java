package de.fentalia.vetmed.xbook.implementation.xbook.database;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Access to MySQL servers: makes the MySQL JDBC driver known to the DriverManager before a
 * connection is opened.
 */
public final class MySqlServer {

    private static final Logger logger = LogManager.getLogger(MySqlServer.class);

    /**
     * Class name of the MySQL JDBC driver.
     */
    public static final String DRIVER_CLASS = "com.mysql.cj.jdbc.Driver";

    /**
     * Guarded by the synchronized init. It is set only after the driver class has loaded, so a
     * failed load leaves it false.
     */
    private static boolean initialised = false;

    private MySqlServer() {
    }

    /**
     * Registers the MySQL JDBC driver. Only the first call loads the driver; later calls return at
     * once.
     *
     * @throws IllegalStateException if the driver is not on the class path
     */
    public static synchronized void init() {
        if (initialised) {
            return;
        }
        try {
            // Loading the class runs the driver's static registration with the DriverManager.
            Class.forName(DRIVER_CLASS);
            // If the class is not found, this line is never reached, so the next call tries to
            // load the driver again.
            initialised = true;
            logger.debug("MySQL driver registered");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("MySQL JDBC driver " + DRIVER_CLASS + " not found", e);
        }
    }
}
