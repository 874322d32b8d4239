package de.fentalia.vetmed.xbook.api.datatype;

/**
 * One value of a hierarchic code table together with the id of its parent ("0" or null for a
 * top-level value).
 */
public class HierarchicData {

    private final String value;
    private final String parentId;

    public HierarchicData(String value, String parentId) {
        this.value = value;
        this.parentId = parentId;
    }

    public String getValue() {
        return value;
    }

    public String getParentId() {
        return parentId;
    }

    @Override
    public String toString() {
        // Lists show the value; the parent id is not displayed.
        return value;
    }
}
