package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.miscellaneous;

import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.text.ITextField;

/**
 * Interface for elements to declare that the element is a member of the open-URL-button type. The button opens an URL
 * in the default browser. It's a combination of an icon-button and a text-field.
 */
public interface IOpenURLButton extends ITextField {
}
