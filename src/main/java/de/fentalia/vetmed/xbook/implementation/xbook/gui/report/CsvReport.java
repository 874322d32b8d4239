/*
 * Writes a report as a CSV file that the user picks, then opens it with the desktop's default
 * application. runReport works on a background thread: it takes the current project, asks the
 * subclass for headlines and rows through getCsvInformation, and passes them to the static
 * doReport along with a file name from the report screen. doReport asks for a target file, writes
 * one header line and one record per row, and shows a confirmation or an error in the footer.
 */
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
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.filechooser.FileNameExtensionFilter;

import net.sf.jasperreports.engine.JRRuntimeException;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used to create CSV Reports.
 *
 */
public abstract class CsvReport extends Report {


	static final Logger logger = LoggerFactory.getLogger(PdfReport.class);

	public CsvReport(final IMainFrame mainFrame, final AbstractReport reportScreen) {
		super(mainFrame, reportScreen);
	}

	@Override
	public void runReport(final String name) {

		new Thread(new Runnable() {

			@Override
			public void run() {

				Footer.startWorking();

				try {

					ProjectDataSet currentProject = mainFrame.getController().getCurrentProject();

					CsvInformation csvInformation = getCsvInformation(currentProject);
					// The report screen serves as the parent component for the file dialog.
					CsvReport.doReport(csvInformation, getFileName(name, currentProject), reportScreen);
				}
				catch(NotLoadedException | StatementNotExecutedException | NoRightException | NotLoggedInException | IOException e) {
					logger.error("Exception", e);
					Footer.displayError(Loc.get("REPORT_ERROR"));
				}
				finally {
					Footer.hideProgressBar();
				}
			}
		}

		).start();
	}

	private String getFileName(final String name, final ProjectDataSet currentProject) {
		// For example, a screen name of "finds" gives the suggested name "finds.csv".
		return reportScreen.getFileName(name, currentProject) + ".csv";
	}

	public abstract CsvInformation getCsvInformation(ProjectDataSet currentProject)
			throws StatementNotExecutedException, NoRightException, NotLoggedInException,
			NotLoadedException, IOException;

	/**
	 * A null chosen file means the dialog was cancelled, and nothing is written. An invalid name
	 * or a file that cannot be removed shows an error and calls this method again, which reopens
	 * the dialog until the user succeeds or cancels.
	 */
	public static void doReport(final CsvInformation csvInformation, final String name, final Component parent) {

		FileWriter fileWriter = null;

		try {

			// Select file (the dialog is shown on the event dispatch thread)
			File selectedFile = FileSaver.chooseFile(parent, name, new FileNameExtensionFilter("CSV", "csv"));
			if (selectedFile != null) {

				// Add extension, if necessary
				if (!FilenameUtils.getExtension(selectedFile.getName()).equalsIgnoreCase("csv")) {
					// Only a missing or different extension is fixed: "data" becomes "data.csv",
					// while "data.CSV" is kept because the check ignores case.
					selectedFile = new File(selectedFile + ".csv");
				}

				// Create the directories along the path
				selectedFile.mkdirs();

				// create new file
				try {
					// Creating the file tests whether the name can be used; an IOException counts
					// as an invalid name.
					selectedFile.createNewFile();

				}
				catch (IOException e) {

					Footer.displayError(Loc.get("ERROR_FILE_NAME_INVALID"));
					CsvReport.doReport(csvInformation, name, parent);
					return;
				}

				// delete if exists
				if (selectedFile.exists()) {
					// A file that exists but cannot be deleted is reported as in use, and the user
					// picks again.
					boolean delete = selectedFile.delete();

					if (!delete) {
						Footer.displayError(Loc.get("ERROR_FILE_IN_USE"));
						CsvReport.doReport(csvInformation, name, parent);
						return;
					}
				}

				fileWriter = new FileWriter(selectedFile.getAbsolutePath());

				// The headlines become the CSV header record printed before the rows.
				final CSVFormat csvFormat = CSVFormat.Builder.create().setHeader(csvInformation.getHeadlines()).build();

				try (final CSVPrinter printer = new CSVPrinter(fileWriter, csvFormat)) {

					for (ArrayList<String> row : csvInformation.getRows()) {
						printer.printRecord(row);
					}

				}

				fileWriter.close();

				// Opening the file and the confirmation happen only after the writer is closed, so
				// the file is complete when shown.
				Desktop.getDesktop().open(selectedFile);
				String fileName = selectedFile.getPath();
				Footer.displayConfirmation(fileName);

			}


		}
		catch (JRRuntimeException | IOException e) {
			logger.error("Exception", e);
			Footer.displayError(Loc.get("ERROR_WHILE_GENERATING_THE_EXCEL_FILE"));
		}
		finally {
			// Closes the writer again in case an exception left it open; errors while closing are
			// ignored.
			try {
				if(fileWriter != null) {
					fileWriter.close();
				}
			}
			catch (IOException e) {
			}
		}
	}

}
