package de.fentalia.vetmed.xbook.implementation.xbook.gui.report;

import de.fentalia.vetmed.xbook.api.gui.IMainFrame;

/**
 * One report offered on a report screen. {@link #runReport(String)} builds it for the current
 * project and saves it to a file the user chooses.
 */
public abstract class Report {

    protected final IMainFrame mainFrame;

    /** The screen the report is started from; it names the file and parents the dialogs. */
    protected final AbstractReport reportScreen;

    /**
     * Subclasses read the current project through mainFrame. reportScreen supplies the file name
     * and parents the save dialog.
     */
    public Report(final IMainFrame mainFrame, final AbstractReport reportScreen) {
        this.mainFrame = mainFrame;
        this.reportScreen = reportScreen;
    }

    /**
     * Builds the report and lets the user save it.
     *
     * @param name the name of the report, used for the suggested file name
     */
    public abstract void runReport(final String name);
}
