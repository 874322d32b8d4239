/*
 * Reports page of the application. getContent places a localized title above a grid of three
 * buttons, and each button is tied to a PdfReport. That PdfReport's getReport creates a new report
 * builder and returns its JasperPrint pages. getFileName and getFileNameWithoutExtension put
 * project data in front of the report name, and getSideBar supplies the reports sidebar.
 */
package com.soldaza.carebook.gui.report;

import com.soldaza.carebook.database.managers.CBProjectManager;
import com.soldaza.carebook.gui.sidebar.CBSidebarReports;
import com.soldaza.xbook_spring.exception.UniqueKeyConstraintFailedException;
import com.soldaza.xbook_spring.exceptions.BannedUserException;
import com.soldaza.xbook_spring.exceptions.WrongCredentialsException;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;
import de.fentalia.vetmed.xbook.api.exception.NotLoadedException;
import de.fentalia.vetmed.xbook.api.framework.swing.layout.DynamicGridLayout;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTitle;
import de.fentalia.vetmed.xbook.api.gui.sidebar.SidebarPanel;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.report.AbstractReport;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.report.PdfReport;

import java.awt.BorderLayout;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JPanel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

public class CBReport extends AbstractReport {
    public CBReport() {
        init();
    }

    @Override
    protected JPanel getContent() {
        JPanel wrapper = new JPanel(new BorderLayout());
        wrapper.add(BorderLayout.NORTH, new XTitle(Loc.get("REPORTS")));
        wrapper.setBackground(Colors.CONTENT_BACKGROUND);

        JPanel buttonWrapper;
        buttonWrapper = new JPanel(new DynamicGridLayout(200, 100));
        buttonWrapper.setBackground(Colors.CONTENT_BACKGROUND);

        // Each button gets its own anonymous PdfReport. A new builder is created on every request,
        // so it reads the controller's current project at that moment.
        buttonWrapper.add(getReportButton(Loc.get("LIST_OF_IMAGES"), new PdfReport(mainFrame, this) {
            @Override
            public ArrayList<JasperPrint> getReport(ProjectDataSet currentProject)
                    throws JRException, NotLoadedException, IOException {
                CBListOfImagesReport confirmationReport = new CBListOfImagesReport(mainFrame);
                // UniqueKeyConstraintFailedException, WrongCredentialsException and
                // BannedUserException are swallowed and the method returns null. JRException,
                // NotLoadedException and IOException pass on to the caller.
                try {
                    return confirmationReport.getListOfImages();
                } catch (UniqueKeyConstraintFailedException | WrongCredentialsException | BannedUserException ignored) {
                }
                return null;
            }
        }));

        buttonWrapper.add(getReportButton(Loc.get("PHOTO"), new PdfReport(mainFrame, this) {
            @Override
            public ArrayList<JasperPrint> getReport(ProjectDataSet currentProject)
                    throws JRException, NotLoadedException, IOException {
                CBPhotoReport photoReport = new CBPhotoReport(mainFrame);
                try {
                    return photoReport.getPhotos();
                } catch (UniqueKeyConstraintFailedException | WrongCredentialsException | BannedUserException ignored) {
                }
                return null;
            }
        }));

        buttonWrapper.add(getReportButton(Loc.get("FINDING_LIST"), new PdfReport(mainFrame, this) {
            @Override
            public ArrayList<JasperPrint> getReport(ProjectDataSet currentProject)
                    throws JRException, NotLoadedException, IOException {
                CBFindingListReport photoReport = new CBFindingListReport(mainFrame);
                try {
                    return photoReport.getFindingList();
                } catch (UniqueKeyConstraintFailedException | WrongCredentialsException | BannedUserException ignored) {
                }
                return null;
            }
        }));

        wrapper.add(BorderLayout.CENTER, buttonWrapper);


        return wrapper;
    }

    @Override
    public String getFileName(String name, ProjectDataSet currentProject) {
        DataRow dataRow = currentProject.getDataRow("project");
        String fileName = dataRow.get(CBProjectManager.PROJECT_NUMBER);
        if (fileName == null || fileName.isEmpty()) {
            fileName = dataRow.get(CBProjectManager.PROJECT_PROJECTNAME);
        }
        return (fileName != null ? fileName + "_" : "") + name;
    }

    /**
     * Always uses the project name, never the number, joined to the name by an underscore; for
     * example, project Dig and name Foto give Dig_Foto.
     */
    protected String getFileNameWithoutExtension(String name, ProjectDataSet currentProject) {
        DataRow dataRow = currentProject.getDataRow("project");
        return dataRow.get(CBProjectManager.PROJECT_PROJECTNAME) + "_" + name;
    }

    @Override
    public SidebarPanel getSideBar() {
        return new CBSidebarReports();
    }
}
