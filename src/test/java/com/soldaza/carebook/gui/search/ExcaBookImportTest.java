/*
 * Drives the excavation-book (EB) import of the finding mask through its Swing screens, then
 * checks the result in the mask's fields or in the findings stored by the finding service. Each
 * test logs in with a fresh project and opens the mask, then walks the EB screens with click,
 * openFeatures or searchByKey, picking listing rows by cell text. Every read or write of a
 * component runs through onEdt, and waitFor polls until a screen change has happened. The lookup
 * helpers all rest on findAll, a depth-first walk of the component tree below a container. The
 * tests share the current content and the EB user id kept on the main frame.
 */
package com.soldaza.carebook.gui.search;

import static com.soldaza.carebook.TestClient.currentContent;
import static com.soldaza.carebook.TestClient.mainFrame;
import static com.soldaza.carebook.TestClient.onEdt;
import static com.soldaza.carebook.TestClient.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soldaza.carebook.CBFinding;
import com.soldaza.carebook.CBProject;
import com.soldaza.carebook.TestClient;
import com.soldaza.carebook.controller.CBController;
import com.soldaza.carebook.database.services.CBFindingService;
import com.soldaza.carebook.gui.entry.CBFindingEntry;
import com.soldaza.carebook.gui.entry.CBFindingMultiExcaBookImportEntry;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTextField;
import de.fentalia.vetmed.xbook.api.gui.content.Content;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.listing.Listing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

/**
 * The excavation-book import of the finding mask, driven through its screens against the EB user,
 * projects and features of the stand-in's seed. Each test uses features of its own, because a
 * saved finding marks its feature as imported for every later lookup.
 */
class ExcaBookImportTest {

    @Test
    void loginWithWrongThenRightPassword() throws Exception {
        TestClient.loginWithNewProject("EB login");
        onEdt(() -> {
            // Clearing the kept EB user id makes the EB button show the login screen instead of
            // the project listing.
            mainFrame().setExcaBookUserId(null);
            return null;
        });
        openFindingMask();
        click("ExcaBook " + Loc.get("SEARCH"));
        waitFor(() -> shown() instanceof CBExcaBookLogin);

        submitLogin("eb", "wrong");
        // No waitFor comes first, so these checks see the footer and content as they are once
        // submitLogin's event-thread task has returned.
        assertEquals(Loc.get("LOGIN_OR_PASSWORD_INCORRECT"), onEdt(Footer::getDisplayedMessage));
        assertInstanceOf(CBExcaBookLogin.class, currentContent());

        submitLogin("eb", "eb");
        // Waiting for exactly two rows also checks how many projects the listing offers the eb
        // user.
        waitFor(() -> shown() instanceof CBExcaBookProjectListing && rows() == 2);
        // the id is kept: the EB button now leads straight to the projects
        onEdt(() -> {
            mainFrame().displayEntryScreenFinding(false, false);
            return null;
        });
        click("ExcaBook " + Loc.get("SEARCH"));
        waitFor(() -> shown() instanceof CBExcaBookProjectListing);
    }

