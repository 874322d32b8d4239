package com.soldaza.carebook;

import com.soldaza.carebook.controller.CBController;
import com.soldaza.carebook.gui.CBMainFrame;
import com.soldaza.xbook_spring.services.AbstractBaseService;

import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;
import de.fentalia.vetmed.xbook.api.gui.content.AbstractContent;
import de.fentalia.vetmed.xbook.api.gui.content.Content;
import de.fentalia.vetmed.xbook.api.gui.navigation.AbstractBaseNavigation.MainNavigationElement;
import de.fentalia.vetmed.xbook.implementation.XBookConfiguration;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.AbstractMainFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import standin.StandInServer;

/**
 * Starts, once for all tests of a run, the stand-in server of stubs/ (unless a server already
 * listens on its port) and the client the way CBClientApplication starts it, and holds the steps
 * the tests share.
 */
public final class TestClient {

    public static final String PASSWORD = "secret";

    /** The stand-in's port: 8080 (the DEVELOPMENT address) unless -Dstandin.port says otherwise. */
    private static final int PORT = Integer.getInteger("standin.port", 8080);

    private static final AtomicInteger counter = new AtomicInteger();
    private static CBController controller;

    private TestClient() {
    }

    /** The running client's controller; starts server and client on the first call. */
    public static synchronized CBController start() throws Exception {
        if (controller == null) {
            startServer();
            // The stand-in is also the HTTP proxy of the settings, so every request takes the
            // proxy path the controller's constructor sets up.
            Path settings = Files.createTempFile("carebook", ".properties");
            Files.writeString(settings, XBookConfiguration.USE_PROXY + "=true\n" + XBookConfiguration.PROXY_HOST
                    + "=localhost\n" + XBookConfiguration.PROXY_PORT + "=" + PORT + "\n");
            System.setProperty("xbook.config", settings.toString());
            System.setProperty("xbook.mode", "DEVELOPMENT");
            CBClientApplication.main(new String[0]);
            AbstractBaseService.URL_SERVER = "http://localhost:" + PORT + "/";
            waitFor(() -> AbstractMainFrame.getMainFrame() != null && AbstractMainFrame.getMainFrame().isShowing());
            controller = (CBController) AbstractMainFrame.getMainFrame().getController();
        }
        return controller;
    }

    public static CBMainFrame mainFrame() {
        return (CBMainFrame) AbstractMainFrame.getMainFrame();
    }

    private static void startServer() throws IOException {
        try (Socket ignored = new Socket("localhost", PORT)) {
            return;
        } catch (IOException notRunning) {
            StandInServer server = new StandInServer();
            server.seed(null);
            server.start(PORT);
        }
    }

    /**
     * Registers a new user with a unique name and returns the name. Registering replaces the
     * session of a logged-in user (as only the login screen offers it), so register before logging
     * in.
     */
    public static String registerNewUser() throws Exception {
        String name = "user" + System.currentTimeMillis() + "_" + counter.incrementAndGet();
        start().register(name, "Name " + name, "Museum", PASSWORD, name + "@example.org");
        return name;
    }

    /** Logs out whoever is logged in, then logs in as the given user. */
    public static CBController login(String name) throws Exception {
        CBController c = start();
        if (c.isLoggedIn()) {
            onEdt(() -> {
                c.logout();
                return null;
            });
        }
        c.login(name, PASSWORD);
        waitFor(c::isLoggedIn);
        return c;
    }

    /** Registers and logs in a new user, creates a project with the given name and loads it. */
    public static ProjectDataSet loginWithNewProject(String projectName) throws Exception {
        CBController c = login(registerNewUser());
        ProjectDataSet project = new ProjectDataSet(new Key(-1, -1), "", projectName, c.getUserID(), false);
        c.newProject(project);
        ProjectDataSet saved = c.getProjects().stream()
                .filter(p -> projectName.equals(p.getProjectName())).findFirst().orElseThrow();
        onEdt(() -> {
            c.loadProject(saved, false);
            return null;
        });
        waitFor(c::isProjectLoaded);
        return saved;
    }

