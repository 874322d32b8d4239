/*
 * Mutable report model for the image list: inherited location fields, activity numbers and names
 * as single strings, and the list of image entries.
 */
package com.soldaza.carebook.reports;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.ArrayList;
import java.util.List;

@Getter @Setter
@AllArgsConstructor @NoArgsConstructor
public class CBListOfImages extends CBFindingLocation {
    private String activityNumbers;
    private String activityNames;
    /**
     * Empty under the no-args constructor; the all-args constructor takes only this class's three
     * fields and stores the list it is given.
     */
    private List<CBListOfImagesImageEntry> entries = new ArrayList<>();
}
