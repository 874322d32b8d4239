/*
 * Lets a manager expose its history manager, bound only to the shared history names and column
 * type.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.database.manager.history;

import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractSynchronisationManager;

public interface ManagerWithHistory<T extends AbstractSynchronisationManager & HistoryManager> {

    public T getHistoryManager();

}
