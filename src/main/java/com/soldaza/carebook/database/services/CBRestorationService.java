/*
 * Ties the project-scoped base service to restoration measures by naming their table, the Jackson
 * type descriptions for one row and for a list, and the mapper.
 */
package com.soldaza.carebook.database.services;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.CBRestoration;
import com.soldaza.carebook.database.services.mapper.CBRestorationMapper;
import com.soldaza.xbook_spring.services.AbstractServiceWithProject;

import java.util.List;

/**
 * Project-scoped service for restoration measures, stored in the "restoration" table.
 */
public class CBRestorationService extends AbstractServiceWithProject<CBRestoration> {

    private final CBRestorationMapper mapper = new CBRestorationMapper();

    @Override
    public TypeReference<CBRestoration> getTypeReference() {
        // Anonymous subclass, so Jackson sees CBRestoration as the target type.
        return new TypeReference<CBRestoration>() {
        };
    }

    @Override
    public TypeReference<List<CBRestoration>> getListTypeReference() {
        return new TypeReference<List<CBRestoration>>() {
        };
    }

    @Override
    public String getTableName() {
        // Uses the entity's own constant, so a rename of the table is made in one place.
        return CBRestoration.TABLE_NAME;
    }

    @Override
    public CBRestorationMapper getMapper() {
        return this.mapper;
    }
}
