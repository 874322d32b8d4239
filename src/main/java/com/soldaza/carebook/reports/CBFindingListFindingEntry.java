/*
 * One row of the finding list report; every field, including the finding number and basic
 * material, is held as a String.
 */
package com.soldaza.carebook.reports;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter @Setter
@AllArgsConstructor @NoArgsConstructor
public class CBFindingListFindingEntry {
    private String findingNumber;
    private String findLabelNumber;
    private String otherNumbers;
    private String item;
    private String basicMaterial;
    private String editor;
}
