package de.fentalia.vetmed.xbook.api.datatype;

import de.fentalia.vetmed.xbook.api.network.Serialisable;

import java.util.Objects;

/**
 * Identifies one entry within a project: the key of the entry and the key of its project. The
 * entry key may be unknown (null) until a lookup fills it in.
 */
public class EntryKey implements Serialisable {

    private static final long serialVersionUID = 1L;

    private Key entryKey;
    private final Key projectKey;

    public EntryKey(Key entryKey, Key projectKey) {
        this.entryKey = entryKey;
        this.projectKey = projectKey;
    }

    public Key getEntryKey() {
        return entryKey;
    }

    /**
     * Changing the entry key changes equals and hashCode, so it must not be changed while the key
     * sits in a hash map such as the entries of an ExportResult.
     */
    public void setEntryKey(Key entryKey) {
        this.entryKey = entryKey;
    }

    public Key getProjectKey() {
        return projectKey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EntryKey)) {
            return false;
        }
        EntryKey other = (EntryKey) o;
        // Two keys without an entry key are equal when their project keys are.
        return Objects.equals(entryKey, other.entryKey) && Objects.equals(projectKey, other.projectKey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(entryKey, projectKey);
    }

    @Override
    public String toString() {
        // E.g. "12/0@3/0"; a missing entry key prints as "null@3/0".
        return entryKey + "@" + projectKey;
    }
}
