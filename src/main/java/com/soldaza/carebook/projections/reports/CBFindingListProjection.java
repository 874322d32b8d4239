/*
 * Report row for the finding list: inherits community, district and county from
 * CBFindingLocationProjection and adds activity, finding, label, item, editor and basic material
 * fields.
 */
package com.soldaza.carebook.projections.reports;

import com.soldaza.carebook.code_tables.CBBasicMaterial;

public interface CBFindingListProjection extends CBFindingLocationProjection {
    String getActivityNumber();
    String getActivityName();
    Integer getFindingNumber();
    String getFindLabelNumber();
    String getOtherNumbers();
    String getEditor();
    String getItem();
    CBBasicMaterial getBasicMaterial();
}
