package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.numeric;

/**
 * Interface for elements to declare that the element is a member of the labeled float text field type.
 */
public interface ILabeledFloatField extends IFloatField {
}
