/*
 * Marker type for entries; it adds nothing beyond UpdateableEntry.
 */
package de.fentalia.vetmed.xbook.api.gui.content.entry;

public interface IEntry extends UpdateableEntry {

}
