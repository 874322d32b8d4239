/*
 * Drives the project screens through Swing and checks the overview table, the stored project rows
 * and the footer. Each test logs in a freshly registered user, so its project list starts empty;
 * one test also uses a second user to show that others' projects stay hidden. Projects are created
 * either straight through the controller or by filling the project form. Component work runs on
 * the event thread via onEdt, and clicks that may open a modal dialog are queued so the test
 * thread can wait for the dialog and answer it. Helpers find the table and input fields of the
 * current content by type and position.
 */
package com.soldaza.carebook;

import static com.soldaza.carebook.TestClient.button;
import static com.soldaza.carebook.TestClient.find;
import static com.soldaza.carebook.TestClient.findAll;
import static com.soldaza.carebook.TestClient.onEdt;
import static com.soldaza.carebook.TestClient.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soldaza.carebook.controller.CBController;
import com.soldaza.carebook.database.managers.CBProjectManager;
import com.soldaza.carebook.gui.footer.CBFooter;
import com.soldaza.carebook.gui.project.CBProjectEdit;
import com.soldaza.carebook.gui.project.CBProjectOverview;
import com.soldaza.carebook.gui.sidebar.CBSidebarProjectEdit;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;
import de.fentalia.vetmed.xbook.api.gui.content.Content;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.texts.InputTextField;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

/**
 * The project overview and the new, edit, delete and open project jobs, driven through the screens.
 */
class ProjectTest {

    /**
     * The project made by the first user must not appear once the second user is logged in.
     */
    @Test
    void overviewListsOwnProjectsWithNumber() throws Exception {
        TestClient.login(TestClient.registerNewUser());
        createProject("Other user's project", "X-9");
        TestClient.login(TestClient.registerNewUser());
        createProject("Cellar", "C-1");
        createProject("Tower", "T-2");

        showOverview();
        // Each row is the project name and number joined by " | ", in table order.
        assertEquals(List.of("Cellar | C-1", "Tower | T-2"), onEdt(ProjectTest::tableRows));
        assertEquals(List.of(), onEdt(TestClient::missingTexts));
    }

    @Test
    void newProjectWithProjectNumber() throws Exception {
        CBController controller = TestClient.login(TestClient.registerNewUser());
        showNewProjectScreen();
        onEdt(() -> {
            // The project number field is the second text field on the form. A focus-gained event
            // sent to its first focusable component must bring up the project-edit sidebar, which
            // the next wait checks for.
            Component input = projectNumberField().getMyFocusableComponents().get(0);
            input.dispatchEvent(new FocusEvent(input, FocusEvent.FOCUS_GAINED));
            return null;
        });
        waitFor(() -> find(CBSidebarProjectEdit.class, sidebar -> true) != null);
        assertEquals(List.of(), onEdt(TestClient::missingTexts));

        fillAndSave("Harbour", "H-3");
        waitFor(() -> Content.getCurrentContent() instanceof CBProjectOverview);
        assertEquals(List.of("Harbour | H-3"), onEdt(ProjectTest::tableRows));
        // The number must be stored in the project row under the project number column, not only
        // shown in the table.
        assertEquals("H-3", controller.getProjects().get(0).getProjectRow().get(CBProjectManager.PROJECT_NUMBER));
    }

    @Test
    void emptyProjectNameIsRejected() throws Exception {
        CBController controller = TestClient.login(TestClient.registerNewUser());
        showNewProjectScreen();

        // An empty name with a valid number has to be refused with the mandatory-field message
        // naming the project name.
        fillAndSave("", "E-1");
        String error = Loc.get("FIELD_IS_A_MANDATORY_FIELD", Loc.get("PROJECT_NAME"));
        waitFor(() -> error.equals(Footer.getDisplayedMessage()));
        // The form stays open and no project is stored.
        assertTrue(onEdt(Content::getCurrentContent) instanceof CBProjectEdit);
        assertEquals(0, controller.getProjects().size());
    }

    @Test
    void editProject() throws Exception {
        CBController controller = TestClient.login(TestClient.registerNewUser());
        ProjectDataSet project = createProject("Mill", "M-1");
        showOverview();
        // Row 0 is the only project of this user.
        selectRowAndClick(0, Loc.get("EDIT_PROJECT"));
        waitFor(() -> Content.getCurrentContent() instanceof CBProjectEdit);
        assertEquals("Mill", onEdt(() -> projectFields().get(0).getText()));

        fillAndSave("Old mill", "M-2");
        waitFor(() -> Content.getCurrentContent() instanceof CBProjectOverview);
        assertEquals(List.of("Old mill | M-2"), onEdt(ProjectTest::tableRows));
        // An unchanged id shows that the existing project was edited, not replaced by a new one.
        assertEquals(project.getProjectId(), controller.getProjects().get(0).getProjectId());
    }

    @Test
    void deleteProjectAfterConfirmation() throws Exception {
        CBController controller = TestClient.login(TestClient.registerNewUser());
        createProject("Well", "W-1");
        showOverview();

        // The first confirmation is answered with no and the project stays; the second is answered
        // with yes. Button texts come from UIManager so they match the option pane's own labels.
        selectRowAndClick(0, Loc.get("DELETE_COMPLETELY"));
        answerConfirmation("Well", UIManager.getString("OptionPane.noButtonText"));
        assertEquals(1, controller.getProjects().size());

        selectRowAndClick(0, Loc.get("DELETE_COMPLETELY"));
        answerConfirmation("Well", UIManager.getString("OptionPane.yesButtonText"));
        waitFor(() -> Content.getCurrentContent() instanceof CBProjectOverview && tableRows().isEmpty());
        assertEquals(0, controller.getProjects().size());
        // The emptied table still shows its two column headers.
        assertEquals(List.of(Loc.get("PROJECT_NAME"), Loc.get("PROJECT_NUMBER")), onEdt(ProjectTest::tableHeaders));
    }