    @Test
    void importOneFeatureIntoTheMaskAndSave() throws Exception {
        ProjectDataSet project = TestClient.loginWithNewProject("EB import one");
        CBFindingEntry mask = openFindingMask();
        // The EB search path from the mask ends on the feature listing of that project, logging in
        // first if no id is kept.
        CBExcaBookFeatureListing features = openFeatures("Siedlung am Bach");

        onEdt(() -> {
            // Loading a feature row hands its data to the mask and switches back to it, so the
            // same mask instance must be the current content afterwards.
            features.loadAndDisplayEntry(row("FZ 4"));
            return null;
        });
        assertSame(mask, currentContent());
        // The field is found by a component name equal to the EB column, not by its visible title.
        assertEquals("Flechtwerkzaun", fieldText(mask, "inputunit.BriefDescription"));
        assertEquals("2023/102", fieldText(mask, "project.ActivityNumber"));

        // The editor is mandatory; without it the save is refused, as the two-feature test shows.
        type(mask, Loc.get("EDITOR"), "R. Editor");
        // saveEntry yields null when the save fails, and the footer message is then used as the
        // failure text.
        assertTrue(onEdt(() -> mask.saveEntry(false) != null), Footer.getDisplayedMessage());
        // The project is new, so the first finding by id is the one just saved.
        CBFinding saved = findings().get(0);
        // The four values are, in order, feature id, feature database number, project id and
        // project database number.
        assertEquals(List.of(202, 1, 12, 1), ebKeys(saved));
        assertEquals("Flechtwerkzaun", saved.getShortDescription());
        assertEquals("Siedlung am Bach", saved.getActivityName());
        assertEquals("Gemeinde E", saved.getCommunity());
        assertEquals(14, saved.getFindingNumber());
    }

    @Test
    void importTwoFeaturesAtOnce() throws Exception {
        ProjectDataSet project = TestClient.loginWithNewProject("EB import two");
        // Table changes made off the event thread are recorded from here on; the last assertion
        // expects there were none.
        List<String> changedOffEventThread = TestClient.recordTableChangesOffEventThread();
        openFindingMask();
        CBExcaBookFeatureListing features = openFeatures("Grabung Nordfeld");

        onEdt(() -> {
            JTable table = table();
            // setRowSelectionInterval replaces any selection with FZ 17, and
            // addRowSelectionInterval adds FZ 18, so both rows are selected for the multi import.
            table.setRowSelectionInterval(row("FZ 17"), row("FZ 17"));
            table.addRowSelectionInterval(row("FZ 18"), row("FZ 18"));
            features.loadMultiEntry();
            return null;
        });
        CBFindingMultiExcaBookImportEntry multiMask = (CBFindingMultiExcaBookImportEntry) currentContent();
        // A save refused for an empty mandatory field keeps the mask with its features.
        click(Loc.get("SAVE_AND_PROCCED"));
        // The refusal shows up only in the footer, so the test polls for it.
        waitFor(() -> Loc.get("MANDATORY_FIELDS_ARE_EMPTY", Loc.get("EDITOR")).equals(Footer.getDisplayedMessage()));
        // The pause gives a late screen switch time to happen, so the next check would catch the
        // mask being replaced after the message.
        Thread.sleep(500);
        assertSame(multiMask, currentContent());
        type(multiMask, Loc.get("EDITOR"), "R. Editor");
        // Clicked twice at once, as in a quick double click, the features are still saved once.
        click(Loc.get("SAVE_AND_PROCCED"), 2);
        // A listing that is not the feature listing means the mask was left after the save.
        waitFor(() -> shown() instanceof Listing && !(shown() instanceof CBExcaBookFeatureListing));

        List<CBFinding> saved = findings();
        // Two findings, not four, shows that the second click saved nothing again.
        assertEquals(2, saved.size(), Footer.getDisplayedMessage());
        assertEquals("R. Editor", saved.get(0).getEditor());
        // Sorted by id, the findings follow the order they were saved in, with FZ 17 first.
        assertEquals(List.of(101, 1, 11, 1), ebKeys(saved.get(0)));
        assertEquals(List.of(102, 1, 11, 1), ebKeys(saved.get(1)));
        assertEquals("FZ 17", saved.get(0).getFindLabelNumber());
        assertEquals("Pfostengrube", saved.get(1).getShortDescription());
        assertEquals("Grabungsfirma Beispiel", saved.get(1).getExcavationCompany());
        assertEquals(List.of(), changedOffEventThread);
    }

