package de.fentalia.vetmed.xbook.implementation.xbook.database.manager;

import java.sql.Connection;

/**
 * Keeps the logged-in user (id and name) for the managers that record who wrote an entry.
 */
public class UserManager extends TableManager {

    /**
     * Id of the logged-in user; -1 while nobody is logged in.
     */
    private int userId = -1;
    private String currentUser;

    public UserManager(Connection connection, String databaseName) {
        super(connection, databaseName);
    }

    public void setUserid(int userId) {
        // No check is made; setting -1 brings back the logged-out state.
        this.userId = userId;
    }

    /**
     * The id of the logged-in user, or -1 if nobody is logged in.
     */
    public int getUserid() {
        // Returns the same value as getCurrentUserId.
        return userId;
    }

    /**
     * The id of the logged-in user, or -1 if nobody is logged in.
     */
    public int getCurrentUserId() {
        return userId;
    }

    public void setCurrentuser(String currentUser) {
        // The name is not tied to the id; setting one leaves the other unchanged.
        this.currentUser = currentUser;
    }

    /**
     * The user name of the logged-in user, or null if nobody is logged in.
     */
    public String getCurrentUser() {
        return currentUser;
    }
}
