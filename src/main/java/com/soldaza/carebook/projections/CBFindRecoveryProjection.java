/*
 * Read-only projection of a find recovery, exposing the finding entities linked to it as a set.
 */
package com.soldaza.carebook.projections;

import com.soldaza.carebook.CBFinding;
import com.soldaza.xbook_spring.projections.AbstractEntityProjection;

import java.util.Set;

public interface CBFindRecoveryProjection extends AbstractEntityProjection {
    Set<CBFinding> getFindings();
}
