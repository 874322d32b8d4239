/*
 * Lets a project manager expose a history manager that supports project-level save and timestamp
 * lookup.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.database.manager.history;

import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractSynchronisationManager;

public interface ProjectManagerWithHistory<T extends AbstractSynchronisationManager & HistoryManagerForProject> {

    public T getHistoryManager();

}
