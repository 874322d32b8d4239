package de.fentalia.vetmed.xbook.api.datatype;

/**
 * A search condition on one column: the text searched for and how it must match.
 */
public class SearchEntryInfo {

    /**
     * How the searched text must match the stored value.
     */
    public enum SearchMode {
        /**
         * CONTAINS and EQUALS are the only two modes a search condition can take.
         */
        CONTAINS, EQUALS
    }

    private final String text;
    private final SearchMode mode;

    /**
     * Neither argument is checked; a null text or mode is stored as given.
     */
    public SearchEntryInfo(String text, SearchMode mode) {
        this.text = text;
        this.mode = mode;
    }

    public String getText() {
        return text;
    }

    public SearchMode getMode() {
        return mode;
    }
}
