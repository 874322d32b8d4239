/*
 * Binds the project-scoped base service to restoration steps through the table name, the Jackson
 * type descriptions for one row and for a list, and a single mapper.
 */
package com.soldaza.carebook.database.services;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.CBRestorationApproach;
import com.soldaza.carebook.database.services.mapper.CBRestorationApproachMapper;
import com.soldaza.xbook_spring.services.AbstractServiceWithProject;

import java.util.List;

/**
 * Project-scoped service for the steps of a restoration, stored in the "restoration_approach" table.
 */
public class CBRestorationApproachService extends AbstractServiceWithProject<CBRestorationApproach> {

    /**
     * Built once with the service and final, so every getMapper call returns this same instance.
     */
    private final CBRestorationApproachMapper mapper = new CBRestorationApproachMapper();

    @Override
    public TypeReference<CBRestorationApproach> getTypeReference() {
        return new TypeReference<CBRestorationApproach>() {
        };
    }

    @Override
    public TypeReference<List<CBRestorationApproach>> getListTypeReference() {
        // An anonymous subclass keeps the full generic type List<CBRestorationApproach> at runtime
        // despite erasure.
        return new TypeReference<List<CBRestorationApproach>>() {
        };
    }

    @Override
    public String getTableName() {
        return CBRestorationApproach.TABLE_NAME;
    }

    @Override
    public CBRestorationApproachMapper getMapper() {
        return this.mapper;
    }
}
