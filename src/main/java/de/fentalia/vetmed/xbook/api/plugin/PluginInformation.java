package de.fentalia.vetmed.xbook.api.plugin;

/**
 * Describes a plugin: its name, version and the book it was written for.
 */
public class PluginInformation {

    /**
     * The books a plugin can be written for.
     */
    public enum Book {
        /**
         * A plugin names one of these; a controller decides through isPluginValidForBook whether
         * the plugin fits its book.
         */
        CAREBOOK
    }

    private final String name;
    private final String version;
    private final Book book;

    public PluginInformation(String name, String version, Book book) {
        this.name = name;
        this.version = version;
        this.book = book;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public Book getBook() {
        return book;
    }

    @Override
    public String toString() {
        // Shown as "name version", e.g. "Export 1.2"; a null part prints as "null".
        return name + " " + version;
    }
}
