package de.fentalia.vetmed.xbook.api.datatype.right;

/**
 * A user group as shown in the group management: its name and id.
 */
public class Group {

    private final String name;
    private final int id;

    public Group(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash use only the id, so a renamed group is still the same key.
        return o instanceof Group && ((Group) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
