/*
 * Renders the footer's user-and-project label as HTML, showing the current user and, when a
 * project is loaded, its name and project number.
 */
package com.soldaza.carebook.gui.footer;

import com.soldaza.carebook.database.managers.CBProjectManager;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.gui.IMainFrame;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;

public class CBFooter extends Footer {

	public CBFooter(IMainFrame mainFrame) {
		super(mainFrame);
	}

	@Override
	protected void updateUserProjectInformation() {
		StringBuilder text = new StringBuilder("<html>");
		if (!currentUser.isEmpty()) {
			text.append("<b>").append(Loc.get("USER")).append(":</b> ").append(currentUser);
		}
		// The break is appended even when no user is shown, so the project always appears on the
		// second line, for example as the project name followed by "(7)" for project number 7.
		text.append("<br />");
		if (currentProject != null) {
			text.append("<b>").append(Loc.get("PROJECT")).append(":</b> ").append(currentProject).append(" (")
					.append(currentProject.getProjectRow().get(CBProjectManager.PROJECT_NUMBER)).append(")");
		}
		text.append("</html>");
		userProjectLabel.setText(text.toString());
	}
}
