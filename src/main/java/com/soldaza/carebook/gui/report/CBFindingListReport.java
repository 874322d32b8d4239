/*
 * Builds the finding-list PDF pages for the current project. The finding service returns one
 * CBFindingList per group, and each group becomes one filled Fundliste template. The template's
 * header parameters come from getResultMapOfActivity, and its detail rows are one map per finding
 * entry. The footer progress bar is shown for the whole run and hidden in a finally block, so it
 * disappears even when the query or a fill throws.
 */
package com.soldaza.carebook.gui.report;

import com.soldaza.carebook.database.managers.CBFindingManager;
import com.soldaza.carebook.database.services.CBFindingService;
import com.soldaza.carebook.reports.CBFindingList;
import com.soldaza.carebook.reports.CBFindingListFindingEntry;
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

public class CBFindingListReport extends CBAbstractReport {
    public CBFindingListReport(IMainFrame mainFrame) {
        super(mainFrame);
    }

    /**
     * Returns one JasperPrint per CBFindingList, in the order the service delivers them; an empty
     * result gives an empty list.
     */
    public ArrayList<JasperPrint> getFindingList() throws JRException, UniqueKeyConstraintFailedException, IOException,
            NotLoadedException, BannedUserException, WrongCredentialsException {
        Footer.showProgressBar();
        try {
            CBFindingService findingService = queryManager.getFindingService();

            List<CBFindingList> reportEntities = findingService.getFindingListEntries(
                    controller.getCurrentProject().getProjectKey());
            // Total number of groups, used as the denominator of the progress percentage below.
            int numberOfEntries = reportEntities.size();
            int counter = 0;
            ArrayList<JasperPrint> printList = new ArrayList<>();
            for (CBFindingList reportEntity : reportEntities) {
                ArrayList<Map<String, ?>> list = new ArrayList<>();
                for (CBFindingListFindingEntry entry : reportEntity.getEntries()) {
                    list.add(getResultMapOfFindingEntry(entry));
                }
                HashMap<String, Object> resultMap = getResultMapOfActivity(reportEntity);
                // A fresh template stream is opened for each group because each fill reads its
                // stream to the end.
                InputStream resourceAsStream = getClass().getResourceAsStream(REPORTS_PATH + "Fundliste.jasper");
                // With no entries, JREmptyDataSource supplies a single record without fields, so
                // the page still prints with its header parameters. A map collection over an empty
                // list would supply no records at all.
                JRDataSource ds = list.isEmpty() ? new JREmptyDataSource() : new JRMapCollectionDataSource(list);
                printList.add(JasperFillManager.fillReport(resourceAsStream, resultMap, ds));

                // Reports the share done including this entity. Example: 4 entities give 25, 50,
                // 75, 100. With no entities the loop never runs, so there is no division by zero.
                Footer.setProgressBarValue((++counter * 100.0) / numberOfEntries);
            }

            return printList;
        } finally {
            Footer.hideProgressBar();
        }

    }

    /**
     * Detail row for one finding. The keys are CBFindingManager column names, so the template's
     * field names must match them exactly.
     */
    private HashMap<String, Object> getResultMapOfFindingEntry(
            CBFindingListFindingEntry entry) {
        HashMap<String, Object> resultMap;
        resultMap = new HashMap<>();

        resultMap.put(CBFindingManager.FINDING_NUMBER.getColumnName(),
                entry.getFindingNumber());
        resultMap.put(CBFindingManager.FIND_LABEL_NUMBER.getColumnName(),
                entry.getFindLabelNumber());
        resultMap.put(CBFindingManager.OTHER_NUMBERS.getColumnName(),
                entry.getOtherNumbers());
        resultMap.put(CBFindingManager.ITEM.getColumnName(),
                entry.getItem());
        resultMap.put(CBFindingManager.BASIC_MATERIAL.getColumnName(),
                entry.getBasicMaterial());
        resultMap.put(CBFindingManager.EDITOR.getColumnName(),
                entry.getEditor());
        return resultMap;
    }

    /**
     * Header parameters for one group. The logo is always added, and the activity and location
     * values only when the group is non-null, so a null group gives a map that holds just the
     * logo.
     */
    private HashMap<String, Object> getResultMapOfActivity(CBFindingList findingList) {
        HashMap<String, Object> resultMap;
        resultMap = new HashMap<>();
        resultMap.put("logo", logo);

        if (findingList != null) {
            resultMap.put(CBFindingManager.ACTIVITY_NUMBER.getColumnName(),
                    findingList.getActivityNumbers());
            resultMap.put(CBFindingManager.ACTIVITY_NAME.getColumnName(),
                    findingList.getActivityNames());
            resultMap.put(CBFindingManager.COMMUNITY.getColumnName(),
                    findingList.getCommunity());
            resultMap.put(CBFindingManager.DISTRICT.getColumnName(),
                    findingList.getDistrict());
            resultMap.put(CBFindingManager.COUNTY.getColumnName(),
                    findingList.getCounty());
        }
        return resultMap;
    }
}