    @Test
    void openProjectShowsUserAndProjectInFooter() throws Exception {
        String user = TestClient.registerNewUser();
        CBController controller = TestClient.login(user);
        createProject("Bridge", "B-7");
        showOverview();

        selectRowAndClick(0, Loc.get("OPEN_PROJECT"));
        waitFor(controller::isProjectLoaded);
        assertEquals("Bridge", controller.getCurrentProject().getProjectName());
        // The footer label whose text contains the localized project word must name both the user
        // and "name (number)".
        waitFor(() -> {
            String footer = findAll(find(CBFooter.class, f -> true), JLabel.class).stream().map(JLabel::getText)
                    .filter(text -> text != null && text.contains(Loc.get("PROJECT"))).findFirst().orElse("");
            return footer.contains(user) && footer.contains("Bridge (B-7)");
        });
    }

    /**
     * Creates the project through the controller, without the form. It returns the stored data
     * set, found by name in the controller's list; with no match orElseThrow fails, and with
     * duplicate names the first one wins.
     */
    private static ProjectDataSet createProject(String name, String number) throws Exception {
        CBController controller = TestClient.start();
        ProjectDataSet project = new ProjectDataSet(new Key(-1, -1), "", name, controller.getUserID(), false);
        project.getProjectRow().put(CBProjectManager.PROJECT_NUMBER, number);
        assertTrue(controller.newProject(project));
        return controller.getProjects().stream().filter(p -> name.equals(p.getProjectName())).findFirst().orElseThrow();
    }

    /**
     * Opens the overview through the navigation and waits until it is the current content.
     */
    private static void showOverview() throws Exception {
        onEdt(() -> {
            TestClient.navigate(Loc.get("PROJECTS"), Loc.get("PROJECT_OVERVIEW"));
            return null;
        });
        waitFor(() -> Content.getCurrentContent() instanceof CBProjectOverview);
    }

    /**
     * Opens the new-project form through the navigation and waits until a project edit screen is
     * the current content.
     */
    private static void showNewProjectScreen() throws Exception {
        onEdt(() -> {
            TestClient.navigate(Loc.get("PROJECTS"), Loc.get("NEW_PROJECT"));
            return null;
        });
        waitFor(() -> Content.getCurrentContent() instanceof CBProjectEdit);
    }

    /** The rows of the overview table as "name | number". */
    private static List<String> tableRows() {
        // Uses the first JTable of the current content; cells are turned into text with
        // String.valueOf, so a null cell reads "null".
        JTable table = findAll(Content.getCurrentContent(), JTable.class).get(0);
        List<String> rows = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++) {
            List<String> cells = new ArrayList<>();
            for (int column = 0; column < table.getColumnCount(); column++) {
                cells.add(String.valueOf(table.getValueAt(row, column)));
            }
            rows.add(String.join(" | ", cells));
        }
        return rows;
    }

    private static List<String> tableHeaders() {
        JTable table = findAll(Content.getCurrentContent(), JTable.class).get(0);
        List<String> headers = new ArrayList<>();
        for (int column = 0; column < table.getColumnCount(); column++) {
            headers.add(table.getColumnName(column));
        }
        return headers;
    }

    /** The project name and the project number field of the project form. */
    private static List<InputTextField> projectFields() {
        // Relies on the form's field order: index 0 is the project name and index 1 the project
        // number.
        return findAll(Content.getCurrentContent(), InputTextField.class);
    }

    private static InputTextField projectNumberField() {
        return projectFields().get(1);
    }

    /**
     * Sets both fields and clicks save in one event-thread task; waiting for the outcome is left
     * to the caller.
     */
    private static void fillAndSave(String name, String number) throws Exception {
        onEdt(() -> {
            projectFields().get(0).setText(name);
            projectNumberField().setText(number);
            button(Loc.get("SAVE")).doClick();
            return null;
        });
    }

    /** Selects the overview row and clicks the button; a dialog it opens is left open. */
    private static void selectRowAndClick(int row, String buttonText) throws Exception {
        onEdt(() -> {
            // A row outside the table makes setRowSelectionInterval throw. The click is queued so
            // that onEdt returns before a modal dialog can block the event thread.
            findAll(Content.getCurrentContent(), JTable.class).get(0).setRowSelectionInterval(row, row);
            SwingUtilities.invokeLater(button(buttonText)::doClick);
            return null;
        });
    }

    /** Waits for the confirmation dialog that names the project and clicks its button with the text. */
    private static void answerConfirmation(String project, String answer) throws Exception {
        // Waits for the dialog, clicks the button whose text equals the answer (failing if there
        // is none), then waits until the dialog is gone.
        waitFor(() -> confirmation(project) != null);
        onEdt(() -> {
            List<JButton> buttons = findAll(confirmation(project), JButton.class);
            buttons.stream().filter(b -> answer.equals(b.getText())).findFirst().orElseThrow().doClick();
            return null;
        });
        waitFor(() -> confirmation(project) == null);
    }

    private static JOptionPane confirmation(String project) {
        // Returns the first option pane whose message text contains the project name.
        return find(JOptionPane.class, pane -> String.valueOf(pane.getMessage()).contains(project));
    }
}
