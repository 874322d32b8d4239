package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.miscellaneous;

import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.IInputElement;

import java.text.ParseException;

/**
 * Input element with two date text fields, read and written separately as strings; each setter
 * throws ParseException when its string cannot be parsed.
 */
public interface ITwoDatesChooser extends IInputElement {
    /**
     * sets a date of first textfield
     * @param date the date which shall be set
     * @throws ParseException if the date cannot be parsed
     */
    void setDate1(String date) throws ParseException;

    /**
     * gets a date of first textfield
     * @return date of first textfield
     */
    String getDate1();

    /**
     * sets a date of second textfield
     * @param date the date which shall be set
     * @throws ParseException if the date cannot be parsed
     */
    void setDate2(String date) throws ParseException;

    /**
     * gets a date of second textfield
     * @return date of second textfield
     */
    String getDate2();
}
