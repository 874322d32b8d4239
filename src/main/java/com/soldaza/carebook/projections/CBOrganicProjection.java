/*
 * Read-only projection of organic fabric details: layer name, localisation, binding and function,
 * all as text.
 */
package com.soldaza.carebook.projections;

import com.soldaza.xbook_spring.projections.AbstractEntityProjection;

public interface CBOrganicProjection extends AbstractEntityProjection {
    String getLayerNameFabric();

    String getLocalisationFabric();

    String getFabricBinding();

    String getFunction();
}
