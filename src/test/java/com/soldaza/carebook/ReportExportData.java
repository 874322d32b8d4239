package com.soldaza.carebook;

import com.soldaza.carebook.controller.CBController;
import com.soldaza.carebook.database.managers.CBImageDocumentationManager;
import com.soldaza.carebook.database.managers.CBProjectManager;
import com.soldaza.carebook.database.managers.cross_link.CBCrossLinkedFindingImageDocumentationManager;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.report.FileSaver;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Steps of the report and export tests: a numbered project with entries saved the way the masks
 * save them, and answering the save dialog of a report or export.
 */
final class ReportExportData {

    /**
     * Only static steps; no instances.
     */
    private ReportExportData() {
    }

    /** Logs in as the user, creates a project with the given name and number and loads it. */
    static ProjectDataSet loginWithNumberedProject(String user, String projectName, String projectNumber)
            throws Exception {
        CBController c = TestClient.login(user);
        ProjectDataSet project = new ProjectDataSet(new Key(-1, -1), "", projectName, c.getUserID(), false);
        project.getProjectRow().put(CBProjectManager.PROJECT_NUMBER, projectNumber);
        // The result is not checked here; the lookup below fails if the project was not created.
        c.newProject(project);
        ProjectDataSet saved = c.getProjects().stream()
                .filter(p -> projectName.equals(p.getProjectName())).findFirst().orElseThrow();
        TestClient.onEdt(() -> {
            // Loading runs on the event thread and ends later, so the test waits for it.
            c.loadProject(saved, false);
            return null;
        });
        TestClient.waitFor(c::isProjectLoaded);
        return saved;
    }

    /** Saves a finding of the loaded project with the given values and returns its id. */
    static String saveFinding(Map<ColumnType, String> values) throws Exception {
        return saveEntry(CBFinding.TABLE_NAME, values, null);
    }

    /**
     * Saves an image documentation linked to the given finding and returns its id; the link row is
     * written as the mask's cross-link field writes it.
     */
    static String saveImageDocumentation(Map<ColumnType, String> values, String findingId) throws Exception {
        CBCrossLinkedFindingImageDocumentationManager links =
                TestClient.start().getLocalManager().getCrossLinkedFindingImageDocumentationManager();
        DataRow link = new DataRow(links.getTableName());
        // The link row holds the finding id under the finding's column of the cross-link table.
        link.put(links.getId(CBFinding.TABLE_NAME, true), findingId);
        return saveEntry(CBImageDocumentationManager.TABLE_NAME_IMAGE_DOCUMENTATION, values, link);
    }

    /** Saves an entry of the table with the given values (and link row, if not null) and returns its id. */
    static String saveEntry(String table, Map<ColumnType, String> values, DataRow link) throws Exception {
        CBController c = TestClient.start();
        // A null entry key makes this a new entry; after saving, the key holds the new id that is
        // returned.
        EntryDataSet data = new EntryDataSet(null, c.getCurrentProject().getProjectKey(), c.getDbName(), table);
        DataRow row = data.getDataRowForTable(table);
        values.forEach(row::put);
        if (link != null) {
            // The link row is added to its own table inside the same entry data set, so it is
            // saved with the entry.
            data.getOrCreateDataTable(link.getTableName()).add(link);
        }
        c.saveEntry(data);
        return String.valueOf(data.getEntryKey().getID());
    }

    /** The id of the code-table row with the given value, as the mask's combo box offers it. */
    static String codeId(ColumnType column, String value) throws Exception {
        // A value missing from the code table fails with orElseThrow.
        return TestClient.start().getHashedCodeTableEntries(column).entrySet().stream()
                .filter(e -> value.equals(e.getValue())).findFirst().orElseThrow().getKey();
    }

    /**
     * Waits for the save dialog, saves under the suggested name in the given folder (as the file
     * type of the given extension, if not null) and returns the suggested name.
     */
    static String answerSaveDialog(File folder, String extension) throws Exception {
        AtomicReference<FileSaver> dialog = new AtomicReference<>();
        // The dialog found is kept in the holder so the event-thread step below can use it.
        TestClient.waitFor(() -> {
            dialog.set(findSaveDialog());
            return dialog.get() != null;
        });
        return TestClient.onEdt(() -> {
            FileSaver chooser = dialog.get();
            // The suggested name is read before setSelectedFile replaces the selection.
            String suggested = chooser.getSelectedFile().getName();
            if (extension != null) {
                // The filter is matched on its first extension only. If several filters match, the
                // last one wins; if none match, the filter is left unchanged.
                for (FileFilter filter : chooser.getChoosableFileFilters()) {
                    if (filter instanceof FileNameExtensionFilter
                            && ((FileNameExtensionFilter) filter).getExtensions()[0].equals(extension)) {
                        chooser.setFileFilter(filter);
                    }
                }
            }
            chooser.setSelectedFile(new File(folder, suggested));
            // This accepts the dialog as its approve button does, which starts the save.
            chooser.approveSelection();
            return suggested;
        });
    }

    /** The save dialog on display, or null. */
    static FileSaver findSaveDialog() {
        return TestClient.find(FileSaver.class, chooser -> true);
    }
}
