package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.text;

/**
 * Interface for elements to declare that the element is a member of the file-chooser type. The file-chooser combines a button
 * for opening a dialog to choose a specific file and a text-field to show the path to this file.
 */
public interface IFileChooser extends IFileNameChooser {

}
