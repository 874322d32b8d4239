/*
 * Plain mutable holder for one activity's number and name together with its community, district
 * and county, with Lombok accessors and constructors.
 */
package com.soldaza.carebook.reports;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter @Setter
@AllArgsConstructor @NoArgsConstructor
public class CBFindingListActivity {
    private String activityNumber;
    private String activityName;
    private String community;
    private String district;
    private String county;
}
