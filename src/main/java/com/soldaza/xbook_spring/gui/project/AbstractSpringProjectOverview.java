/*
 * Replaces the overview's delete button with one that deletes the selected projects completely,
 * including their data, after a yes/no confirmation. The button's action checks the selection,
 * builds the dialog text from it, and then asks the controller to delete each selected project
 * before reloading the overview screen.
 */
package com.soldaza.xbook_spring.gui.project;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.exception.NoRightException;
import de.fentalia.vetmed.xbook.api.exception.NotConnectedException;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.api.gui.content.ButtonPanel;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Images;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.project.AbstractProjectOverview;

import java.io.IOException;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Overview of the projects for the spring applications.
 *
 */
public abstract class AbstractSpringProjectOverview extends AbstractProjectOverview {

	/**
	 * The logger is keyed to the parent class, so its messages appear under that class's logger
	 * name.
	 */
	private static final Logger logger = LoggerFactory.getLogger(AbstractProjectOverview.class);

	@Override
	protected void addDeleteButton(ButtonPanel panel) {
		deleteButton = panel.addImageButton(ButtonPanel.Position.NORTH_WEST, Images.BUTTONPANEL_DELETE,
				Loc.get("DELETE_COMPLETELY"), e -> deleteProjectGlobal());
	}

	/**
	 * Warns the user and deletes the project completely incl. data.
	 */
	private void deleteProjectGlobal() {
		// An empty selection only shows a warning, so the dialog text below is built only when at
		// least one row is selected.
		if (currentSelected.isEmpty()) {
			Footer.displayWarning(Loc.get("NO_PROJECT_SELECTED"));
		} else {
			int n = JOptionPane.showConfirmDialog(this, getDeleteGlobalDialogMessage(), Loc.get("WARNING"),
					JOptionPane.YES_NO_OPTION);
			if (n == JOptionPane.YES_OPTION) {
				try {
					// The selection holds row indices into the projects list. If one deletion
					// throws, the loop stops there; projects already deleted stay deleted and the
					// screen is not reloaded.
					for (Integer row : currentSelected) {
						mainFrame.getController().deleteProject(projects.get(row));
					}
					// Reloading only after every deletion succeeded rebuilds the list without the
					// removed projects.
					mainFrame.displayProjectOverviewScreen();
				} catch (NotLoggedInException | StatementNotExecutedException | NoRightException | NotConnectedException
						| IOException e) {
					logger.error("Exception", e);
					Footer.displayError(Loc.get("ERROR_MESSAGE>ERROR"));
				}
			}
		}
	}

	/**
	 * Creates the message for the dialog when deleting a project completely.
	 *
	 * @return the message
	 */
	private String getDeleteGlobalDialogMessage() {
		StringBuilder message = new StringBuilder("<html>");
		// Two or more selected projects get a general message; exactly one gets a message naming
		// it.
		if (currentSelected.size() > 1) {
			message.append(Loc.get("SURE_TO_DELETE_MULTIPLE_PROJECTS_GLOBAL"));
		} else {
			// Reading index 0 is safe only because the caller returns early when nothing is
			// selected.
			message.append(Loc.get("SURE_TO_DELETE_PROJECT_GLOBAL", projects.get(currentSelected.get(0)).getProjectName()));
		}
		message.append("</html>");
		return message.toString();
	}
}
