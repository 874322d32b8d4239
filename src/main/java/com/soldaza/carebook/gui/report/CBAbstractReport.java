/*
 * Base class for the report builders. The constructor takes the local query manager and the
 * controller from the main frame, then loads the logo. Subclasses use these fields and the date
 * and image helpers when they fill report parameters. If the controller reports that no one is
 * logged in, the error is logged and both fields stay unset.
 */
package com.soldaza.carebook.gui.report;

import com.soldaza.carebook.controller.CBController;
import com.soldaza.carebook.database.CBQueryManager;
import com.soldaza.carebook.gui.CBMainFrame;

import de.fentalia.vetmed.xbook.api.database.manager.IBaseManager;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.gui.IMainFrame;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CBAbstractReport {
    private static final Logger logger = LogManager.getLogger(CBAbstractReport.class);
    protected CBQueryManager queryManager;
    protected CBController controller;
    protected IBaseManager manager;
    protected BufferedImage logo;
    /**
     * Classpath folder that holds the compiled report templates; subclasses append a template file
     * name to it.
     */
    protected static String REPORTS_PATH = "/carebook/reports/";
    /**
     * Formats a date as two-digit day, two-digit month and four-digit year, separated by dots,
     * using the German locale.
     */
    protected DateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);

    public CBAbstractReport(IMainFrame mainFrame) {
        try {
            queryManager = ((CBMainFrame) mainFrame).getController().getLocalManager();
            controller = (CBController) mainFrame.getController();
        } catch (NotLoggedInException e) {
            logger.error(e, e);
        }
        initLogo();
    }

    /**
     * A missing resource makes getResource return null, which ImageIO.read rejects with
     * IllegalArgumentException. That exception is caught as well, so logo stays null.
     */
    private void initLogo() {
        try {
            logo = ImageIO.read(
                    getClass().getResource("/carebook/reports/Logo.png")
            );
        } catch (IOException | IllegalArgumentException e) {
            logger.error(e, e);
        }
    }

    protected void putDateOfTodayInResultMap(HashMap<String, Object> resultMap) {
        String today = sdf.format(new Date());
        resultMap.put("dateOfToday", today);
    }

    /**
     * Encodes the image as JPEG bytes; returns null when writing throws.
     */
    protected byte[] bufferedImageToByteArray(BufferedImage image) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", baos);
            return baos.toByteArray();
        } catch (IOException e) {
            logger.error(e,e);
        }
        return null;
    }
}
