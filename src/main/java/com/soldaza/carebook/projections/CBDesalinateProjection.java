/*
 * Read-only projection of a desalination bath record: bath number, date, volume, temperature,
 * circulation flag, and the sample date with its chloride and pH readings.
 */
package com.soldaza.carebook.projections;

import com.soldaza.xbook_spring.projections.AbstractEntityProjection;

import java.util.Date;

public interface CBDesalinateProjection extends AbstractEntityProjection {
    Integer getBathNumber();

    Date getDate();

    Integer getVolume();

    Integer getTemperature();

    boolean isCirculation();

    Date getDateSample();

    Integer getChloride();

    Integer getPhValue();
}
