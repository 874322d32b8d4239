package de.fentalia.vetmed.xbook.api.database.manager;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;

import java.util.List;

/**
 * An entry manager that can step from the current entry to the next or previous one, ordered by
 * its sort columns or by the given identifier columns. The result is null when there is no such
 * entry.
 */
public interface IScrollableManager {

    EntryDataSet loadNextEntry(EntryDataSet currentEntry) throws StatementNotExecutedException;

    /**
     * The identifier columns replace the sort columns for ordering.
     */
    EntryDataSet loadNextEntry(EntryDataSet currentEntry, List<ColumnType> identifiers)
            throws StatementNotExecutedException;

    EntryDataSet loadPreviousEntry(EntryDataSet currentEntry) throws StatementNotExecutedException;

    EntryDataSet loadPreviousEntry(EntryDataSet currentEntry, List<ColumnType> identifiers)
            throws StatementNotExecutedException;

    /**
     * next true asks for the following entry and false for the preceding one; null when there is
     * none.
     */
    EntryDataSet loadNextOrPreviousEntry(EntryDataSet currentEntry, boolean next)
            throws StatementNotExecutedException;

    EntryDataSet loadNextOrPreviousEntry(EntryDataSet currentEntry, List<ColumnType> identifiers, boolean next)
            throws StatementNotExecutedException;
}
