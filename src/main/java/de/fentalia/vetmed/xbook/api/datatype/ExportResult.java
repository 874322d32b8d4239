package de.fentalia.vetmed.xbook.api.datatype;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The result of an export or listing query: the headlines (column type to displayed name, in
 * column order) and one row per entry. Iterating gives each row as a list of texts in headline
 * order; a column that a row does not hold gives "".
 */
public class ExportResult implements Iterable<ArrayList<String>> {

    private final LinkedHashMap<ColumnType, String> headlines;
    private final LinkedHashMap<EntryKey, ExportRow> entries;

    public ExportResult() {
        this(new LinkedHashMap<>(), new LinkedHashMap<>());
    }

    /**
     * A result on the given headlines and entries; they are shared, not copied.
     */
    public ExportResult(LinkedHashMap<ColumnType, String> headlines, LinkedHashMap<EntryKey, ExportRow> entries) {
        this.headlines = headlines;
        this.entries = entries;
    }

    /**
     * @return the headlines, backed by this result
     */
    public LinkedHashMap<ColumnType, String> getHeadlines() {
        return headlines;
    }

    /**
     * @return the rows keyed by entry, backed by this result
     */
    public LinkedHashMap<EntryKey, ExportRow> getEntries() {
        return entries;
    }

    /**
     * Returns the row of the given entry, adding an empty one if there is none.
     */
    public ExportRow getExportRow(EntryKey key) {
        // The new row shares this result's headline map, so columns added to it add their
        // headlines here.
        return entries.computeIfAbsent(key, k -> new ExportRow(headlines));
    }

    public int getNumberOfEntrys() {
        return entries.size();
    }

    /**
     * @return the key of the entry in the given row (0 is the first row)
     * @throws IndexOutOfBoundsException if there is no such row
     */
    public Key getKeyAt(int rowIndex) {
        // Checked up front so an index past the end gives this message rather than a
        // NoSuchElementException from the walk.
        if (rowIndex < 0 || rowIndex >= entries.size()) {
            throw new IndexOutOfBoundsException("Row " + rowIndex + " of " + entries.size());
        }
        // The keys are walked from the start on every call, so reading all rows this way takes
        // quadratic time.
        Iterator<EntryKey> keys = entries.keySet().iterator();
        for (int i = 0; i < rowIndex; i++) {
            keys.next();
        }
        return keys.next().getEntryKey();
    }

    /**
     * Adds the headlines and rows of the other result after those of this one. Headlines already
     * present keep their text; for an entry that is already present, the other result's values
     * replace those of the same columns.
     */
    public void addAll(ExportResult other) {
        for (Map.Entry<ColumnType, String> headline : other.headlines.entrySet()) {
            // New headlines go after the existing ones, so columns of this result keep their
            // order.
            headlines.putIfAbsent(headline.getKey(), headline.getValue());
        }
        for (Map.Entry<EntryKey, ExportRow> entry : other.entries.entrySet()) {
            // Going through getExportRow binds a new row to this result's headlines, not to those
            // of the other result.
            getExportRow(entry.getKey()).addColumns(entry.getValue());
        }
    }

    @Override
    public Iterator<ArrayList<String>> iterator() {
        // The iterator reads the live maps; adding entries while iterating throws a
        // ConcurrentModificationException.
        Iterator<ExportRow> rows = entries.values().iterator();
        return new Iterator<>() {
            @Override
            public boolean hasNext() {
                return rows.hasNext();
            }

            @Override
            public ArrayList<String> next() {
                ExportRow row = rows.next();
                ArrayList<String> texts = new ArrayList<>();
                // Every list has one text per headline, in headline order, whatever columns the
                // row holds.
                for (Map.Entry<ColumnType, String> headline : headlines.entrySet()) {
                    String value = row.getValue(headline.getKey());
                    // A column the row lacks gives "", so the texts stay aligned with the
                    // headlines.
                    texts.add(value == null ? "" : value);
                }
                return texts;
            }
        };
    }
}