    @Test
    void alreadyImportedFeatureAsksBeforeImport() throws Exception {
        ProjectDataSet project = TestClient.loginWithNewProject("EB already imported");
        // A finding already linked to feature 203 of EB project 12 makes that feature count as
        // imported when FZ 5 is chosen.
        saveFinding(project, 203);
        CBFindingEntry mask = openFindingMask();
        CBExcaBookFeatureListing features = openFeatures("Siedlung am Bach");

        // invokeLater is used because the confirm dialog is modal and would hold up an onEdt call;
        // answer deals with it from the test thread.
        SwingUtilities.invokeLater(() -> features.loadAndDisplayEntry(row("FZ 5")));
        answer(JOptionPane.NO_OPTION);
        // Answering No keeps the feature listing and leaves the mask empty.
        assertSame(features, currentContent());
        assertEquals("", fieldText(mask, "inputunit.BriefDescription"));

        SwingUtilities.invokeLater(() -> features.loadAndDisplayEntry(row("FZ 5")));
        // Answering Yes imports the feature despite the earlier link.
        answer(JOptionPane.YES_OPTION);
        waitFor(() -> shown() == mask);
        assertEquals("Holzschale", fieldText(mask, "inputunit.BriefDescription"));
    }

    @Test
    void searchByKeyFillsTheMask() throws Exception {
        TestClient.loginWithNewProject("EB search by key");
        CBFindingEntry mask = openFindingMask();
        // The four key parts go into the search screen's text fields in the order findAll meets
        // them.
        searchByKey(mask, "201", "1", "12", "1");
        assertEquals("Brunnen", fieldText(mask, "inputunit.BriefDescription"));
        assertEquals("Bachufer", fieldText(mask, "finding.Label"));
        type(mask, Loc.get("EDITOR"), "R. Editor");
        // The feature id given in the key ends up as the ID of the mask's inputunit data row.
        assertEquals("201", onEdt(() -> mask.getCurrentValues().getDataRowForTable("inputunit").get("ID")));
    }

    @Test
    void loadedFindingIsSavedWithItsOwnLink() throws Exception {
        ProjectDataSet project = TestClient.loginWithNewProject("EB link of loaded findings");
        CBFinding imported = saveFinding(project, 203);
        CBFinding plain = saveFinding(project, null);
        CBFindingEntry mask = openFindingMask();
        // The mask first holds EB feature 201, so each loaded finding must bring its own link
        // instead of keeping that one.
        searchByKey(mask, "201", "1", "12", "1");

        loadAndSave(mask, plain);
        loadAndSave(mask, imported);
        List<CBFinding> saved = findings();
        assertEquals(Arrays.asList(203, 1, 12, 1), ebKeys(saved.get(0)));
        // The finding saved without a link must stay unlinked after being loaded into a mask that
        // held an EB feature.
        assertEquals(Arrays.asList(null, null, null, null), ebKeys(saved.get(1)));
    }

    // ---- steps

    /** Looks the feature up with the mask's search by key, which hands it to the mask. */
    private static void searchByKey(CBFindingEntry mask, String... key) throws Exception {
        click("ExcaBook " + Loc.get("SEARCH_BY_KEY"));
        waitFor(() -> shown() instanceof CBExcaBookSearchFeature);
        onEdt(() -> {
            List<XTextField> keyFields = findAll((Container) shown(), XTextField.class, f -> true);
            for (int i = 0; i < key.length; i++) {
                // Fields are filled by position; a key longer than the number of fields fails with
                // an index error.
                keyFields.get(i).setText(key[i]);
            }
            return null;
        });
        click(Loc.get("SEARCH"));
        waitFor(() -> shown() == mask);
    }

