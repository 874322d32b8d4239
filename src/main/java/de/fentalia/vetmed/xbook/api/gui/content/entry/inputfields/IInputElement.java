package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields;

import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.exception.IsAMandatoryFieldException;
import de.fentalia.vetmed.xbook.api.gui.content.entry.UpdateableEntry;

import java.awt.Component;
import java.util.ArrayList;

/**
 * This is the main interface for all possible input fields. Therefore all input fields have to implement this interface.
 *
 */
public interface IInputElement {

    /**
     * This method is responsible for loading data into the input field from a given DataSetOld.
     *
     * @param dataSetOld The DataSetOld object containing the data to be loaded into the input field.
     */
    void load(DataSetOld dataSetOld);

    /**
     * This method is responsible for loading multiple data into the input field from a given DataSetOld.
     *
     * @param dataSetOld The DataSetOld object containing the data to be loaded into the input field.
     */
    void loadMultiEdit(DataSetOld dataSetOld);

    /**
     * The save method is responsible for saving the input field's data into a given DataSetOld.
     *
     * @param dataSetOld The DataSetOld object where the input field's data should be saved.
     * @throws IsAMandatoryFieldException if the field is mandatory but no data has been entered.
     */
    void save(DataSetOld dataSetOld) throws IsAMandatoryFieldException;

    /**
     * The clear method is responsible for resetting the input field to its default state.
     */
    void clear();

    /**
     * The toString method is responsible for returning a string representation of the input field's data.
     *
     * @return A string representation of the input field's data.
     */
    @Override
    String toString();

    /**
     * The setFocus method is responsible for setting the focus to the default input field.
     */
    void setFocus();

    /**
     * The isMandatory method is responsible for checking if the field is mandatory.
     *
     * @return True if the field is mandatory, otherwise false.
     */
    boolean isMandatory();

    /**
     * This is separate from the mandatory check that save reports through
     * IsAMandatoryFieldException.
     */
    boolean isValidInput();

    /**
     * The actionOnFocusGain method is responsible for triggering an action when the input field gains focus.
     */
    void actionOnFocusGain();

    /**
     * The actionOnFocusLost method is responsible for triggering an action when the input field loses focus.
     */
    void actionOnFocusLost();

    /**
     * Requests the focus for this input field.
     */
    void requestFocus();

    /**
     * The list holds the components that take part in focus handling. It is a concrete ArrayList,
     * so callers may append it to another focus order list.
     */
    ArrayList<Component> getMyFocusableComponents();

    /**
     * Gives the field its owning entry, which it can call back through for focus changes,
     * visibility updates and multi-edit reverts.
     */
    void setEntry(UpdateableEntry xEntry);

    String getStringRepresentation();
}
