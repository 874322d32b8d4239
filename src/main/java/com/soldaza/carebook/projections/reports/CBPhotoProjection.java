/*
 * Report projection of activity number, community, finding number and find label number for the
 * photo report.
 */
package com.soldaza.carebook.projections.reports;

import com.soldaza.xbook_spring.projections.AbstractEntityProjection;

public interface CBPhotoProjection extends AbstractEntityProjection {
    String getActivityNumber();
    String getCommunity();
    Integer getFindingNumber();
    String getFindLabelNumber();
}
