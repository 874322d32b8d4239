/*
 * Integration tests that log in through TestClient and then drive the client's user, project,
 * entry, report, reminder and import-flag services through the query manager. Nearly every test
 * first registers a new user, or logs in with a new project, so the data it saves and reads back
 * belongs to that user or project. Small helpers build just enough of each entity to save it, and
 * results are compared by id and by the values set.
 */
package com.soldaza.carebook.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soldaza.carebook.CBFinding;
import com.soldaza.carebook.CBFindingDimension;
import com.soldaza.carebook.CBOrganic;
import com.soldaza.carebook.CBPreventiveConservation;
import com.soldaza.carebook.CBProject;
import com.soldaza.carebook.TestClient;
import com.soldaza.carebook.code_tables.CBBasicMaterial;
import com.soldaza.carebook.controller.CBController;
import com.soldaza.carebook.database.services.CBExcaBookFindingService;
import com.soldaza.carebook.database.services.CBExcaBookLoginService;
import com.soldaza.carebook.database.services.CBExcaBookProjectService;
import com.soldaza.carebook.excabook.dtos.CBExcaBookFindingDto;
import com.soldaza.carebook.excabook.dtos.CBExcaBookProjectDto;
import com.soldaza.carebook.reports.CBFindingList;
import com.soldaza.xbook_spring.User;
import com.soldaza.xbook_spring.exception.UniqueKeyConstraintFailedException;
import com.soldaza.xbook_spring.exceptions.WrongCredentialsException;

import de.fentalia.vetmed.xbook.api.datatype.EntryKey;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The client's own services, as the query manager created at login holds them, against the
 * stand-in server.
 */
class ServicesTest {

    /**
     * Fetched again on each call rather than held in a field, so each service call goes through
     * TestClient.start() after the test's own login.
     */
    private static CBQueryManager manager() throws Exception {
        return TestClient.start().getLocalManager();
    }

    /**
     * A project that carries only the loaded project's id, which is all an entity needs to point
     * at its project; no other field is set.
     */
    private static CBProject project(ProjectDataSet project) {
        CBProject p = new CBProject();
        p.setId(project.getProjectId());
        return p;
    }

    @Test
    void registerAndLogIn() throws Exception {
        // The controller login comes first; the service login after it reuses the same name and
        // TestClient.PASSWORD.
        String name = TestClient.registerNewUser();
        CBController controller = TestClient.login(name);

        User user = manager().getUserService().login(name, TestClient.PASSWORD);
        assertEquals(name, user.getUsername());
        // Both login paths must give the same user id for the same name.
        assertEquals(controller.getUserID(), user.getId());
        assertEquals(name, manager().getUserService().getCurrentUser().getUsername());
    }

    @Test
    void wrongPasswordAndTakenNameAreRefused() throws Exception {
        String name = TestClient.registerNewUser();
        TestClient.login(name);

        assertThrows(WrongCredentialsException.class, () -> manager().getUserService().login(name, "wrong"));
        // Only the username is reused and the other fields differ, so a refusal here comes from
        // the taken name.
        IOException taken = assertThrows(IOException.class, () -> TestClient.start()
                .register(name, "Other", "", "pw", "other" + name + "@example.org"));
        // The unique-key failure arrives wrapped as the cause of an IOException, so the check
        // looks one level down.
        assertInstanceOf(UniqueKeyConstraintFailedException.class, taken.getCause());
    }

    @Test
    void savedProjectIsFoundByItsOwner() throws Exception {
        CBController controller = TestClient.login(TestClient.registerNewUser());
        CBProject project = new CBProject();
        project.setProjectName("Found by user");
        project.setProjectNumber("P-7");
        project.setUser(new User(controller.getUserID()));

        // The saved copy returned by save() carries the id that the lookup below is matched
        // against.
        CBProject saved = manager().getProjectService().save(project);
        List<CBProject> found = manager().getProjectService().findByUser(controller.getUserID());

        // findByUser may list other projects of the user, so the match is by id; orElseThrow fails
        // the test if the saved project is missing.
        CBProject read = found.stream().filter(p -> p.getId().equals(saved.getId())).findFirst().orElseThrow();
        assertEquals("Found by user", read.getProjectName());
        assertEquals("P-7", read.getProjectNumber());
        assertEquals(controller.getUserID(), read.getUser().getId());
    }

