/*
 * Drives the running client through its rights screens to check that project rights one user
 * grants take effect when another user logs in. Each test registers the second user first and then
 * has a new owner log in with a new project. After that it switches sessions: as the owner it
 * changes rights through the GUI, and as the other user it checks which projects are listed and
 * what the controller allows. All Swing work goes through onEdt, and each click that opens a
 * screen is followed by waitFor. The private helpers pick components of the current screen by type
 * and position, so they depend on the order in which each screen lays out its fields and tables.
 */
package com.soldaza.carebook;

import static com.soldaza.carebook.TestClient.button;
import static com.soldaza.carebook.TestClient.find;
import static com.soldaza.carebook.TestClient.findAll;
import static com.soldaza.carebook.TestClient.onEdt;
import static com.soldaza.carebook.TestClient.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soldaza.carebook.controller.CBController;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;
import de.fentalia.vetmed.xbook.api.datatype.right.Group;
import de.fentalia.vetmed.xbook.api.exception.NoRightException;
import de.fentalia.vetmed.xbook.api.gui.content.Content;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.project.groupManagement.AddUserToGroupPrivacyPolicyConform;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.project.groupManagement.GroupManagement;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.project.rights.AddUserRightsPrivacyPolicyConform;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

/**
 * Project rights of users and groups, and the group management, as they take effect for another
 * user.
 */
class RightsTest {

    @Test
    void readRightShowsTheProjectButGivesNoWriting() throws Exception {
        // registering replaces the session, so the other user registers first
        String reader = TestClient.registerNewUser();
        // The owner is a fresh user who is now logged in with the project loaded, so the reader's
        // account already exists.
        ProjectDataSet project = TestClient.loginWithNewProject("Read right test");
        // loginWithNewProject does not return the owner's name, so it is read from the shared
        // controller; it is needed to log the owner back in later.
        String owner = TestClient.start().getUserProfile().getUserName();

        // Without any grant the reader's list lacks the project; this call also leaves the reader
        // logged in, replacing the owner's session.
        assertFalse(projectVisibleTo(reader, project));

        // The owner logs in again and reloads the project, because the previous check switched the
        // session to the reader.
        loadAsOwner(owner, project);
        openScreen(Loc.get("PROJECT_RIGHTS"), AddUserRightsPrivacyPolicyConform.class);
        // The first text field of the rights screen takes the user name; doClick runs
        // synchronously here, so the user is added before the save. No rights column is ticked,
        // and the asserts below show the reader may only see the project.
        onEdt(() -> {
            textField().setText(reader);
            button(Loc.get("ADD_USER")).doClick();
            button(Loc.get("SAVE")).doClick();
            return null;
        });

        assertTrue(projectVisibleTo(reader, project));
        // The shared controller still holds the reader's session from projectVisibleTo.
        CBController controller = loadProject(project);
        assertFalse(controller.hasWriteRights());
        // Saving an empty entry for the reader's project must be refused with NoRightException.
        assertThrows(NoRightException.class, () -> controller.saveEntry(emptyEntry(controller, project)));
    }

    @Test
    void groupMemberGetsTheGroupsRightsUntilRemoved() throws Exception {
        String member = TestClient.registerNewUser();
        ProjectDataSet project = TestClient.loginWithNewProject("Group right test");
        String owner = TestClient.start().getUserProfile().getUserName();
        // nanoTime makes the name unique among all groups on the server shared by the run, so
        // selectGroup and the combo search below match only this group.
        String groupName = "Group " + System.nanoTime();

        // group with a rank that may read and write, and the member in it
        openScreen(Loc.get("GROUP_MANAGEMENT"), GroupManagement.class);
        // The new group is named in an input dialog; answerInputDialog clicks outside the
        // event-thread task because that dialog blocks.
        answerInputDialog(Loc.get("NEW_GROUP"), groupName);
        // selectGroup is false until the new group is listed, so waitFor retries it; the selection
        // makes the tables show this group.
        waitFor(() -> selectGroup(groupName));
        answerInputDialog(Loc.get("ADD_RANK"), "Member");
        // table(0) is the rank table, and one row means the rank "Member" was created.
        waitFor(() -> table(0).getRowCount() == 1);
        onEdt(() -> {
            // Column 2 of the rank row is set to true and saved before the member is added.
            table(0).setValueAt(Boolean.TRUE, 0, 2);
            button(Loc.get("SAVE")).doClick();
            // On this screen ADD_MEMBER switches the content to the add-user screen, which the
            // next wait checks.
            button(Loc.get("ADD_MEMBER")).doClick();
            return null;
        });
        waitFor(() -> Content.getCurrentContent() instanceof AddUserToGroupPrivacyPolicyConform);
        onEdt(() -> {
            textField().setText(member);
            button(Loc.get("ADD_MEMBER")).doClick();
            return null;
        });
        // Back on the group screen, table(1) lists members, and one row means the member was
        // added.
        waitFor(() -> Content.getCurrentContent() instanceof GroupManagement && table(1).getRowCount() == 1);
        // Column 1 of the member row holds the rank name.
        assertEquals("Member", onEdt(() -> table(1).getValueAt(0, 1)));

        // the group may read and write the project
        openScreen(Loc.get("PROJECT_RIGHTS"), AddUserRightsPrivacyPolicyConform.class);
        onEdt(() -> {
            // The first combo box of the rights screen holds the groups; each item is cast to
            // Group.
            JComboBox<?> groups = findAll(Content.getCurrentContent(), JComboBox.class).get(0);
            // Each item is checked, so if the name occurs twice the last match is the one
            // selected.
            for (int i = 0; i < groups.getItemCount(); i++) {
                if (groupName.equals(((Group) groups.getItemAt(i)).getName())) {
                    groups.setSelectedIndex(i);
                }
            }
            button(Loc.get("ADD_GROUP")).doClick();
            // table(1) is the group rights table; its first row, the group just added, gets column
            // 2 set to true before saving.
            table(1).setValueAt(Boolean.TRUE, 0, 2);
            button(Loc.get("SAVE")).doClick();
            return null;
        });

        // This call leaves the member logged in, so the checks below use the member's rights.
        assertTrue(projectVisibleTo(member, project));
        CBController controller = loadProject(project);
        assertTrue(controller.hasWriteRights());
        assertFalse(controller.hasEditRights());
        // Completing without an exception shows the member may write through the group, while
        // hasEditRights above stays false.
        controller.saveEntry(emptyEntry(controller, project));

        // removed from the group, the member loses the rights; then the group is deleted
        loadAsOwner(owner, project);
        // The owner logged in again just before, so this screen manages the owner's groups.
        openScreen(Loc.get("GROUP_MANAGEMENT"), GroupManagement.class);
        // The member row can only be selected once the group is selected and its member is listed.
        waitFor(() -> selectGroup(groupName) && table(1).getRowCount() == 1);
        onEdt(() -> {
            table(1).setRowSelectionInterval(0, 0);
            button(Loc.get("REMOVE_MEMBER")).doClick();
            return null;
        });
        waitFor(() -> table(1).getRowCount() == 0);
        // Deleting asks for confirmation in a modal dialog, so the click is queued with
        // invokeLater instead of blocking inside onEdt.
        SwingUtilities.invokeLater(() -> button(Loc.get("DELETE_GROUP")).doClick());
        // The yes button's text is taken from the look-and-feel defaults of the option pane, the
        // same text the confirmation shows.
        waitFor(() -> button(UIManager.getString("OptionPane.yesButtonText")) != null);
        onEdt(() -> {
            button(UIManager.getString("OptionPane.yesButtonText")).doClick();
            return null;
        });
        // An empty list means the group is gone; the owner is new in this test, so it had no other
        // group.
        waitFor(() -> groupList().getModel().getSize() == 0);
        // The controller's own group list must no longer contain the name either.
        assertTrue(TestClient.start().getGroups().stream().noneMatch(g -> groupName.equals(g.getName())));

        // Once out of the group, the member no longer sees the project.
        assertFalse(projectVisibleTo(member, project));
    }

