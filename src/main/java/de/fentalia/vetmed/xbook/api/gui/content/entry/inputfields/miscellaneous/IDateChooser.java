package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.miscellaneous;

import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.IInputElement;

import java.text.ParseException;

/**
 * Interface for elements to declare that the element is a member of the date-chooser type.
 */
public interface IDateChooser extends IInputElement {
    /**
     *  Method for selecting a specific date
     * @param date the date which shall be selected
     * @throws ParseException if an exception has occurred
     */
    void setDate(String date) throws ParseException;

    /**
     * Method for requesting the chosen date as string
     * @return the selected date as string
     */
    String getDate();
}
