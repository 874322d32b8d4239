package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.combo;

/**
 * The IComboTextBoxWithThesaurus interface extends the IComboTextBox interface and represents a combo box with text and thesaurus functionality.
 * It inherits all the methods and functionality from the IComboTextBox interface.
 *
 */
public interface IComboTextBoxWithThesaurus extends IComboTextBox {

}
