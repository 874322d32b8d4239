package de.fentalia.vetmed.xbook.api.datatype;

/**
 * An entry as offered for selection: its id and database number and the text shown for it.
 */
public class EntryDisplay {

    private final String id;
    private final String databaseNumber;
    private final String displayValue;

    public EntryDisplay(String id, String databaseNumber, String displayValue) {
        this.id = id;
        this.databaseNumber = databaseNumber;
        this.displayValue = displayValue;
    }

    public String getId() {
        return id;
    }

    public String getDatabaseNumber() {
        return databaseNumber;
    }

    /**
     * @return the key of the entry; invalid if id or database number are not numbers
     */
    public Key getKey() {
        // A new key is built on every call; " 12 " and "12" give equal keys because parse trims.
        return new Key(id, databaseNumber);
    }

    @Override
    public String toString() {
        // Selection lists show the display value, not the id.
        return displayValue;
    }
}
