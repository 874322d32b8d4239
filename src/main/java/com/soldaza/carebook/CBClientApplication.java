/*
 * Starts the client: main only constructs the application, and the constructor passes the
 * arguments to the base start class with the MySQL database mode and a false flag. The overridden
 * hooks plug in this program's parts: a splash screen, color and localization setup, the global
 * configuration, the database name and a controller for a given database name. When and in what
 * order the hooks run is decided by the base class.
 */
package com.soldaza.carebook;

import com.soldaza.carebook.controller.CBController;
import com.soldaza.carebook.gui.CBSplashScreen;
import com.soldaza.carebook.gui.stylesheet.CBColors;

import de.fentalia.vetmed.xbook.api.AbstractConfiguration;
import de.fentalia.vetmed.xbook.api.gui.AbstractSplashScreen;
import de.fentalia.vetmed.xbook.implementation.XBookConfiguration;
import de.fentalia.vetmed.xbook.implementation.xbook.AbstractStart;
import de.fentalia.vetmed.xbook.implementation.xbook.controller.AbstractController;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Carebook
 */
public class CBClientApplication extends AbstractStart
{
    private static final Logger logger = LogManager.getLogger(CBClientApplication.class);

    public static void main(String[] args)
    {
        new CBClientApplication(args);
    }

    public CBClientApplication(String[] args)
    {
        super(args, XBookConfiguration.DatabaseMode.MYSQL, false);
    }

    @Override
    protected AbstractSplashScreen getSplashScreen()
    {
        return new CBSplashScreen(false);
    }

    @Override
    protected void initColors()
    {
        CBColors.init();
    }

    @Override
    protected void initLoc()
    {
        CBLoc.init();
    }
    
    @Override
    protected String getDatabaseName()
    {
        if (XBookConfiguration.MODE == AbstractConfiguration.Mode.RELEASE)
            return "carebook";
        else
            return "carebook";
    }
    
    @Override
    protected void initConfiguration()
    {
        CBConfiguration.init();
    }
    
    /**
     * A new controller is built on each call, bound to the database name it receives.
     */
    @Override
    protected AbstractController<?, ?> getController(final String databaseName)
    {
        return new CBController(databaseName);
    }
}
