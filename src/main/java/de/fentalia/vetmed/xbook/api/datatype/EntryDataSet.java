package de.fentalia.vetmed.xbook.api.datatype;

/**
 * The data of one entry: a data set that also knows the key of the entry itself (null while the
 * entry is new).
 */
public class EntryDataSet extends DataSetOld {

    private Key entryKey;

    public EntryDataSet(Key entryKey, Key projectKey, String databaseName, String tableName) {
        super(projectKey, databaseName, tableName);
        // A null entry key marks a new entry; setEntryKey fills it in later.
        this.entryKey = entryKey;
    }

    public Key getEntryKey() {
        return entryKey;
    }

    public void setEntryKey(Key entryKey) {
        // Changes only this data set; the project key stays as it is.
        this.entryKey = entryKey;
    }
}
