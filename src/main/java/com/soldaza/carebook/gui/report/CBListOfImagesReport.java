/*
 * Builds the list-of-images PDF for the current project in the same shape as the finding list.
 * Each CBListOfImages group from the finding service is filled into the Abbildungsverzeichnis
 * template. The group's activity and location data become parameters, and each image entry becomes
 * one detail row. A footer progress bar runs for the whole build and is hidden in the finally
 * block, whatever the outcome.
 */
package com.soldaza.carebook.gui.report;

import com.soldaza.carebook.database.managers.CBFindingManager;
import com.soldaza.carebook.database.managers.CBImageDocumentationManager;
import com.soldaza.carebook.database.services.CBFindingService;
import com.soldaza.carebook.reports.CBListOfImages;
import com.soldaza.carebook.reports.CBListOfImagesImageEntry;
import com.soldaza.xbook_spring.exception.UniqueKeyConstraintFailedException;
import com.soldaza.xbook_spring.exceptions.BannedUserException;
import com.soldaza.xbook_spring.exceptions.WrongCredentialsException;

import de.fentalia.vetmed.xbook.api.exception.NotLoadedException;
import de.fentalia.vetmed.xbook.api.gui.IMainFrame;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

public class CBListOfImagesReport extends CBAbstractReport {
    public CBListOfImagesReport(IMainFrame mainFrame) {
        super(mainFrame);
    }

    /**
     * Result order follows the service's list; with no groups the method returns an empty list and
     * never updates the progress bar.
     */
    public ArrayList<JasperPrint> getListOfImages() throws JRException, UniqueKeyConstraintFailedException, IOException,
            NotLoadedException, BannedUserException, WrongCredentialsException {
        Footer.showProgressBar();
        try {
            // The finding service also supplies the image entities, looked up by the current
            // project's key.
            CBFindingService findingService = queryManager.getFindingService();

            List<CBListOfImages> reportEntities = findingService.getListOfImageEntities(
                    controller.getCurrentProject().getProjectKey());
            // Denominator of the progress percentage.
            int numberOfEntries = reportEntities.size();
            int counter = 0;
            ArrayList<JasperPrint> printList = new ArrayList<>();
            for (CBListOfImages reportEntity : reportEntities) {
                ArrayList<Map<String, ?>> list = new ArrayList<>();
                for (CBListOfImagesImageEntry entry : reportEntity.getEntries()) {
                    list.add(getResultMapOfImageEntry(entry));
                }

                HashMap<String, Object> resultMap = getResultMapOfActivity(reportEntity);
                // Each fill reads its own newly opened template stream.
                InputStream resourceAsStream = getClass().getResourceAsStream(REPORTS_PATH + "Abbildungsverzeichnis.jasper");
                // A group without images still produces a page: JREmptyDataSource yields one empty
                // record, whereas an empty map collection would yield none.
                JRDataSource ds = list.isEmpty() ? new JREmptyDataSource() : new JRMapCollectionDataSource(list);
                printList.add(JasperFillManager.fillReport(resourceAsStream, resultMap, ds));

                // Same progress rule as the finding list: it shows the share done including this
                // entity, for example 50, 100 for 2 entities.
                Footer.setProgressBarValue((++counter * 100.0) / numberOfEntries);

            }

            return printList;
        } finally {
            Footer.hideProgressBar();
        }

    }

    /**
     * One row per image. The keys are CBImageDocumentationManager column names and must match the
     * template's fields. The date is passed on exactly as the entry returns it, not through the
     * base class's date format.
     */
    private HashMap<String, Object> getResultMapOfImageEntry(CBListOfImagesImageEntry entry) {
        HashMap<String, Object> resultMap;
        resultMap = new HashMap<>();

        resultMap.put(CBImageDocumentationManager.FILE_NAME.getColumnName(),
                entry.getFileName());
        resultMap.put(CBImageDocumentationManager.IMAGE_TYPE.getColumnName(),
                entry.getImageType());
        resultMap.put(CBImageDocumentationManager.SPECIFICATION.getColumnName(),
                entry.getSpecification());
        resultMap.put(CBImageDocumentationManager.IMAGE_CONTENT.getColumnName(),
                entry.getImageContent());
        resultMap.put(CBImageDocumentationManager.AUTHOR.getColumnName(),
                entry.getAuthor());
        resultMap.put(CBImageDocumentationManager.DATE.getColumnName(),
                entry.getDate());
        return resultMap;
    }

    /**
     * The header keys come from CBFindingManager, not from the image manager, so they match the
     * finding-list header. The logo is always present; the other values are added only for a
     * non-null group.
     */
    private HashMap<String, Object> getResultMapOfActivity(CBListOfImages listOfImages) {
        HashMap<String, Object> resultMap;
        resultMap = new HashMap<>();
        resultMap.put("logo", logo);

        if (listOfImages != null) {
            resultMap.put(CBFindingManager.ACTIVITY_NUMBER.getColumnName(),
                    listOfImages.getActivityNumbers());
            resultMap.put(CBFindingManager.ACTIVITY_NAME.getColumnName(),
                    listOfImages.getActivityNames());
            resultMap.put(CBFindingManager.COMMUNITY.getColumnName(),
                    listOfImages.getCommunity());
            resultMap.put(CBFindingManager.DISTRICT.getColumnName(),
                    listOfImages.getDistrict());
            resultMap.put(CBFindingManager.COUNTY.getColumnName(),
                    listOfImages.getCounty());
        }
        return resultMap;
    }
}
