package de.fentalia.vetmed.xbook.api.datatype;

/**
 * A user as shown in user and group lists: id, login name, display name, organisation and
 * whether other users may find them by searching.
 */
public class User {

    private final int id;
    private final String userName;
    private final String displayName;
    private final String organisation;
    private final boolean allowPublicSearch;

    public User(int id, String userName, String displayName, String organisation, boolean allowPublicSearch) {
        this.id = id;
        this.userName = userName;
        this.displayName = displayName;
        this.organisation = organisation;
        this.allowPublicSearch = allowPublicSearch;
    }

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getOrganisation() {
        return organisation;
    }

    public boolean isAllowPublicSearch() {
        return allowPublicSearch;
    }

    @Override
    public boolean equals(Object o) {
        // Identity is the id alone, so two users with the same id but different names are equal.
        return o instanceof User && ((User) o).id == id;
    }

    @Override
    public int hashCode() {
        // Matches equals, which compares only the id.
        return id;
    }

    /**
     * The display name, or the login name if there is none.
     */
    @Override
    public String toString() {
        // An empty display name also falls back to the login name, which is returned even if it is
        // null.
        return displayName == null || displayName.isEmpty() ? userName : displayName;
    }
}
