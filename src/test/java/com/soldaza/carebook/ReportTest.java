/*
 * Runs the three PDF reports of the report screen for one shared project and checks the text
 * pulled from each PDF. A one-time setup creates project "R-17" with two findings of the same
 * activity and one image documentation linked to the first finding. runReport reloads the project,
 * clicks a report button, saves under the suggested name and waits until the footer shows the file
 * path. It then extracts every page's text, joining pages with form feeds. A fourth test uses a
 * project without findings and expects a message instead of a save dialog.
 */
package com.soldaza.carebook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soldaza.carebook.database.managers.CBFindingManager;
import com.soldaza.carebook.database.managers.CBImageDocumentationManager;
import com.soldaza.carebook.gui.report.CBReport;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XButton;
import de.fentalia.vetmed.xbook.api.gui.content.Content;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The three PDF reports of the report screen, filled from the stand-in's report endpoints for the
 * loaded project.
 */
class ReportTest {

    private static String user;
    private static ProjectDataSet project;
    private static File folder;

    @BeforeAll
    static void projectWithEntries() throws Exception {
        user = TestClient.registerNewUser();
        project = ReportExportData.loginWithNumberedProject(user, "Report test", "R-17");
        folder = Files.createTempDirectory("reports").toFile();
        // The basic material is stored as its code-table id, so the finding list must show
        // "Bronze" again.
        String bronze = ReportExportData.codeId(CBFindingManager.BASIC_MATERIAL, "Bronze");
        String first = ReportExportData.saveFinding(Map.of(
                CBFindingManager.ACTIVITY_NUMBER, "ACT-2024-1", CBFindingManager.ACTIVITY_NAME, "Castle hill",
                CBFindingManager.COMMUNITY, "Altdorf", CBFindingManager.COUNTY, "Nordkreis",
                CBFindingManager.DISTRICT, "Mitte", CBFindingManager.FINDING_NUMBER, "101",
                CBFindingManager.FIND_LABEL_NUMBER, "FL-101", CBFindingManager.ITEM, "Brooch",
                CBFindingManager.BASIC_MATERIAL, bronze, CBFindingManager.EDITOR, "Ann Editor"));
        // The second finding has no activity name or material but an extra number, "X-9", which
        // the finding list must still show.
        ReportExportData.saveFinding(Map.of(
                CBFindingManager.ACTIVITY_NUMBER, "ACT-2024-1", CBFindingManager.COMMUNITY, "Altdorf",
                CBFindingManager.COUNTY, "Nordkreis", CBFindingManager.DISTRICT, "Mitte",
                CBFindingManager.FINDING_NUMBER, "102", CBFindingManager.FIND_LABEL_NUMBER, "FL-102",
                CBFindingManager.OTHER_NUMBERS, "X-9", CBFindingManager.ITEM, "Needle",
                CBFindingManager.EDITOR, "Bo Editor"));
        // The image documentation is linked to the first finding only.
        ReportExportData.saveImageDocumentation(Map.of(
                CBImageDocumentationManager.FILE_NAME, "IMG_0815.jpg",
                CBImageDocumentationManager.IMAGE_TYPE, ReportExportData.codeId(CBImageDocumentationManager.IMAGE_TYPE, "Zeichnung"),
                CBImageDocumentationManager.SPECIFICATION,
                ReportExportData.codeId(CBImageDocumentationManager.SPECIFICATION, "Vorzustand"),
                CBImageDocumentationManager.IMAGE_CONTENT, "Front view", CBImageDocumentationManager.AUTHOR, "Cy Foto",
                CBImageDocumentationManager.DATE, "2024-03-05"), first);
    }

    @Test
    void findingListHoldsTheFindingsOfTheActivity() throws Exception {
        // Each assertion passes the whole extracted text as its message, so a failure shows what
        // the PDF held.
        String text = runReport("FINDING_LIST");
        assertTrue(text.contains("ACT-2024-1"), text);
        assertTrue(text.contains("Castle hill"), text);
        assertTrue(text.contains("Altdorf"), text);
        assertTrue(text.contains("Nordkreis"), text);
        assertTrue(text.contains("101") && text.contains("FL-101") && text.contains("Brooch"), text);
        assertTrue(text.contains("Bronze") && text.contains("Ann Editor"), text);
        assertTrue(text.contains("FL-102") && text.contains("X-9") && text.contains("Needle"), text);
    }

