/*
 * Tests, through the running Swing client, that due preventive conservation reminders are listed
 * in the notification panel and open their entry, and that a user setting picks the screen shown
 * after login. Each test starts or logs into the client, drives the UI inside onEdt, then polls
 * with waitFor until the expected content is current. Helpers build unsaved entries, toggle the
 * setting and find table rows by id.
 */
package com.soldaza.carebook;

import static com.soldaza.carebook.TestClient.button;
import static com.soldaza.carebook.TestClient.find;
import static com.soldaza.carebook.TestClient.findAll;
import static com.soldaza.carebook.TestClient.onEdt;
import static com.soldaza.carebook.TestClient.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soldaza.carebook.controller.CBController;
import com.soldaza.carebook.database.services.CBPreventiveConservationService;
import com.soldaza.carebook.gui.entry.CBPreventiveConservationEntry;
import com.soldaza.carebook.gui.notification_panel.CBNotificationPreventiveConservationPanel;
import com.soldaza.carebook.gui.project.CBProjectOverview;
import com.soldaza.carebook.settings.CBSettings;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;
import de.fentalia.vetmed.xbook.api.gui.content.Content;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

/**
 * The reminders of the preventive conservations (Tools menu and starting screen) and the setting
 * that switches the starting screen.
 */
class ReminderTest {

    /**
     * One day in milliseconds (86,400,000), used to backdate monitoring dates by 30 days.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    @Test
    void dueReminderIsListedAndOpensWithItsProject() throws Exception {
        // Three kinds of entries are saved: reminder 0 with an old date, reminder 1 with an old
        // date and cycle 2, and reminder 1 dated now with cycle 4. Only the second kind must
        // appear in the listing.
        ProjectDataSet project = TestClient.loginWithNewProject("Reminder test");
        CBController controller = TestClient.start();
        String owner = controller.getUserProfile().getUserName();
        CBPreventiveConservationService service = controller.getLocalManager().getPreventiveConservationService();
        long now = System.currentTimeMillis();

        // reminder off (though past due); enough rows that the due entry's id is above 127
        List<CBPreventiveConservation> off = new ArrayList<>();
        for (int i = 0; i < 128; i++) {
            off.add(entry(project, 0, now - 30 * DAY, 1, "off"));
        }
        // Only the first saved row's id is checked against the listing; the other 127 rows just
        // push the ids up.
        int offId = service.saveAll(off).get(0).getId();
        // The nano time makes the comment unique, so the later text match finds this entry and not
        // one left from another run.
        String dueText = "due " + System.nanoTime();
        int dueId = service.save(entry(project, 1, now - 30 * DAY, 2, dueText)).getId();
        int notDueId = service.save(entry(project, 1, now, 4, "not due")).getId();

        TestClient.login(owner);
        // Recording starts before navigating, so any table change made off the event thread while
        // listing or opening lands in this list, which the end of the test requires to be empty.
        List<String> changedOffEventThread = TestClient.recordTableChangesOffEventThread();
        onEdt(() -> {
            TestClient.navigate(Loc.get("TOOLS"), Loc.get("NOTIFICATION_PANEL"));
            return null;
        });
        // The panel can fill its table after it becomes current, so the wait also requires the due
        // row to be present.
        waitFor(() -> Content.getCurrentContent() instanceof CBNotificationPreventiveConservationPanel
                && rowOf(listingTable(), dueId) >= 0);
        onEdt(() -> {
            JTable table = listingTable();
            assertEquals(-1, rowOf(table, notDueId));
            assertEquals(-1, rowOf(table, offId));
            // The single-row interval selects only the due entry before it is opened.
            table.setRowSelectionInterval(rowOf(table, dueId), rowOf(table, dueId));
            button(Loc.get("OPEN_SELECTED_ENTRIES")).doClick();
            return null;
        });

        // Opening must load the project and show the entry screen, and one text field must hold
        // the unique comment to prove the right entry was opened.
        waitFor(() -> controller.isProjectLoaded() && Content.getCurrentContent() instanceof CBPreventiveConservationEntry
                && findAll(Content.getCurrentContent(), JTextComponent.class).stream()
                        .anyMatch(field -> dueText.equals(field.getText())));
        assertEquals(project.getProjectId(), controller.getCurrentProject().getProjectId());
        assertEquals(List.of(), changedOffEventThread);
    }

    @Test
    void settingSwitchesTheStartingScreen() throws Exception {
        // A fresh user starts on the project overview, which is the state the first toggle
        // changes.
        String name = TestClient.registerNewUser();
        TestClient.login(name);
        waitFor(() -> Content.getCurrentContent() instanceof CBProjectOverview);

        // Each saved value takes effect only at the next login, hence a login after each change.
        setShowRemindersAtStart(true);
        TestClient.login(name);
        waitFor(() -> Content.getCurrentContent() instanceof CBNotificationPreventiveConservationPanel);

        setShowRemindersAtStart(false);
        TestClient.login(name);
        waitFor(() -> Content.getCurrentContent() instanceof CBProjectOverview);
    }

    /** Ticks or clears the reminder setting on the settings screen and saves it. */
    private static void setShowRemindersAtStart(boolean show) throws Exception {
        onEdt(() -> {
            TestClient.navigate(Loc.get("TOOLS"), Loc.get("SETTINGS"));
            return null;
        });
        waitFor(() -> Content.getCurrentContent() instanceof CBSettings);
        onEdt(() -> {
            JCheckBox checkBox = find(JCheckBox.class, c -> Loc.get("SHOW_REMINDER_SCREEN_AT_START").equals(c.getText()));
            // The box must show the opposite of the target value, so one click sets it and the
            // stored value is known to be displayed.
            assertTrue(checkBox.isSelected() != show, "the stored setting is shown");
            checkBox.doClick();
            button(Loc.get("SAVE")).doClick();
            return null;
        });
    }

    /**
     * Builds an unsaved entry whose project is a new CBProject carrying only the project id.
     */
    private static CBPreventiveConservation entry(ProjectDataSet project, int reminder, long monitoring, int cycle,
            String comments) {
        CBProject cbProject = new CBProject();
        cbProject.setId(project.getProjectId());
        CBPreventiveConservation entry = new CBPreventiveConservation();
        entry.setProject(cbProject);
        entry.setReminder(reminder);
        entry.setMonitoring(new Date(monitoring));
        entry.setReminderCycle(cycle);
        entry.setComments(comments);
        return entry;
    }

    private static JTable listingTable() {
        List<JTable> tables = findAll(Content.getCurrentContent(), JTable.class);
        // Fails with an assertion instead of an index error when the content has no table; the
        // first table found is taken as the listing.
        assertFalse(tables.isEmpty());
        return tables.get(0);
    }

    /** The view row whose first column holds the id, or -1. */
    private static int rowOf(JTable table, int id) {
        for (int row = 0; row < table.getRowCount(); row++) {
            // The id is compared as a string, so a cell holding a number never matches; the index
            // returned is a view row.
            if (String.valueOf(id).equals(table.getValueAt(row, 0))) {
                return row;
            }
        }
        return -1;
    }
}
