/*
 * Drives the export screen of one shared project and checks the files it writes. A one-time setup
 * registers a user and creates the loaded project "E-5". It saves two findings, an image
 * documentation linked to the first finding and one entry in each of two conservation tables, and
 * makes a temporary folder that both tests write into. Each test reopens the project on the export
 * screen and ticks or unticks attribute check boxes on the event thread. It then clicks an export
 * button without blocking, answers the save dialog, waits for the success message in the footer
 * and reads the CSV or Excel file back.
 */
package com.soldaza.carebook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soldaza.carebook.database.managers.CBFindingManager;
import com.soldaza.carebook.database.managers.CBImageDocumentationManager;
import com.soldaza.carebook.database.managers.CBImpregnationConservationManager;
import com.soldaza.carebook.database.managers.CBPreventiveConservationManager;
import com.soldaza.carebook.export.CBExportScreen;
import com.soldaza.xbook_spring.export.ExportAttributeCheckBox;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XImageButton;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTitle;
import de.fentalia.vetmed.xbook.api.gui.content.ButtonPanel;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Tools → Export: the tables of the loaded project written as CSV or Excel with the chosen
 * attributes only.
 */
class ExportTest {

    private static String user;
    private static ProjectDataSet project;
    private static File folder;

    /**
     * Runs once before all tests; the entries are saved into whatever project
     * loginWithNumberedProject leaves loaded, so that call has to come before every save.
     */
    @BeforeAll
    static void projectWithEntries() throws Exception {
        user = TestClient.registerNewUser();
        project = ReportExportData.loginWithNumberedProject(user, "Export test", "E-5");
        folder = Files.createTempDirectory("export").toFile();
        // The first finding's id is kept because the image documentation below is linked to it.
        // Basic material is stored as a code-table id looked up by its shown value, so the export
        // shows "Eisen" again. The comment holds a semicolon, which the CSV check expects to see
        // quoted.
        String first = ReportExportData.saveFinding(Map.of(CBFindingManager.FINDING_NUMBER, "201",
                CBFindingManager.BASIC_MATERIAL, ReportExportData.codeId(CBFindingManager.BASIC_MATERIAL, "Eisen"),
                CBFindingManager.FIND_DATE, "2023-11-24", CBFindingManager.WET, "1",
                CBFindingManager.COMMENT, "rusty; fragile", CBFindingManager.EDITOR, "Ed"));
        // The second finding has only number, wet flag and editor, so its date, comment and
        // material come out empty in the CSV.
        ReportExportData.saveFinding(Map.of(CBFindingManager.FINDING_NUMBER, "202", CBFindingManager.WET, "0",
                CBFindingManager.EDITOR, "Ed"));
        ReportExportData.saveImageDocumentation(Map.of(CBImageDocumentationManager.FILE_NAME, "X_201.tif",
                CBImageDocumentationManager.IMAGE_TYPE,
                ReportExportData.codeId(CBImageDocumentationManager.IMAGE_TYPE, "Röntgenbild"),
                CBImageDocumentationManager.SPECIFICATION,
                ReportExportData.codeId(CBImageDocumentationManager.SPECIFICATION, "Endzustand"),
                CBImageDocumentationManager.IMAGE_CONTENT, "X-ray", CBImageDocumentationManager.AUTHOR, "Rö",
                CBImageDocumentationManager.DATE, "2024-01-09"), first);
        // A null link row saves the entry with no cross link to a finding.
        ReportExportData.saveEntry(CBPreventiveConservation.TABLE_NAME, Map.of(CBPreventiveConservationManager.REMINDER, "1",
                CBPreventiveConservationManager.PERFORMED_BY, "Pia"), null);
        ReportExportData.saveEntry(CBImpregnationConservation.TABLE_NAME, Map.of(
                CBImpregnationConservationManager.MACHINING_BEFORE_CONSERVATION, "cleaned",
                CBImpregnationConservationManager.MACHINING_AFTER_CONSERVATION, "waxed"), null);
    }

