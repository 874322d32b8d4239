/*
 * Read-only projection of a project's name and number, with its user nested as a smaller
 * projection.
 */
package com.soldaza.carebook.projections;

import com.soldaza.xbook_spring.projections.AbstractEntityProjection;

public interface CBProjectProjection extends AbstractEntityProjection {
    String getProjectName();

    String getProjectNumber();

    CBProjectUserProjection getUser();
}
