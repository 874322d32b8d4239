package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.miscellaneous;

import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.IInputElement;

/**
 * Interface for elements to declare that the element is a member of the yes/no type. The yes/no is a combo box with the
 * possibility: Yes, no or none. For each of the possiblities there is an ID in the database.
 */
public interface IYesNoField extends IInputElement {
    /**
     * Enum class for the ID to which the respective input state is mapped
     */
    enum State {
        /**
         * Yes ID in the database
         */
        YES("1"),
        /**
         * No ID in the database
         */
        NO("0"),
        /**
         * None ID in the database
         */
        NONE("-1");

        /**
         * String for the ID that is stored in the database
         */
        String id;

        /**
         * Constructor for the ID
         * @param id the string for the ID
         */
        State(String id) {
            // Each constant's ID is set once here and kept as a string, so compare IDs with
            // equals: NONE is the string "-1", not the number -1.
            this.id = id;
        }

        /**
         * Method for accessing the ID
         * @return the ID as string
         */
        public String getId() {
            // Gives the database ID of this state, e.g. "1" for YES and "0" for NO.
            // setSelected(String) expects the same strings and getSelectedID returns them, so a
            // value read here can be passed back to select that state.
            return id;
        }
    }

    /**
     * Method for setting the input to yes
     */
    void setSelectedYes();

    /**
     * Method for setting the input to no
     */
    void setSelectedNo();

    /**
     * Method for setting the input to none
     */
    void setSelectedNone();

    /**
     * Method for selecting the input based on the state parameter
     * @param state the state which shall be selected
     */
    void setSelected(State state);

    /**
     * Method for selecting the input with the given ID
     * @param id the ID that corresponds to a state of the yes/no element
     */
    void setSelected(String id);

    /**
     * Method for accessing the selected state
     * @return the selected state as enum {@link de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.miscellaneous.IYesNoField.State}
     */
    State getSelectedValue();

    /**
     * Method for accessing the selected ID
     * @return the ID as string of the selected state
     */
    String getSelectedID();

    /**
     * Method for checking if the input is set to yes
     * @return true if input is set to yes, otherwise false
     */
    boolean isSelectedYes();

    /**
     * Method for checking if the input is set to no
     * @return true if input is set to no, otherwise false
     */
    boolean isSelectedNo();

    /**
     * Method for checking if the input is set to none
     * @return true if input is set to none, otherwise false
     */
    boolean isSelectedNone();
}