    @Test
    void listOfImagesHoldsTheImagesOfTheFindings() throws Exception {
        String text = runReport("LIST_OF_IMAGES");
        assertTrue(text.contains("ACT-2024-1") && text.contains("Altdorf"), text);
        assertTrue(text.contains("IMG_0815.jpg"), text);
        assertTrue(text.contains("Zeichnung") && text.contains("Vorzustand"), text);
        assertTrue(text.contains("Front view") && text.contains("Cy Foto"), text);
        // The date saved as "2024-03-05" must appear in day.month.year form.
        assertTrue(text.contains("05.03.2024"), text);
    }

    @Test
    void photoHasOnePagePerFinding() throws Exception {
        String text = runReport("PHOTO");
        // Form feeds from runReport mark the page breaks; two findings must give exactly two
        // pages, in finding order.
        String[] pages = text.split("\f");
        assertEquals(2, pages.length, text);
        assertTrue(pages[0].contains("ACT-2024-1") && pages[0].contains("Altdorf"), pages[0]);
        assertTrue(pages[0].contains("101") && pages[0].contains("FL-101"), pages[0]);
        assertTrue(pages[1].contains("102") && pages[1].contains("FL-102"), pages[1]);
    }

    @Test
    void projectWithoutFindingsGivesNoFile() throws Exception {
        // A new user with an empty project is logged in and that project is loaded, so the shared
        // project stays untouched.
        ReportExportData.loginWithNumberedProject(TestClient.registerNewUser(), "Empty report test", "R-0");
        clickReportButton("FINDING_LIST");
        TestClient.waitFor(() -> Loc.get("REPORT_HAS_NO_CONTENT").equals(Footer.getDisplayedMessage()));
        // Once the no-content message is shown, no save dialog may be open.
        assertNull(ReportExportData.findSaveDialog());
    }

    /**
     * Runs the report of the button through its save dialog and returns the text of the PDF, the
     * pages separated by form feeds.
     */
    private static String runReport(String buttonKey) throws Exception {
        // Logs in and reloads the shared project, since the empty-report test may have switched
        // user and project.
        TestClient.login(user);
        TestClient.onEdt(() -> {
            TestClient.start().loadProject(project, false);
            return null;
        });
        TestClient.waitFor(TestClient.start()::isProjectLoaded);
        clickReportButton(buttonKey);
        String name = ReportExportData.answerSaveDialog(folder, null);
        // The suggested name is the project number, an underscore, the localized button label and
        // ".pdf".
        assertEquals("R-17_" + Loc.get(buttonKey) + ".pdf", name);
        File pdf = new File(folder, name);
        // The footer shows the file's path once the report is written, so the PDF is only read
        // after that.
        TestClient.waitFor(() -> pdf.getPath().equals(Footer.getDisplayedMessage()));
        PdfReader reader = new PdfReader(pdf.getPath());
        try {
            PdfTextExtractor extractor = new PdfTextExtractor(reader);
            StringBuilder text = new StringBuilder();
            for (int page = 1; page <= reader.getNumberOfPages(); page++) {
                // Page numbers start at 1; a form feed goes before every page but the first.
                text.append(page > 1 ? "\f" : "").append(extractor.getTextFromPage(page));
            }
            return text.toString();
        } finally {
            // The reader is closed even if text extraction throws.
            reader.close();
        }
    }

    /**
     * Shows the report screen in one event-thread task, then in a second task clicks the first
     * button whose text contains the localized label; orElseThrow fails the test if there is no
     * such button.
     */
    private static void clickReportButton(String buttonKey) throws Exception {
        TestClient.onEdt(() -> {
            TestClient.mainFrame().displayReportScreen();
            return null;
        });
        TestClient.onEdt(() -> {
            CBReport screen = (CBReport) Content.getCurrentContent();
            String label = Loc.get(buttonKey);
            TestClient.findAll(screen, XButton.class).stream().filter(b -> b.getText().contains(label))
                    .findFirst().orElseThrow().doClick();
            return null;
        });
    }
}
