package de.fentalia.vetmed.xbook.api.helper;

/**
 * Where a book keeps its data: in a local database or only on the server.
 */
public enum DatabaseType {
    /**
     * Compared by identity; the order of the constants carries no meaning in the shown code.
     */
    LOCAL, SERVER
}
