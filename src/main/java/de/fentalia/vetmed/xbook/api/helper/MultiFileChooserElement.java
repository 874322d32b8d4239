package de.fentalia.vetmed.xbook.api.helper;

import java.util.Objects;

/**
 * One file in the list of a multi-file chooser: its path; shown by its file name.
 */
public class MultiFileChooserElement {

    private final String path;

    public MultiFileChooserElement(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only for the same full path, so two files with the same name in different folders
        // stay separate entries.
        return o instanceof MultiFileChooserElement && Objects.equals(path, ((MultiFileChooserElement) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }

    /**
     * The file name without its directories.
     */
    @Override
    public String toString() {
        if (path == null) {
            return "";
        }
        // Both separators count, so "C:\data\scan.pdf" and "data/scan.pdf" both show "scan.pdf";
        // with no separator, -1 + 1 keeps the whole path.
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(slash + 1);
    }
}
