package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.miscellaneous;

import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.IInputElement;

/**
 * There are placeholder that are meant to fill the free space in an entry. Used for gaps or icons if neccessary
 */
public interface IPlaceHolder extends IInputElement {
}
