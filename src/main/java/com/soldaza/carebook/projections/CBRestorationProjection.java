/*
 * Read-only projection of a restoration: protocol number, who performed and who commissioned it,
 * the reason, and whether and when it was completed.
 */
package com.soldaza.carebook.projections;

import com.soldaza.xbook_spring.projections.AbstractEntityProjection;

import java.util.Date;

public interface CBRestorationProjection extends AbstractEntityProjection {
    String getProtocolNumber();

    String getPerformedBy();

    String getCommissionedBy();

    String getReason();

    boolean isCompleted();

    Date getCompletedAt();
}
