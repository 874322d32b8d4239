package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.combo;

/**
 * This interface extends the IComboBox interface and represents a combo box with a list of text items.
 * It includes all the methods defined in the IComboBox interface.
 *
 */
public interface IComboTextBox extends IComboBox {

}