    /** A finding of the project, with an editor, linked to the given feature of EB project 12 if any. */
    private static CBFinding saveFinding(ProjectDataSet project, Integer featureId) throws Exception {
        // The finding is stored straight through the service, with no screen involved.
        CBFinding finding = new CBFinding();
        CBProject cbProject = new CBProject();
        // Only the project id is set; the finding just needs to belong to the logged-in project.
        cbProject.setId(project.getProjectId());
        finding.setProject(cbProject);
        finding.setEditor("R. Editor");
        if (featureId != null) {
            finding.setEbFeatureId(featureId);
            finding.setEbFeatureDatabaseNumber(1);
            finding.setEbFeatureProjectID(12);
            finding.setEbFeatureProjectDatabaseNumber(1);
        }
        // The returned finding carries the id and version that loadAndSave uses as its key.
        return findingService().save(finding);
    }

    /** Opens the finding in the mask, as a listing row does, and saves it from there. */
    private static void loadAndSave(CBFindingEntry mask, CBFinding finding) throws Exception {
        onEdt(() -> {
            CBController controller = TestClient.start();
            // The key is built from id and version, as a listing row would pass it.
            controller.loadAndDisplayEntry(controller.getLocalManager().getAbstractInputUnitManager(),
                    new Key(finding.getId(), finding.getVersion()), true);
            return null;
        });
        waitFor(() -> shown() == mask);
        // Saving from the mask writes the loaded finding back, with whatever EB link the mask
        // holds.
        assertTrue(onEdt(() -> mask.saveEntry(false) != null), Footer.getDisplayedMessage());
    }

    private static Component shown() {
        return Content.getCurrentContent();
    }

    /** The finding mask of the loaded project, empty. */
    private static CBFindingEntry openFindingMask() throws Exception {
        onEdt(() -> {
            // The finding mask is opened on the event thread; the wait below covers the switch to
            // it.
            mainFrame().displayEntryScreenFinding(true, true);
            return null;
        });
        waitFor(() -> shown() instanceof CBFindingEntry);
        return (CBFindingEntry) currentContent();
    }

    /** Goes from the mask's EB button (logging in if asked) to the features of the named project. */
    private static CBExcaBookFeatureListing openFeatures(String projectName) throws Exception {
        click("ExcaBook " + Loc.get("SEARCH"));
        // Either screen can come up, depending on whether an EB user id is already kept on the
        // main frame.
        waitFor(() -> shown() instanceof CBExcaBookLogin || shown() instanceof CBExcaBookProjectListing);
        if (currentContent() instanceof CBExcaBookLogin) {
            submitLogin("eb", "eb");
        }
        // A row count above zero waits for the listing to be filled, not just shown.
        waitFor(() -> shown() instanceof CBExcaBookProjectListing && rows() > 0);
        CBExcaBookProjectListing projects = (CBExcaBookProjectListing) currentContent();
        onEdt(() -> {
            // row reads the table, so it runs inside the same event-thread task as the load.
            projects.loadAndDisplayEntry(row(projectName));
            return null;
        });
        waitFor(() -> shown() instanceof CBExcaBookFeatureListing && rows() > 0);
        return (CBExcaBookFeatureListing) currentContent();
    }

    private static void submitLogin(String user, String password) throws Exception {
        onEdt(() -> {
            Container login = (Container) shown();
            findAll(login, XTextField.class, f -> true).get(0).setText(user);
            findAll(login, JPasswordField.class, f -> true).get(0).setText(password);
            // The login button is matched by its exact label, unlike the substring match used by
            // click.
            findAll(login, AbstractButton.class, b -> Loc.get("LOGIN").equals(b.getText())).get(0).doClick();
            return null;
        });
    }

    /** Clicks the shown button whose label contains the text. */
    private static void click(String label) throws Exception {
        click(label, 1);
    }

    /** Clicks the shown button whose label contains the text the given number of times at once. */
    private static void click(String label, int times) throws Exception {
        onEdt(() -> {
            // The first showing button whose text contains the label wins, in depth-first order,
            // so a label that is part of another button's label depends on which comes first in
            // the tree.
            AbstractButton button = findAll(mainFrame(), AbstractButton.class, b -> b.isShowing() && b.getText() != null
                    && b.getText().contains(label)).get(0);
            // All clicks run in one event-thread task, so events queued by the first click are
            // handled only after the last click.
            for (int i = 0; i < times; i++) {
                button.doClick();
            }
            return null;
        });
    }

