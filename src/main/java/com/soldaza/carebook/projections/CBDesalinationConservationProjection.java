/*
 * Read-only projection of a desalination conservation step: its protocol number, who performed it,
 * and whether and when it was completed.
 */
package com.soldaza.carebook.projections;

import com.soldaza.xbook_spring.projections.AbstractEntityProjection;

import java.util.Date;

public interface CBDesalinationConservationProjection extends AbstractEntityProjection {
    String getProtocolNumber();

    String getPerformedBy();

    boolean isCompleted();

    Date getCompletedAt();
}
