/*
 * Read-only projection of one dimension entry of a finding: size, localisation, value in
 * centimetres, remark, and the owning finding entity.
 */
package com.soldaza.carebook.projections;

import com.soldaza.carebook.CBFinding;
import com.soldaza.xbook_spring.projections.AbstractEntityProjection;

public interface CBFindingDimensionProjection extends AbstractEntityProjection {
    String getSize();

    String getLocalisation();

    Double getDimensionsInCM();

    String getRemark();

    CBFinding getFinding();
}