    /** Answers the confirm dialog that comes up. */
    private static void answer(int option) throws Exception {
        waitFor(() -> dialog() != null);
        onEdt(() -> {
            JDialog dialog = dialog();
            // Setting a value on the option pane closes the dialog that JOptionPane built around
            // it, with that value as the answer.
            findAll(dialog, JOptionPane.class, p -> true).get(0).setValue(option);
            return null;
        });
        // Waiting for the dialog to close makes the following checks see the screen that follows
        // the answer.
        waitFor(() -> dialog() == null);
    }

    private static JDialog dialog() {
        // The first showing dialog is taken; null means none is up.
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing()) {
                return (JDialog) window;
            }
        }
        return null;
    }

    private static JTable table() {
        return findAll((Container) shown(), JTable.class, t -> true).get(0);
    }

    private static int rows() {
        List<JTable> tables = findAll((Container) shown(), JTable.class, t -> true);
        // With no table on the screen the count is 0, so waitFor conditions stay false instead of
        // throwing.
        return tables.isEmpty() ? 0 : tables.get(0).getRowCount();
    }

    /** The view row of the listing that has a cell with the given text. */
    private static int row(String cell) {
        JTable table = table();
        // Rows are scanned in view order, and within a row column by column; the first cell equal
        // to the text decides.
        for (int row = 0; row < table.getRowCount(); row++) {
            for (int column = 0; column < table.getColumnCount(); column++) {
                if (cell.equals(table.getValueAt(row, column))) {
                    return row;
                }
            }
        }
        throw new AssertionError("no row with " + cell);
    }

    /** The text of the mask's input named after the given EB column. */
    private static String fieldText(CBFindingEntry mask, String ebColumn) throws Exception {
        return onEdt(() -> {
            // Each named component is searched for a text component, and the first that has one
            // gives the text; null if none matches.
            for (Component component : findAll(mask, Component.class, c -> ebColumn.equals(c.getName()))) {
                List<JTextComponent> texts = findAll((Container) component, JTextComponent.class, t -> true);
                if (!texts.isEmpty()) {
                    return texts.get(0).getText();
                }
            }
            return null;
        });
    }

    /** Types the text into the mask's input with the given title. */
    private static void type(CBFindingEntry mask, String title, String text) throws Exception {
        onEdt(() -> {
            AbstractInputElement input = findAll(mask, AbstractInputElement.class,
                    e -> e.getTitle().startsWith(title)).get(0);
            findAll(input, JTextComponent.class, t -> true).get(0).setText(text);
            return null;
        });
    }

    /**
     * The walk checks each child before descending into it, so a match can also contain further
     * matches; the root itself is never tested.
     */
    private static <T extends Component> List<T> findAll(Container root, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        for (Component child : root.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child))) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(findAll((Container) child, type, test));
            }
        }
        return found;
    }

    private static CBFindingService findingService() throws Exception {
        return TestClient.start().getLocalManager().getFindingService();
    }

    /** The findings of the loaded project, by id. */
    private static List<CBFinding> findings() throws Exception {
        // The service result is copied into a new list so it can be sorted.
        List<CBFinding> findings = new ArrayList<>(findingService().findAll());
        // Sorting by ascending id puts the findings in the order they were stored.
        findings.sort(Comparator.comparing(CBFinding::getId));
        return findings;
    }

    private static List<Integer> ebKeys(CBFinding finding) {
        // Arrays.asList is used because an unlinked finding has null parts, which List.of would
        // reject.
        return Arrays.asList(finding.getEbFeatureId(), finding.getEbFeatureDatabaseNumber(), finding.getEbFeatureProjectID(),
                finding.getEbFeatureProjectDatabaseNumber());
    }
}