    @Test
    void entryWithSubTableRowAndCrossLinkIsReadFromBothSides() throws Exception {
        ProjectDataSet loaded = TestClient.loginWithNewProject("Entries");
        CBOrganic organic = new CBOrganic();
        organic.setProject(project(loaded));
        organic.setLayerNameFabric("Layer 1");
        // The organic entry is saved first so that the finding below can refer to it by an
        // existing id.
        organic = manager().getOrganicService().save(organic);

        CBFinding finding = new CBFinding();
        finding.setProject(project(loaded));
        finding.setFindLabelNumber("FZ 1");
        CBFindingDimension dimension = new CBFindingDimension();
        dimension.setLocalisation("top");
        dimension.setDimensionsInCM(4.5);
        finding.getFindingDimensions().add(dimension);
        // new CBOrganic(id) is a bare reference that carries only the id; the checks below expect
        // the organic entry's other fields to come back on read.
        finding.getOrganic().add(new CBOrganic(organic.getId()));
        // One save holds both the sub-table row (the dimension) and the cross-link (the organic
        // entry).
        finding = manager().getFindingService().save(finding);

        CBFinding read = manager().getFindingService().findById(finding.getId());
        assertEquals(1, read.getFindingDimensions().size());
        assertEquals("top", read.getFindingDimensions().get(0).getLocalisation());
        assertEquals(4.5, read.getFindingDimensions().get(0).getDimensionsInCM());
        assertEquals(Set.of(organic.getId()), ids(read.getOrganic()));
        assertEquals("Layer 1", read.getOrganic().iterator().next().getLayerNameFabric());
        // The link must also show up from the organic side, as that entry's set of findings.
        CBOrganic other = manager().getOrganicService().findById(organic.getId());
        assertEquals(Set.of(finding.getId()), ids(other.getFindings()));
        assertEquals("FZ 1", other.getFindings().iterator().next().getFindLabelNumber());

        // The second save replaces the only dimension row with "side" and drops the link to the
        // organic entry.
        read.getFindingDimensions().clear();
        CBFindingDimension replacement = new CBFindingDimension();
        replacement.setLocalisation("side");
        read.getFindingDimensions().add(replacement);
        read.getOrganic().clear();
        manager().getFindingService().save(read);
        CBFinding again = manager().getFindingService().findById(finding.getId());
        assertEquals(List.of("side"), again.getFindingDimensions().stream()
                .map(CBFindingDimension::getLocalisation).collect(Collectors.toList()));
        // A link removed on the finding's side must also be gone from the organic side.
        assertTrue(manager().getOrganicService().findById(organic.getId()).getFindings().isEmpty());
        // A count of 1 expects the replaced "top" row to be removed rather than kept next to
        // "side".
        assertEquals(1, manager().getFindingDimensionService().count());
    }

    /**
     * Turns entities into a set of ids, so that comparisons ignore order and object identity.
     */
    private static Set<Integer> ids(Set<? extends com.soldaza.xbook_spring.AbstractIdAttributeEntity> entities) {
        return entities.stream().map(e -> e.getId()).collect(Collectors.toSet());
    }

    @Test
    void findingListReportGroupsTheProjectsFindingsByLocation() throws Exception {
        ProjectDataSet loaded = TestClient.loginWithNewProject("Report");
        // Takes the first entry of the basic-material code table, which must not be empty or
        // get(0) throws.
        CBBasicMaterial material = manager().getBasicMaterialService().findAll().get(0);
        // The three findings are saved out of order: Town B before Town A, and FZ 2 before FZ 1.
        saveFinding(loaded, "Town B", "FZ 2", 2, material);
        saveFinding(loaded, "Town A", "FZ 9", 9, null);
        saveFinding(loaded, "Town B", "FZ 1", 1, null);

        List<CBFindingList> report = manager().getFindingService()
                .getFindingListEntries(new Key(loaded.getProjectId(), 0));

        // The groups must come back as Town A, then Town B, although Town B was saved first.
        assertEquals(List.of("Town A", "Town B"), report.stream().map(CBFindingList::getCommunity)
                .collect(Collectors.toList()));
        CBFindingList townB = report.get(1);
        assertEquals(2, townB.getEntries().size());
        // Within Town B, FZ 1 (number 1) comes before FZ 2 (number 2), although FZ 2 was saved
        // first.
        assertEquals("FZ 1", townB.getEntries().get(0).getFindLabelNumber());
        // The finding number was set as the int 2 and is read back from the report as the string
        // "2".
        assertEquals("2", townB.getEntries().get(1).getFindingNumber());
        // In the report the basic material appears as its value, not as the code-table entity.
        assertEquals(material.getValue(), townB.getEntries().get(1).getBasicMaterial());
    }

