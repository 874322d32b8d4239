package de.fentalia.vetmed.xbook.api.datatype;

import java.util.ArrayList;

/**
 * The exported values of one column of one row. A column may hold several values (e.g. all
 * materials of a finding); they are shown joined with ", ".
 */
public class ExportColumn {

    private static final String SEPARATOR = ", ";

    private final ArrayList<String> data = new ArrayList<>();

    public void addData(String value) {
        // Values keep the order they were added in; duplicates are kept.
        data.add(value);
    }

    /**
     * @return the values joined with ", "; a single value is returned as it is
     */
    @Override
    public String toString() {
        // E.g. "bone" and "shell" give "bone, shell"; no values give "", and a null value prints
        // as "null".
        return String.join(SEPARATOR, data);
    }
}
