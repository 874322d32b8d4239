package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.numeric;

/**
 * Interface for elements to declare that the element is a member of the unit field type without validation.
 * The type is a combination of a text field and a unit-combo-box.
 */
public interface INumberAsStringUnitField extends INumberAsStringField {
}
