/*
 * Read-only projection of one approach in a mould conservation: the code-table approach, its date,
 * method and comment, and the parent mould conservation entity.
 */
package com.soldaza.carebook.projections;

import com.soldaza.carebook.CBMouldConservation;
import com.soldaza.carebook.code_tables.CBApproach;
import com.soldaza.xbook_spring.projections.AbstractEntityProjection;

import java.util.Date;

public interface CBMouldApproachProjection extends AbstractEntityProjection {
    CBApproach getApproach();

    Date getDate();

    String getMethod();

    String getComment();

    CBMouldConservation getMouldConservation();
}
