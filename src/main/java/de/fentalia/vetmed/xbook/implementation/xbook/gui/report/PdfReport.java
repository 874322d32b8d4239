package de.fentalia.vetmed.xbook.implementation.xbook.gui.report;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;
import de.fentalia.vetmed.xbook.api.exception.NoRightException;
import de.fentalia.vetmed.xbook.api.exception.NotLoadedException;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.api.gui.IMainFrame;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.filechooser.FileNameExtensionFilter;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A report written as PDF. Subclasses fill the compiled report templates in
 * {@link #getReport(ProjectDataSet)}; all filled prints are written, in order, into one PDF file
 * the user chooses.
 */
public abstract class PdfReport extends Report {

    private static final Logger logger = LogManager.getLogger(PdfReport.class);

    public PdfReport(final IMainFrame mainFrame, final AbstractReport reportScreen) {
        super(mainFrame, reportScreen);
    }

    /**
     * Fills the report for the given project.
     *
     * @return the filled prints, one or more pages each; null or empty when there is nothing to
     *         print
     */
    public abstract ArrayList<JasperPrint> getReport(ProjectDataSet currentProject) throws JRException, NotLoadedException,
            IOException, StatementNotExecutedException, NoRightException, NotLoggedInException;

    @Override
    public void runReport(final String name) {
        // Filling the templates can take a while, so it runs off the event thread.
        new Thread(() -> {
            // startWorking is paired with the stopWorking in the finally block.
            Footer.startWorking();
            try {
                // The project is read once, so the filled report and the suggested file name refer
                // to the same project.
                ProjectDataSet currentProject = mainFrame.getController().getCurrentProject();
                ArrayList<JasperPrint> prints = getReport(currentProject);
                // Null and empty both mean there is nothing to print. A warning is shown and no
                // save dialog appears.
                if (prints == null || prints.isEmpty()) {
                    Footer.displayWarning(Loc.get("REPORT_HAS_NO_CONTENT"));
                } else {
                    // This is still the worker thread. FileSaver moves the dialog onto the event
                    // thread and waits for the answer.
                    doReport(prints, reportScreen.getFileName(name, currentProject) + ".pdf", reportScreen);
                }
            } catch (JRException | NotLoadedException | IOException | StatementNotExecutedException | NoRightException
                    | NotLoggedInException e) {
                // Checked failures are logged and shown in the footer instead of ending the thread
                // silently.
                logger.error("Exception", e);
                Footer.displayError(Loc.get("REPORT_ERROR"));
            } finally {
                // This runs on every path, including no content and errors, so the footer never
                // stays in the working state.
                Footer.hideProgressBar();
                Footer.stopWorking();
            }
        }).start();
    }

    /**
     * Asks for the target file and writes the prints into it as one PDF, then opens it. Cancelling
     * writes nothing.
     */
    public static void doReport(final ArrayList<JasperPrint> prints, final String name, final Component parent)
            throws JRException {
        File selectedFile = FileSaver.chooseFile(parent, name, new FileNameExtensionFilter("PDF", "pdf"));
        if (selectedFile == null) {
            return;
        }
        // The absolute file is used so that a relative name still yields a parent directory to
        // create.
        File parentDirectory = selectedFile.getAbsoluteFile().getParentFile();
        // Missing directories are created. If that fails, the name counts as invalid and nothing
        // is written.
        if (parentDirectory != null && !parentDirectory.exists() && !parentDirectory.mkdirs()) {
            Footer.displayError(Loc.get("ERROR_FILE_NAME_INVALID"));
            return;
        }
        // An existing file that cannot be written is reported as in use before the exporter tries
        // to open it.
        if (selectedFile.exists() && !selectedFile.canWrite()) {
            Footer.displayError(Loc.get("ERROR_FILE_IN_USE"));
            return;
        }

        JRPdfExporter exporter = new JRPdfExporter();
        // All prints go into one PDF, in list order.
        exporter.setExporterInput(SimpleExporterInput.getInstance(prints));
        exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(selectedFile));
        exporter.exportReport();

        // Opening comes only after exportReport has written the file. The confirmation shows the
        // path either way.
        openFile(selectedFile);
        Footer.displayConfirmation(selectedFile.getPath());
    }

    /**
     * Opens the written file in the desktop's viewer where the platform allows it.
     */
    private static void openFile(final File file) {
        // Where the platform cannot open files, nothing happens here. A failure to open is only
        // logged, because the file is already saved.
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
            try {
                Desktop.getDesktop().open(file);
            } catch (IOException e) {
                logger.warn("Could not open " + file, e);
            }
        }
    }
}
