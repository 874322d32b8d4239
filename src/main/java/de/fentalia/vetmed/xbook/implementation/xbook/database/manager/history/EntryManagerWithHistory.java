/*
 * Lets an entry manager expose its history manager, which must support the entry-level history
 * operations.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.database.manager.history;

import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractSynchronisationManager;

public interface EntryManagerWithHistory<T extends AbstractSynchronisationManager & HistoryManagerForEntry> {

    public T getHistoryManager();

}
