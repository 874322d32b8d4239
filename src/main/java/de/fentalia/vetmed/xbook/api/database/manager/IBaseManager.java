package de.fentalia.vetmed.xbook.api.database.manager;

import java.util.List;

/**
 * A manager of a base table, i.e. one that other tables (the sub-managers) are attached to.
 */
public interface IBaseManager extends ISynchronisationManager {

    /**
     * @return the managers of the tables attached to this one
     */
    List<? extends ISynchronisationManager> getManagers();
}
