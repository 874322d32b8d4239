package de.fentalia.vetmed.xbook.api.helper;

import java.util.Objects;

/**
 * One date in the list of a multi-date chooser, kept as text (yyyy-MM-dd).
 */
public class MultiDateElement {

    private final String date;

    public MultiDateElement(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    @Override
    public boolean equals(Object o) {
        // Two elements are equal when their texts are equal, so a chooser list finds a date again;
        // two null dates also count as equal.
        return o instanceof MultiDateElement && Objects.equals(date, ((MultiDateElement) o).date);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(date);
    }

    @Override
    public String toString() {
        return date;
    }
}
