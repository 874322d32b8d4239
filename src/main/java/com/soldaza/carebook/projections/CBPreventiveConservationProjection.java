/*
 * Read-only projection of preventive conservation data: reminder and reminder cycle as integers,
 * who performed it, monitoring and protective packaging dates, and box number.
 */
package com.soldaza.carebook.projections;

import com.soldaza.xbook_spring.projections.AbstractEntityProjection;

import java.util.Date;

public interface CBPreventiveConservationProjection extends AbstractEntityProjection {
    Integer getReminder();

    String getPerformedBy();

    Date getMonitoring();

    Integer getReminderCycle();

    Date getProtectivePackagingDate();

    Integer getBoxNumber();
}
