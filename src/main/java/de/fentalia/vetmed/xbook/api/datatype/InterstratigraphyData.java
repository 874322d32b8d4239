package de.fentalia.vetmed.xbook.api.datatype;

/**
 * An entry that can be related above or below another one: its key and its primary number (a
 * number as text, used for ordering and display).
 */
public class InterstratigraphyData {

    private final Key key;
    private final String primaryNumber;

    public InterstratigraphyData(Key key, String primaryNumber) {
        this.key = key;
        // The primary number is kept as text as given; it is not parsed here.
        this.primaryNumber = primaryNumber;
    }

    public Key getKey() {
        return key;
    }

    public String getPrimaryNumber() {
        return primaryNumber;
    }

    @Override
    public String toString() {
        // Lists show the primary number, not the key.
        return primaryNumber;
    }
}
