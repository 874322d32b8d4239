/*
 * Builds one photo page per CBPhoto entry of the current project. It fills the Foto template with
 * that entry's values as parameters only, with no detail rows. The footer progress bar is shown at
 * the start and hidden in the finally block.
 */
package com.soldaza.carebook.gui.report;

import com.soldaza.carebook.database.managers.CBFindingManager;
import com.soldaza.carebook.database.services.CBFindingService;
import com.soldaza.carebook.reports.CBPhoto;
import com.soldaza.xbook_spring.exception.UniqueKeyConstraintFailedException;
import com.soldaza.xbook_spring.exceptions.BannedUserException;
import com.soldaza.xbook_spring.exceptions.WrongCredentialsException;

import de.fentalia.vetmed.xbook.api.exception.NotLoadedException;
import de.fentalia.vetmed.xbook.api.gui.IMainFrame;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

public class CBPhotoReport extends CBAbstractReport {

    public CBPhotoReport(IMainFrame mainFrame) {
        super(mainFrame);
    }

    /**
     * Returns the pages in the order the service delivers them; no entries give an empty list.
     */
    public ArrayList<JasperPrint> getPhotos() throws JRException, UniqueKeyConstraintFailedException, IOException,
            NotLoadedException, BannedUserException, WrongCredentialsException {
        Footer.showProgressBar();
        try {
            CBFindingService findingService = queryManager.getFindingService();

            List<CBPhoto> reportEntities = findingService.getPhotoReportEntries(controller.getCurrentProject().getProjectKey());
            ArrayList<JasperPrint> printList = new ArrayList<>();
            ArrayList<HashMap<String, Object>> photos = new ArrayList<>();
            // Fixed before the loop as the denominator of the progress percentage.
            final int numberOfEntries = reportEntities.size();
            int counter = 0;

            for (CBPhoto reportEntity : reportEntities) {
                HashMap<String, Object> resultMap = getResultMapOfPhotoEntry(reportEntity);
                photos.add(resultMap);
                // JREmptyDataSource gives a single record, so each template prints once with its
                // parameter values. A new template stream is opened for each photo because each
                // fill reads its stream to the end.
                printList.add(JasperFillManager.fillReport(getClass().getResourceAsStream(REPORTS_PATH + "Foto.jasper"), resultMap, new JREmptyDataSource()));
                // Progress including the current entry; for example, 5 photos give 20, 40, 60, 80, 100.
                Footer.setProgressBarValue((++counter * 100.0) / numberOfEntries);
            }
            return printList;
        } finally {
            Footer.hideProgressBar();
        }

    }

    /**
     * The parameter keys are CBFindingManager column names. Unlike the other two reports, no logo
     * is added here.
     */
    private HashMap<String, Object> getResultMapOfPhotoEntry(CBPhoto entry) {
        HashMap<String, Object> resultMap;
        resultMap = new HashMap<>();

        resultMap.put(CBFindingManager.ACTIVITY_NUMBER.getColumnName(),
                entry.getActivityNumber());
        resultMap.put(CBFindingManager.COMMUNITY.getColumnName(),
                entry.getCommunity());
        resultMap.put(CBFindingManager.FINDING_NUMBER.getColumnName(),
                entry.getFindingNumber());
        resultMap.put(CBFindingManager.FIND_LABEL_NUMBER.getColumnName(),
                entry.getFindLabelNumber());
        return resultMap;
    }
}
