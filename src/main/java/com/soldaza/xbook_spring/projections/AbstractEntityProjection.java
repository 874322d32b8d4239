package com.soldaza.xbook_spring.projections;

/**
 * Read-only view of an entity that carries at least its id and version; listing projections
 * extend it with the columns they show.
 */
public interface AbstractEntityProjection {

    /**
     * Boxed values, so compare ids with equals rather than ==, and allow for null.
     */
    Integer getId();

    Integer getVersion();
}
