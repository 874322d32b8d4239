package de.fentalia.vetmed.xbook.api.helper;

import java.util.Objects;

/**
 * One year in the list of a multi-year chooser, kept as text.
 */
public class MultiYearElement {

    private final String year;

    public MultiYearElement(String year) {
        this.year = year;
    }

    public String getYear() {
        return year;
    }

    @Override
    public boolean equals(Object o) {
        // Equal when the texts are equal; the text is not trimmed, so "2020" and " 2020" are
        // different elements.
        return o instanceof MultiYearElement && Objects.equals(year, ((MultiYearElement) o).year);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(year);
    }

    @Override
    public String toString() {
        return year;
    }
}