    private static void saveFinding(ProjectDataSet loaded, String community, String label, int number,
            CBBasicMaterial material) throws Exception {
        CBFinding finding = new CBFinding();
        finding.setProject(project(loaded));
        finding.setCommunity(community);
        finding.setFindLabelNumber(label);
        finding.setFindingNumber(number);
        finding.setBasicMaterial(material);
        manager().getFindingService().save(finding);
    }

    @Test
    void remindersListOnlyDueMonitorings() throws Exception {
        ProjectDataSet loaded = TestClient.loginWithNewProject("Reminders");
        // With the same one-week cycle, the entry from two weeks ago is the one the test expects
        // back. The entry from three days ago stays out. Box 0 turns the reminder off, so the
        // four-week-old entry stays out too.
        CBPreventiveConservation due = savePreventive(loaded, 11, 1, LocalDate.now().minusWeeks(2));
        savePreventive(loaded, 12, 1, LocalDate.now().minusDays(3));
        savePreventive(loaded, 0, 1, LocalDate.now().minusWeeks(4));

        // The reminders are asked for by user id, not by project, using the id of the user who is
        // currently logged in.
        List<CBPreventiveConservation> reminders = manager().getPreventiveConservationService()
                .findNotifications(TestClient.start().getUserID());

        assertEquals(List.of(due.getId()), reminders.stream().map(CBPreventiveConservation::getId)
                .collect(Collectors.toList()));
        assertEquals("Reminders", reminders.get(0).getProject().getProjectName());
        // Each reminder must come back with its project loaded, including the project's user.
        assertNotNull(reminders.get(0).getProject().getUser());
    }

    private static CBPreventiveConservation savePreventive(ProjectDataSet loaded, int boxNumber, int cycleWeeks,
            LocalDate monitoring) throws Exception {
        CBPreventiveConservation preventive = new CBPreventiveConservation();
        preventive.setProject(project(loaded));
        preventive.setBoxNumber(boxNumber);
        // Box number 0 is how a caller saves an entry with its reminder off (0); every other box
        // gets reminder 1.
        preventive.setReminder(boxNumber == 0 ? 0 : 1);
        preventive.setReminderCycle(cycleWeeks);
        // The date becomes a Date at midnight in the system's default time zone.
        preventive.setMonitoring(Date.from(monitoring.atStartOfDay(ZoneId.systemDefault()).toInstant()));
        return manager().getPreventiveConservationService().save(preventive);
    }

    @Test
    void ebLoginAndImportFlag() throws Exception {
        ProjectDataSet loaded = TestClient.loginWithNewProject("EB import");
        // The login service is created directly rather than taken from the query manager; "eb" is
        // the fixture account the test expects to exist.
        assertThrows(WrongCredentialsException.class, () -> new CBExcaBookLoginService().login("eb", "wrong"));
        Integer ebUser = new CBExcaBookLoginService().login("eb", "eb");

        List<CBExcaBookProjectDto> projects = new CBExcaBookProjectService().findProjectsByUserId(ebUser);
        // The test depends on a fixture project with this exact name; orElseThrow fails the test
        // if it is absent.
        CBExcaBookProjectDto ebProject = projects.stream().filter(p -> "Siedlung am Bach".equals(p.getProjectName()))
                .findFirst().orElseThrow();
        CBExcaBookFindingService findings = new CBExcaBookFindingService();
        CBExcaBookFindingDto feature = findings.findFindingsByProject(ebProject.getId(),
                ebProject.getProjectDatabaseNumber()).get(0);
        // The same four values go into the finding's eb fields below, with the feature's version
        // stored as its database number, so the key and the saved finding point at the same
        // feature.
        EntryKey key = new EntryKey(new Key(feature.getId(), feature.getVersion()),
                new Key(feature.getProjectID(), feature.getProjectDatabaseNumber()));
        // The flag is recorded before the import because it need not start out false.
        boolean before = feature.isAlreadyImported();

        CBFinding finding = new CBFinding();
        finding.setProject(project(loaded));
        finding.setEbFeatureId(feature.getId());
        finding.setEbFeatureDatabaseNumber(feature.getVersion());
        finding.setEbFeatureProjectID(feature.getProjectID());
        finding.setEbFeatureProjectDatabaseNumber(feature.getProjectDatabaseNumber());
        finding = manager().getFindingService().save(finding);
        assertTrue(findings.findFinding(key).isAlreadyImported());
        // The single lookup and the batch lookup must both report the import.
        assertTrue(findings.findMultipleFindings(List.of(key)).get(0).isAlreadyImported());

        // Other tests of the run may have imported the same feature; without them it was false.
        manager().getFindingService().deleteById(finding.getId());
        // Deleting the finding must restore the flag to what it was before the save.
        assertEquals(before, findings.findFinding(key).isAlreadyImported());
    }
}
