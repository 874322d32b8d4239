/*
 * Starts the shared client and checks three things. A new user logs in with the project
 * loginWithNewProject creates and loads. Help → About opens a second undecorated frame whose texts
 * hold no unresolved localisation key. The proxy the controller uses is the one TestClient writes
 * into the settings.
 */
package com.soldaza.carebook;

import static com.soldaza.carebook.TestClient.find;
import static com.soldaza.carebook.TestClient.onEdt;
import static com.soldaza.carebook.TestClient.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soldaza.carebook.controller.CBController;
import com.soldaza.xbook_spring.controller.AbstractProjectSpringController;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

/**
 * The program starts, a registered user logs in and opens a new project; Help → About and the
 * proxy settings.
 */
class StartTest {

    @Test
    void loginAndOpenProject() throws Exception {
        ProjectDataSet project = TestClient.loginWithNewProject("Start test");
        CBController controller = TestClient.start();
        assertTrue(controller.isLoggedIn());
        assertEquals("Start test", controller.getCurrentProject().getProjectName());
        // The ids are compared as well, because another project may carry the same name.
        assertEquals(project.getProjectId(), controller.getCurrentProject().getProjectId());
    }

    @Test
    void aboutShowsSplashScreen() throws Exception {
        TestClient.start();
        // Waits until no undecorated frame other than the main frame is showing, so the frame
        // found next must come from About.
        waitFor(() -> splashScreen() == null);
        onEdt(() -> {
            TestClient.navigate(Loc.get("HELP"), Loc.get("ABOUT"));
            return null;
        });
        waitFor(() -> splashScreen() != null);
        // missingTexts scans every window, so any open window's unresolved keys would fail this
        // too.
        assertEquals(List.of(), onEdt(TestClient::missingTexts));
        onEdt(() -> {
            splashScreen().dispose();
            return null;
        });
    }

    /** The settings file of TestClient names the stand-in as proxy; every request goes through it. */
    @Test
    void proxyIsReadFromSettings() throws Exception {
        TestClient.start();
        // The same property and default TestClient uses for its port.
        int port = Integer.getInteger("standin.port", 8080);
        assertEquals(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", port)),
                AbstractProjectSpringController.getProxy());
    }

    private static JFrame splashScreen() {
        // Any undecorated frame other than the main frame counts as the splash screen.
        return find(JFrame.class, frame -> frame.isUndecorated() && frame != TestClient.mainFrame());
    }
}
