/*
 * Writes a report as an xlsx workbook to a file that the user picks, then opens it with the
 * desktop's default application. runReport works on a background thread: it takes the current
 * project, gets the workbook from the subclass through getWorkbook, and passes it to the static
 * doReport along with a file name from the report screen. doReport picks the file, writes and
 * closes the workbook, and shows a confirmation or an error in the footer.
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
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.filechooser.FileNameExtensionFilter;

import net.sf.jasperreports.engine.JRRuntimeException;

import org.apache.commons.io.FilenameUtils;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ExcelReport extends Report {

	final static Logger logger = LoggerFactory.getLogger(PdfReport.class);

	public ExcelReport(final IMainFrame mainFrame, final AbstractReport reportScreen) {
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
					XSSFWorkbook workbook = getWorkbook(currentProject);
					doReport(workbook, getFileName(name, currentProject), reportScreen);
				}
				catch (NotLoadedException | StatementNotExecutedException | NoRightException | NotLoggedInException
						| IOException e) {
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
		// For example, a screen name of "finds" gives the suggested name "finds.xlsx".
		return reportScreen.getFileName(name, currentProject) + ".xlsx";
	}

	public abstract XSSFWorkbook getWorkbook(ProjectDataSet currentProject)
			throws StatementNotExecutedException, NoRightException, NotLoggedInException,
			NotLoadedException, IOException;

	/**
	 * Cancelling the dialog, a null file, writes nothing. An invalid name or a file that cannot be
	 * deleted shows an error and recurses with the same workbook, which reopens the dialog.
	 */
	public static void doReport(final XSSFWorkbook workbook, final String name, final Component parent) {

		FileOutputStream fileOutputStream = null;

		try {

			// Select file (the dialog is shown on the event dispatch thread)
			File selectedFile = FileSaver.chooseFile(parent, name, new FileNameExtensionFilter("Excel-Arbeitsmappe", "xlsx"));
			if (selectedFile != null) {

				// Add extension, if necessary
				if (!FilenameUtils.getExtension(selectedFile.getName()).equalsIgnoreCase("xlsx")) {
					// An extension that differs from xlsx, ignoring case, is replaced by
					// appending: "data.xls" becomes "data.xls.xlsx".
					selectedFile = new File(selectedFile + ".xlsx");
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
					doReport(workbook, name, parent);
					return;
				}

				// delete if exists
				if (selectedFile.exists()) {
					// A failed delete is reported as the file being in use, and the user picks
					// again.
					boolean delete = selectedFile.delete();

					if (!delete) {
						Footer.displayError(Loc.get("ERROR_FILE_IN_USE"));
						doReport(workbook, name, parent);
						return;
					}
				}

				fileOutputStream = new FileOutputStream(selectedFile.getAbsolutePath());
				// The workbook is written fully before the file is opened on the desktop.
				workbook.write(fileOutputStream);
				workbook.close();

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
			try {
				// Cleanup runs on every path, including cancel and errors, so the workbook and
				// stream are closed here; exceptions while closing are ignored.
				if (workbook != null) {
					workbook.close();
				}
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			}
			catch (IOException e) {
			}
		}
	}

}
