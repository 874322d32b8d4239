package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.combo;

/**
 * The IComboTextBoxWithProjectData interface represents a combo box with text and project data.
 * It extends the IComboTextBox interface and adds additional functionality.
 *
 */
public interface IComboTextBoxWithProjectData extends IComboTextBox {

    /**
     * This method sets whether manual input is allowed in the combo box or not.
     *
     * @param isAllowed A boolean value indicating whether manual input is allowed or not.
     */
    void setCustomInputAllowed(boolean isAllowed);
}