    /**
     * Exports only the finding table to CSV with five chosen attributes and compares the whole
     * file line by line.
     */
    @Test
    void oneTableToCsvHoldsItsRowsWithTheChosenColumns() throws Exception {
        CBExportScreen screen = openExportScreen();
        TestClient.onEdt(() -> {
            // Unticks every attribute box first, then ticks exactly the five finding attributes by
            // their shown label. The expected header order differs from this list, so the file
            // follows the screen's order, not the order given here.
            select(screen, box -> true, false);
            select(screen, box -> List.of(Loc.get("FINDING_NUMBER"), Loc.get("BASIC_MATERIAL"), Loc.get("FIND_DATE"),
                    Loc.get("WET"), Loc.get("COMMENT")).contains(box.getText()), true);
            return null;
        });
        // The single export button beside the title of the finding table.
        click(tableExportButton(screen, Loc.get("FINDING_DATA")));
        // The suggested file name is the project number, and "csv" picks the CSV filter of the
        // save dialog.
        String name = ReportExportData.answerSaveDialog(folder, "csv");
        TestClient.waitFor(() -> Loc.get("EXPORT_SUCCESSFUL").equals(Footer.getDisplayedMessage()));

        assertEquals("E-5", name);
        // Expected lines are the table title, the header joined by semicolons, then one line per
        // finding. "rusty; fragile" is quoted because it holds the separator, the date becomes
        // day.month.year, wet "1" shows as "Ja" and "0" as "Nein", and empty fields leave nothing
        // between separators.
        List<String> lines = Files.readAllLines(new File(folder, "E-5.csv").toPath(), StandardCharsets.UTF_8);
        assertEquals(List.of(Loc.get("FINDING_DATA"),
                "Finding number;Find date;Comment;Basic material;Wet",
                "201;24.11.2023;\"rusty; fragile\";Eisen;Ja",
                "202;;;;Nein"), lines);
    }

    /**
     * Exports every table to one Excel workbook, with all attributes ticked except the path and ID
     * columns.
     */
    @Test
    void allTablesToExcelHoldTheirRowsWithTheChosenColumns() throws Exception {
        CBExportScreen screen = openExportScreen();
        TestClient.onEdt(() -> {
            // Ticks everything and then unticks only the boxes labelled with the path text or
            // "ID".
            select(screen, box -> true, true);
            select(screen, box -> box.getText().equals(Loc.get("PATH")) || box.getText().equals("ID"), false);
            // The footer may still show the success message of the earlier test; replacing it with
            // a warning makes the wait below see this export's message, not a leftover one.
            Footer.displayWarning("export not finished");
            return null;
        });
        // The button bar's export button writes all tables at once, not a single table.
        click(barExportButton());
        ReportExportData.answerSaveDialog(folder, "xlsx");
        TestClient.waitFor(() -> Loc.get("EXPORT_SUCCESSFUL").equals(Footer.getDisplayedMessage()));

        // The workbook must hold ten sheets. The project sheet holds name and number, and the
        // image documentation header has six attribute columns followed by three columns named
        // after linked tables; only the first six cells of its data row are checked.
        try (Workbook workbook = WorkbookFactory.create(new File(folder, "E-5.xlsx"))) {
            assertEquals(10, workbook.getNumberOfSheets());
            assertEquals(List.of(List.of("Project name", "Project number"), List.of("Export test", "E-5")),
                    rows(workbook.getSheet(Loc.get("PROJECT"))));
            List<List<String>> images = rows(workbook.getSheet(Loc.get("IMAGE_DOCUMENTATION")));
            assertEquals(List.of("Image type", "Specification", "File name", "Image content", "Author", "Date",
                    Loc.get("FINDING_DATA"), Loc.get("ORGANIC_INPUT"), Loc.get("FIND_RECOVERY")), images.get(0));
            assertEquals(List.of("Röntgenbild", "Endzustand", "X_201.tif", "X-ray", "Rö", "09.01.2024"),
                    images.get(1).subList(0, 6));
            List<List<String>> findings = rows(workbook.getSheet(Loc.get("FINDING_DATA")));
            assertEquals(3, findings.size());
            List<List<String>> preventive = rows(workbook.getSheet(Loc.get("PREVENTIVE_CONSERVATION")));
            assertEquals(List.of("Ja", "Pia"), preventive.get(1).subList(0, 2));
            List<List<String>> impregnation = rows(workbook.getSheet(Loc.get("IMPREGNATION_CONSERVATION")));
            // The impregnation sheet is read by looking up each column's header text, not its
            // position.
            assertEquals("cleaned", impregnation.get(1).get(
                    impregnation.get(0).indexOf(Loc.get("MACHINING_BEFORE_CONSERVATION"))));
            assertEquals("waxed", impregnation.get(1).get(
                    impregnation.get(0).indexOf(Loc.get("MACHINING_AFTER_CONSERVATION"))));
            // No restoration entry was saved, so only that sheet's header is checked.
            assertTrue(rows(workbook.getSheet(Loc.get("RESTORATION"))).get(0).contains(Loc.get("APPROACH")));
        }
    }

