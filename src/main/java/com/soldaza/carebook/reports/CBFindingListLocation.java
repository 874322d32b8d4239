/*
 * Location key that sorts by county, then community, then district, with Lombok getters and
 * setters for the three location fields.
 */
package com.soldaza.carebook.reports;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter @Setter
@NoArgsConstructor
public class CBFindingListLocation implements Comparable<CBFindingListLocation> {
    private String county;
    private String community;
    private String district;
    private final String placeholder = "»";
    private final String separator = "#";

    public CBFindingListLocation(String county, String community, String district) {
        this.county = county;
        this.community = community;
        this.district = district;
    }

    /**
     * Each level uses String.compareTo, which is lexicographic: a null field on either side throws
     * NullPointerException, and districts "10" and "2" order with "10" first.
     */
    @Override
    public int compareTo(CBFindingListLocation other) {
        int countyComparison = county.compareTo(other.county);
        if (countyComparison != 0) {
            return countyComparison;
        } else {
            int communityComparison = community.compareTo(other.community);
            if (communityComparison != 0) {
                return communityComparison;
            } else {
                return district.compareTo(other.district);
            }
        }
    }
}
