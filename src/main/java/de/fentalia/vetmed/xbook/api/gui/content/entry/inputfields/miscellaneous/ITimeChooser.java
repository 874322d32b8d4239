package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.miscellaneous;

import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.IInputElement;

/**
 * Interface for elements to declare that the element is a member of the time-chooser type.
 */
public interface ITimeChooser extends IInputElement {
    /**
     * Method for selecting a specific time
     * @param time the time which shall be selected
     */
    void setTime(String time);

    /**
     * Method for requesting the chosen time as string
     * @return the selected time as string
     */
    String getTime();
}
