/*
 * Gives the project-scoped base service what it needs for watering steps: the table name, Jackson
 * type descriptions for one row and a list, and a single mapper.
 */
package com.soldaza.carebook.database.services;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.CBWatering;
import com.soldaza.carebook.database.services.mapper.CBWateringMapper;
import com.soldaza.xbook_spring.services.AbstractServiceWithProject;

import java.util.List;

/**
 * Project-scoped service for the watering steps of an impregnation conservation, stored in the "watering" table.
 */
public class CBWateringService extends AbstractServiceWithProject<CBWatering> {

    private final CBWateringMapper mapper = new CBWateringMapper();

    @Override
    public TypeReference<CBWatering> getTypeReference() {
        // An anonymous subclass rather than CBWatering.class, so the type is passed as the
        // TypeReference the method's signature asks for.
        return new TypeReference<CBWatering>() {
        };
    }

    @Override
    public TypeReference<List<CBWatering>> getListTypeReference() {
        return new TypeReference<List<CBWatering>>() {
        };
    }

    @Override
    public String getTableName() {
        return CBWatering.TABLE_NAME;
    }

    @Override
    public CBWateringMapper getMapper() {
        return this.mapper;
    }
}
