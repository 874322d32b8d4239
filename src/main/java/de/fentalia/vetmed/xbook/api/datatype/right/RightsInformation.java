package de.fentalia.vetmed.xbook.api.datatype.right;

import java.util.ArrayList;

/**
 * The rights a user or group holds on a project: the name and id of the user or group, its
 * rights and the version of the stored rights.
 */
public class RightsInformation {

    private final String name;
    private final int id;
    private final ArrayList<Rights> rights;
    /**
     * The constructor does not set it, so it stays 0 until setVersion is called.
     */
    private int version;

    public RightsInformation(String name, int id, ArrayList<Rights> rights) {
        this.name = name;
        this.id = id;
        // The list is kept as passed, so the caller's later changes to it show here too.
        this.rights = rights;
    }

    public String getName() {
        return name;
    }

    public int getID() {
        return id;
    }

    /**
     * @return the rights, backed by this object
     */
    public ArrayList<Rights> getRights() {
        return rights;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return name;
    }
}
