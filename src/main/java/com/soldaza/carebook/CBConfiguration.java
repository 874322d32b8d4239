/*
 * Holds program-wide settings: setting keys and an image directory as static strings, plus an init
 * routine. That routine runs the shared configuration setup, installs an instance of this class,
 * sets the program version and picks the service server address by run mode. The web app address
 * is built from the server location and the extension kept in the base configuration.
 */
package com.soldaza.carebook;

import com.soldaza.xbook_spring.services.AbstractBaseService;

import de.fentalia.vetmed.xbook.api.AbstractConfiguration;
import de.fentalia.vetmed.xbook.implementation.XBookConfiguration;

/**
 * Global configuration
 */
public class CBConfiguration extends XBookConfiguration
{
    /* Settings */
    public static String SHOW_REMINDER_SCREEN_AT_START = "show_reminder_screen_at_start";
    /** Account of the query manager that updates the database, and its password. */
    public static String DB_UPDATE_USER = "db_update_user";
    public static String DB_UPDATE_PASSWORD = "db_update_password";
    /* Images */
    public static String IMAGES_CB_DIR = "/carebook/images/";
   
    /*
     * Init
     */
    
    public static void init()
    {
        // Setup Configuration
        XBookConfiguration.init();
        // These are assigned only after the base init, so that init cannot overwrite them.
        sharedUserTable = false;
        instance = new CBConfiguration();

        XBookConfiguration.PROGRAM_VERSION = "25.1";
        
        // If the mode is none of the three checked here, the server address keeps the value it
        // already had.
        if (XBookConfiguration.MODE == AbstractConfiguration.Mode.TEST)
        {
            // Set default test server
            AbstractBaseService.URL_SERVER = "https://www.conservation-server.example/carebook_test/";
        }
        else if (XBookConfiguration.MODE == AbstractConfiguration.Mode.RELEASE)
        {
            AbstractBaseService.URL_SERVER = "https://www.conservation-server.example/carebook/";
        }
        else if (XBookConfiguration.MODE == AbstractConfiguration.Mode.DEVELOPMENT)
        {
            AbstractBaseService.URL_SERVER = "http://localhost:8080/";
        }
    }
    
    @Override
    protected String getWebAppURLInstance()
    {
        return XBookConfiguration.serverLocation + "/webapp" + XBookConfiguration.EXTENSION + "/";
    }
}
