package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.combo;

/**
 * The IComboIdSearchBox interface extends the IComboIdBox interface and provides a search functionality to the combo box.
 *
 */
public interface IComboIdSearchBox extends IComboIdBox {
    /**
     * The setIsEditable method is responsible for setting whether the combo ID search box is editable or not.
     *
     * @param isEditable A boolean value indicating whether the combo ID search box is editable or not.
     */
    void setIsEditable(boolean isEditable);
}
