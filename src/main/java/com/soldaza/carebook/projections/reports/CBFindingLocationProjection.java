/*
 * Base report projection carrying the community, district and county shared by the finding list
 * and image list rows.
 */
package com.soldaza.carebook.projections.reports;

import com.soldaza.xbook_spring.projections.AbstractEntityProjection;

public interface CBFindingLocationProjection extends AbstractEntityProjection {
    String getCommunity();
    String getDistrict();
    String getCounty();
}
