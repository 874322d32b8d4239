package de.fentalia.vetmed.xbook.implementation.xbook;

import de.fentalia.vetmed.xbook.api.gui.AbstractSplashScreen;
import de.fentalia.vetmed.xbook.api.helper.ComponentHelper;
import de.fentalia.vetmed.xbook.implementation.XBookConfiguration;
import de.fentalia.vetmed.xbook.implementation.xbook.controller.AbstractController;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.AbstractMainFrame;

import java.util.Arrays;

import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Starts a book: reads the configuration, sets up colours and texts, shows the splash screen,
 * creates the controller (which creates the main window) and shows the main window with the login
 * screen. Subclasses supply the book's parts.
 */
public abstract class AbstractStart {

    private static final Logger logger = LogManager.getLogger(AbstractStart.class);

    /**
     * How long an automatically closing splash screen stays at least once the main window is
     * ready, in milliseconds.
     */
    private static final int MIN_SPLASH_DURATION = 1500;

    private final XBookConfiguration.DatabaseMode databaseMode;

    /**
     * @param args the program arguments
     * @param databaseMode the database system of the book's local database
     * @param manualCloseSplashScreen whether the splash screen stays open until the user closes it;
     *                                otherwise it closes by itself and the main window is shown then
     */
    public AbstractStart(String[] args, XBookConfiguration.DatabaseMode databaseMode, boolean manualCloseSplashScreen) {
        this.databaseMode = databaseMode;
        logger.info("Starting with arguments " + Arrays.toString(args) + ", database mode " + databaseMode);

        // Configuration first, so mode and server address are known. Texts and colours are set
        // before any window exists, and the look and feel before the splash screen is built, so
        // the splash screen uses it too.
        initConfiguration();
        initLoc();
        initColors();
        initLookAndFeel();

        AbstractSplashScreen splashScreen = getSplashScreen();
        if (splashScreen != null) {
            // Shown from the starting thread, before the event thread is busy building the
            // controller.
            splashScreen.display();
        }

        // The controller creates Swing windows, so it is built on the event thread.
        runOnEventThread(() -> {
            AbstractController<?, ?> controller = getController(getDatabaseName());
            logger.info("Started " + controller.getBookName());
            AbstractMainFrame<?> mainFrame = AbstractMainFrame.getMainFrame();
            // Without a main window there is nothing to show; the start stops here after logging.
            if (mainFrame == null) {
                logger.error("The controller created no main window");
                return;
            }
            // Without a splash screen, or with one the user closes, the main window is shown at
            // once.
            if (splashScreen == null || manualCloseSplashScreen) {
                mainFrame.setVisible(true);
                return;
            }
            // Building the controller kept the event thread busy, so the splash screen is drawn
            // only now: it stays in front for its whole time and the main window follows it.
            Timer timer = new Timer(MIN_SPLASH_DURATION, e -> {
                mainFrame.setVisible(true);
                splashScreen.close();
            });
            // Fires once; a repeating timer would call setVisible and close every 1500 ms.
            timer.setRepeats(false);
            timer.start();
        });
    }

    /**
     * The database system of the book's local database, as passed at the start.
     */
    public XBookConfiguration.DatabaseMode getDatabaseMode() {
        return databaseMode;
    }

    /**
     * Sets up the configuration of the book, including the mode and the server address.
     */
    protected abstract void initConfiguration();

    /**
     * Sets up the texts of the book.
     */
    protected abstract void initLoc();

    /**
     * Sets the colours of the book; runs before any window is built.
     */
    protected abstract void initColors();

    /**
     * The splash screen shown while the program starts; null for none.
     */
    protected abstract AbstractSplashScreen getSplashScreen();

    /**
     * The name of the book's database.
     */
    protected abstract String getDatabaseName();

    /**
     * Creates the controller of the book, which creates the main window.
     */
    protected abstract AbstractController<?, ?> getController(String databaseName);

    /**
     * Uses the look of the operating system where there is one.
     */
    private void initLookAndFeel() {
        try {
            // On failure the default look stays and the start continues.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException
                | UnsupportedLookAndFeelException e) {
            logger.warn("System look and feel not available, using the default", e);
        }
    }

    private static void runOnEventThread(Runnable runnable) {
        ComponentHelper.runOnEventThread(runnable, "Starting the program failed");
    }
}
