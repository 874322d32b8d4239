package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.text;

/**
 * Interface for exchanging the inner elements (label,unit,textfield, icon) of a text field
 */
public interface ILabeledTextField extends ITextField {
}
