/*
 * Mutable location base class holding community, district and county, extended by the finding list
 * and image list report models.
 */
package com.soldaza.carebook.reports;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter @Setter
@AllArgsConstructor @NoArgsConstructor
public class CBFindingLocation {
    private String community;
    private String district;
    private String county;
}
