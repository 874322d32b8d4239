package de.fentalia.vetmed.xbook.implementation.xbook.gui.report;

import java.util.ArrayList;

/**
 * The content of a CSV report: the column headlines and the rows, each row holding one value per
 * headline.
 */
public class CsvInformation {

    private final String[] headlines;
    private final ArrayList<ArrayList<String>> rows;

    public CsvInformation(final String[] headlines, final ArrayList<ArrayList<String>> rows) {
        // Both references are stored as given, so changes the caller makes later show through the
        // getters.
        this.headlines = headlines;
        this.rows = rows;
    }

    public String[] getHeadlines() {
        return headlines;
    }

    public ArrayList<ArrayList<String>> getRows() {
        return rows;
    }
}
