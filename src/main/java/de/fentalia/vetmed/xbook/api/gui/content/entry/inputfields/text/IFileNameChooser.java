package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.text;

/**
 * Interface for elements to declare that the element is a member of the file-name-chooser type. The file-name-chooser has a combination
 * of a file-chooser (button) and a label.
 */
public interface IFileNameChooser extends ITextField {
}
