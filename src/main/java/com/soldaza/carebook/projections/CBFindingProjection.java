/*
 * Read-only projection of a finding record: activity, finding and label numbers, other numbers,
 * find address, item and editor text, with basic material and time returned as code-table entities
 * rather than text.
 */
package com.soldaza.carebook.projections;

import com.soldaza.carebook.code_tables.CBBasicMaterial;
import com.soldaza.carebook.code_tables.CBTime;
import com.soldaza.xbook_spring.projections.AbstractEntityProjection;

public interface CBFindingProjection extends AbstractEntityProjection {
    String getActivityNumber();

    Integer getFindingNumber();

    String getFindLabelNumber();

    String getOtherNumbers();

    String getFindAddress();

    String getItem();

    CBBasicMaterial getBasicMaterial();

    CBTime getTime();

    String getEditor();
}
