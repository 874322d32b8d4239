package de.fentalia.vetmed.xbook.api.datatype;

import de.fentalia.vetmed.xbook.api.network.Serialisable;

/**
 * Identifies one row by its id and its database number (on the server: the version).
 */
public class Key implements Serialisable {

    private static final long serialVersionUID = 1L;

    private final int id;
    private final int dbId;

    public Key(int id, int dbId) {
        this.id = id;
        this.dbId = dbId;
    }

    /**
     * Builds a key from text, e.g. the selection of an input field. Text that is not a number
     * gives -1, which makes the key invalid.
     */
    public Key(String id, String dbId) {
        this(parse(id), parse(dbId));
    }

    private static int parse(String value) {
        if (value == null) {
            // A missing value counts like text that is not a number.
            return -1;
        }
        try {
            // Surrounding blanks are ignored: " 12 " gives 12, while "12a" or a number beyond the
            // int range gives -1.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public int getID() {
        return id;
    }

    public int getDBID() {
        return dbId;
    }

    /**
     * A key is valid when it points at a stored row: a positive id and a database number that is
     * not negative.
     */
    public boolean isValidKey() {
        // An id of 0 is invalid while a database number of 0 is valid; e.g. "abc"/"0" gives -1/0,
        // which is invalid.
        return id > 0 && dbId >= 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Key)) {
            return false;
        }
        Key other = (Key) o;
        return id == other.id && dbId == other.dbId;
    }

    @Override
    public int hashCode() {
        // Equal keys give equal hashes; e.g. 12/0 gives 31 * 12 + 0 = 372.
        return 31 * id + dbId;
    }

    /**
     * "id/dbId", e.g. "12/0".
     */
    @Override
    public String toString() {
        // Invalid keys print with their -1, e.g. "-1/0".
        return id + "/" + dbId;
    }
}
