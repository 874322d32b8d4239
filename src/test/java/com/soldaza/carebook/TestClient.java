package com.soldaza.carebook;

import com.soldaza.carebook.controller.CBController;
import com.soldaza.carebook.gui.CBMainFrame;
import com.soldaza.xbook_spring.services.AbstractBaseService;

import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;
import de.fentalia.vetmed.xbook.api.gui.content.AbstractContent;
import de.fentalia.vetmed.xbook.api.gui.content.Content;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.AbstractMainFrame;

import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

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
            System.setProperty("xbook.config", Files.createTempFile("carebook", ".properties").toString());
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

    /** Registers a new user with a unique name and returns the name. */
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
}
