package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.numeric;

/**
 * Interface for elements to declare that the element is a member of the Integer unit field type.
 * The type is a combination of a Integer text field and a unit-combo-box.
 */
public interface IIntegerUnitField extends IIntegerField {
}
