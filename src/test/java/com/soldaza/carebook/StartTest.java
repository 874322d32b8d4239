package com.soldaza.carebook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soldaza.carebook.controller.CBController;

import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;

import org.junit.jupiter.api.Test;

/**
 * The program starts, a registered user logs in and opens a new project.
 */
class StartTest {

    @Test
    void loginAndOpenProject() throws Exception {
        ProjectDataSet project = TestClient.loginWithNewProject("Start test");
        CBController controller = TestClient.start();
        assertTrue(controller.isLoggedIn());
        assertEquals("Start test", controller.getCurrentProject().getProjectName());
        assertEquals(project.getProjectId(), controller.getCurrentProject().getProjectId());
    }
}
