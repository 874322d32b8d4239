package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.numeric;

/**
 * Interface for elements to declare that the element is a member of the Integer spinner with auto raise type.
 */
public interface IIntegerSpinnerWithAutoRaise extends IIntegerSpinner {
}
