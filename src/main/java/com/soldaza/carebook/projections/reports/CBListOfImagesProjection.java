/*
 * Report projection pairing an activity's number and name and its location fields with the set of
 * image documentation entities.
 */
package com.soldaza.carebook.projections.reports;

import com.soldaza.carebook.CBImageDocumentation;

import java.util.Set;

public interface CBListOfImagesProjection extends CBFindingLocationProjection {

    String getActivityNumber();

    String getActivityName();

    Set<CBImageDocumentation> getImageDocumentations();

}
