package de.fentalia.vetmed.xbook.api.datatype.right;

/**
 * A rank within a group: its name and number. Each rank carries its own set of rights.
 */
public class Rank {

    private final String name;
    private final int id;

    public Rank(String name, int id) {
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
        // Equality and hash use only the id, so two ranks with one number are equal whatever their
        // names.
        return o instanceof Rank && ((Rank) o).id == id;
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
