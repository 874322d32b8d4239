package de.fentalia.vetmed.xbook.implementation.xbook.gui.report;

import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XButton;
import de.fentalia.vetmed.xbook.api.gui.content.AbstractContent;
import de.fentalia.vetmed.xbook.api.gui.content.ButtonPanel;

/**
 * Screen that offers the reports of a book. Subclasses lay out one button per report, made by
 * {@link #getReportButton(String, Report)}; a click runs the report for the current project.
 */
public abstract class AbstractReport extends AbstractContent {

    /**
     * A button that runs the given report; the label is also the report's name in the file name.
     */
    protected XButton getReportButton(final String label, final Report report) {
        // The label is wrapped in HTML only for display. The plain label is what reaches runReport
        // and the file name.
        XButton button = new XButton("<html><center>" + label + "</center></html>");
        button.addActionListener(e -> report.runReport(label));
        return button;
    }

    /**
     * The suggested file name (without extension) for a report of the project: the project name
     * followed by the report name.
     */
    public String getFileName(final String name, final ProjectDataSet currentProject) {
        String projectName = currentProject.getProjectName();
        // A null or empty project name drops both the prefix and the underscore. Project "Dig"
        // with report "Bones" gives "Dig_Bones"; without a project name it gives "Bones".
        return (projectName == null || projectName.isEmpty() ? "" : projectName + "_") + name;
    }

    /**
     * Report screens have no actions besides their report buttons.
     */
    @Override
    public ButtonPanel getButtonBar() {
        return new ButtonPanel();
    }

    @Override
    public boolean forceSidebar() {
        return false;
    }
}
