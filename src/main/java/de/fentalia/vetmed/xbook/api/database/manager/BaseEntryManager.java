package de.fentalia.vetmed.xbook.api.database.manager;

/**
 * A base manager whose rows are entries of a project that the user can list, open and edit.
 */
public interface BaseEntryManager extends IBaseManager {
}
