/*
 * A search entry whose column types are passed straight to SearchEntry and which offers only
 * contains and equals matching.
 */
package com.soldaza.carebook.gui.search;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.SearchEntryInfo;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.search.SearchEntry;

import java.util.ArrayList;

public class CBSearchEntry extends SearchEntry {

    public CBSearchEntry(ColumnType... columnTypes) {
        super(columnTypes);
    }

    @Override
    public ArrayList<SearchEntryInfo.SearchMode> getAvailableSearchModes() {
        // A new list is built on every call, CONTAINS first and then EQUALS, so a caller can
        // change it without affecting later calls.
        ArrayList<SearchEntryInfo.SearchMode> modes = new ArrayList<SearchEntryInfo.SearchMode>();
        modes.add(SearchEntryInfo.SearchMode.CONTAINS);
        modes.add(SearchEntryInfo.SearchMode.EQUALS);
        return modes;
    }
}