    /**
     * Logs in as the user and leaves that session in place; the projects are matched by id.
     */
    private static boolean projectVisibleTo(String user, ProjectDataSet project) throws Exception {
        return TestClient.login(user).getProjects().stream().anyMatch(p -> p.getProjectId() == project.getProjectId());
    }

    /**
     * Runs loadProject through onEdt, so an exception it throws reaches the test.
     */
    private static CBController loadProject(ProjectDataSet project) throws Exception {
        CBController controller = TestClient.start();
        onEdt(() -> {
            controller.loadProject(project, false);
            return null;
        });
        return controller;
    }

    private static void loadAsOwner(String owner, ProjectDataSet project) throws Exception {
        TestClient.login(owner);
        loadProject(project);
    }

    private static EntryDataSet emptyEntry(CBController controller, ProjectDataSet project) throws Exception {
        // A new entry with no key yet, for the project's key and database, in the
        // preventive_conservation table.
        return new EntryDataSet(null, project.getProjectKey(), controller.getDbName(), "preventive_conservation");
    }

    /** Opens the screen from the rights menu. */
    private static void openScreen(String item, Class<?> screen) throws Exception {
        // The rights menu is opened first and the item is then chosen from its popup; waitFor then
        // holds until the requested screen is current.
        onEdt(() -> {
            TestClient.navigate(Loc.get("RIGHTS"), item);
            return null;
        });
        waitFor(() -> screen.isInstance(Content.getCurrentContent()));
    }

    /** Clicks the button that asks for a name and enters the name into the dialog. */
    private static void answerInputDialog(String buttonText, String answer) throws Exception {
        // Queued with invokeLater because the click opens a modal dialog that would block onEdt
        // until closed.
        SwingUtilities.invokeLater(() -> button(buttonText).doClick());
        // The always-true filter takes the first showing dialog of any window.
        waitFor(() -> find(JDialog.class, d -> true) != null);
        onEdt(() -> {
            // The name goes into the dialog's first text field, and the look-and-feel OK text
            // identifies the confirming button.
            findAll(find(JDialog.class, d -> true), JTextField.class).get(0).setText(answer);
            button(UIManager.getString("OptionPane.okButtonText")).doClick();
            return null;
        });
    }

    /**
     * findAll returns a raw JList, hence the unchecked conversion to JList<Group>.
     */
    @SuppressWarnings("unchecked")
    private static JList<Group> groupList() {
        // With no list on the screen, get(0) throws; inside waitFor this ends the wait with that
        // exception.
        return findAll(Content.getCurrentContent(), JList.class).get(0);
    }

    private static JTextField textField() {
        return findAll(Content.getCurrentContent(), JTextField.class).get(0);
    }

    /** Selects the group in the group list; false while it is not listed. */
    private static boolean selectGroup(String name) {
        // Returns at the first matching name, leaving any later duplicate unselected.
        JList<Group> list = groupList();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            if (name.equals(list.getModel().getElementAt(i).getName())) {
                list.setSelectedIndex(i);
                return true;
            }
        }
        return false;
    }

    /** The n-th table of the current screen. */
    private static JTable table(int index) {
        // Only showing tables count, in the depth-first order findAll visits them, so the index
        // follows the screen's layout.
        List<JTable> tables = findAll(Content.getCurrentContent(), JTable.class);
        return tables.get(index);
    }
}