    /** Runs the call on the event thread and returns its result. */
    public static <V> V onEdt(Callable<V> call) throws Exception {
        AtomicReference<V> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /**
     * From now on until the next call, records the thread of each repaint of a table with rows that
     * is asked for off the event thread. Swing paints tables there alone, so the list stays empty.
     */
    public static List<String> recordTableChangesOffEventThread() {
        List<String> changes = Collections.synchronizedList(new ArrayList<>());
        RepaintManager.setCurrentManager(new RepaintManager() {
            @Override
            public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                if (!SwingUtilities.isEventDispatchThread() && c instanceof JTable
                        && ((JTable) c).getModel() != null && ((JTable) c).getRowCount() > 0) {
                    changes.add(Thread.currentThread().getName());
                }
                super.addDirtyRegion(c, x, y, w, h);
            }
        });
        return changes;
    }

    /** The screen shown in the content area once the event queue has settled. */
    public static AbstractContent currentContent() throws Exception {
        return onEdt(Content::getCurrentContent);
    }

    /** Waits up to ten seconds for the condition, checked on the event thread. */
    public static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            if (onEdt(condition::getAsBoolean)) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached within 10 s");
    }

    /**
     * The first showing component of the type that passes the filter, in any window; null if none.
     * Call on the event thread.
     */
    public static <C> C find(Class<C> type, Predicate<C> filter) {
        for (Window window : Window.getWindows()) {
            if (window.isShowing()) {
                List<C> found = findAll(window, type);
                for (C component : found) {
                    if (filter.test(component)) {
                        return component;
                    }
                }
            }
        }
        return null;
    }

    /** The showing button with the text, in any window; null if none. Call on the event thread. */
    public static AbstractButton button(String text) {
        return find(AbstractButton.class, b -> text.equals(b.getText()));
    }

    /**
     * Clicks the main navigation element with the label and then, unless item is null, the entry
     * with that label in its popup. Call on the event thread.
     */
    public static void navigate(String label, String item) {
        MainNavigationElement element = find(MainNavigationElement.class,
                e -> !findAll(e, JLabel.class).isEmpty() && label.equals(findAll(e, JLabel.class).get(0).getText()));
        element.dispatchEvent(new MouseEvent(element, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1,
                false, MouseEvent.BUTTON1));
        if (item != null) {
            find(JMenuItem.class, i -> item.equals(i.getText())).doClick();
            // As a real click does, the chosen item closes the popup.
            MenuSelectionManager.defaultManager().clearSelectedPath();
        }
    }

    /** Every showing component of the type inside the container (the container included). */
    public static <C> List<C> findAll(Component root, Class<C> type) {
        List<C> found = new ArrayList<>();
        if (!root.isShowing()) {
            return found;
        }
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                found.addAll(findAll(child, type));
            }
        }
        return found;
    }

    /** The shown texts that hold a missing localisation key ("!KEY!"). Call on the event thread. */
    public static List<String> missingTexts() {
        Pattern missing = Pattern.compile("![A-Za-z0-9_>.]+!");
        List<String> texts = new ArrayList<>();
        for (Window window : Window.getWindows()) {
            for (JLabel label : findAll(window, JLabel.class)) {
                texts.add(label.getText());
            }
            for (AbstractButton button : findAll(window, AbstractButton.class)) {
                texts.add(button.getText());
            }
            for (JTextComponent text : findAll(window, JTextComponent.class)) {
                texts.add(text.getText());
            }
            for (JTable table : findAll(window, JTable.class)) {
                for (int i = 0; i < table.getColumnCount(); i++) {
                    texts.add(table.getColumnName(i));
                }
            }
        }
        texts.removeIf(text -> text == null || !missing.matcher(text).find());
        return texts;
    }
}