    /**
     * Turns each row into the cell texts shown by Excel formatting, up to the row's last cell. A
     * row without cells has getLastCellNum of -1, so it becomes an empty list, and a missing cell
     * inside the range gives an empty string.
     */
    private static List<List<String>> rows(Sheet sheet) {
        DataFormatter formatter = new DataFormatter();
        List<List<String>> rows = new ArrayList<>();
        for (Row row : sheet) {
            List<String> cells = new ArrayList<>();
            for (int i = 0; i < row.getLastCellNum(); i++) {
                cells.add(formatter.formatCellValue(row.getCell(i)));
            }
            rows.add(cells);
        }
        return rows;
    }

    /**
     * Logs in again, loads the shared project on the event thread and waits until it is loaded. It
     * then switches to the export screen; the cast relies on displayExportScreen making a
     * CBExportScreen the current content.
     */
    private static CBExportScreen openExportScreen() throws Exception {
        TestClient.login(user);
        TestClient.onEdt(() -> {
            TestClient.start().loadProject(project, false);
            return null;
        });
        TestClient.waitFor(TestClient.start()::isProjectLoaded);
        TestClient.onEdt(() -> {
            TestClient.mainFrame().displayExportScreen();
            return null;
        });
        return (CBExportScreen) TestClient.currentContent();
    }

    /** Clicks later on the event thread: the export may hold it in its modal save dialog. */
    private static void click(AbstractButton button) {
        // invokeLater returns at once, so the caller itself has to wait for the save dialog and
        // the result.
        SwingUtilities.invokeLater(button::doClick);
    }

    /**
     * Callers run this on the event thread; every check box in the whole component tree is
     * visited, including nested panels.
     */
    private static void select(Container container, Predicate<ExportAttributeCheckBox<?>> which, boolean selected) {
        for (ExportAttributeCheckBox<?> box : all(container, ExportAttributeCheckBox.class)) {
            if (which.test(box)) {
                box.setSelected(selected);
            }
        }
    }

    /** The export button in the bar of the table with the given title. */
    private static XImageButton tableExportButton(CBExportScreen screen, String title) throws Exception {
        // Takes the first image button inside the panel holding the table's title; if no title has
        // the given text, the test fails with an AssertionError.
        return TestClient.onEdt(() -> {
            for (XTitle t : all(screen, XTitle.class)) {
                if (t.getText().equals(title)) {
                    return all((JPanel) t.getParent(), XImageButton.class).get(0);
                }
            }
            throw new AssertionError("no table " + title);
        });
    }

    /** The export button of the screen's button bar. */
    private static XImageButton barExportButton() throws Exception {
        return TestClient.onEdt(() -> {
            // Looks through every button panel of the main frame; isShowing skips export buttons
            // of bars that are not on display.
            for (ButtonPanel bar : all(TestClient.mainFrame(), ButtonPanel.class)) {
                for (XImageButton button : all(bar, XImageButton.class)) {
                    if (Loc.get("EXPORT").equals(button.getToolTipText()) && button.isShowing()) {
                        return button;
                    }
                }
            }
            throw new AssertionError("no export button");
        });
    }

    /**
     * Depth-first, each component before its children; a component that matches and is a container
     * is both added and searched.
     */
    private static <C> List<C> all(Container container, Class<C> type) {
        List<C> found = new ArrayList<>();
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }
}
