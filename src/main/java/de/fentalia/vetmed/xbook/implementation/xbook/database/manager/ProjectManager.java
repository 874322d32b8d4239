package de.fentalia.vetmed.xbook.implementation.xbook.database.manager;

import de.fentalia.vetmed.xbook.api.database.manager.IStandardProjectColumnTypes;

/**
 * The columns of the project table that every book has (the project's name and owner), for
 * mappers and history tables that handle projects without a project manager of their own.
 */
public final class ProjectManager implements IStandardProjectColumnTypes {

    /**
     * Never instantiated; the class only carries the inherited column constants.
     */
    private ProjectManager() {
    }
}
