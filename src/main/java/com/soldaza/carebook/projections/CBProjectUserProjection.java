/*
 * Minimal user view of id and display name, nested inside CBProjectProjection.
 */
package com.soldaza.carebook.projections;

public interface CBProjectUserProjection {
    Integer getId();

    String getDisplayName();
}
