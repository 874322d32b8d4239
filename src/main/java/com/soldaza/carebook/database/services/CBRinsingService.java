/*
 * Configures the project-scoped base service for rinsing steps with their table name, Jackson type
 * descriptions for one row and a list, and a mapper kept for the service's lifetime.
 */
package com.soldaza.carebook.database.services;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.CBRinsing;
import com.soldaza.carebook.database.services.mapper.CBRinsingMapper;
import com.soldaza.xbook_spring.services.AbstractServiceWithProject;

import java.util.List;

/**
 * Project-scoped service for the rinsing steps of a desalination conservation, stored in the "rinsing" table.
 */
public class CBRinsingService extends AbstractServiceWithProject<CBRinsing> {

    private final CBRinsingMapper mapper = new CBRinsingMapper();

    @Override
    public TypeReference<CBRinsing> getTypeReference() {
        return new TypeReference<CBRinsing>() {
        };
    }

    @Override
    public TypeReference<List<CBRinsing>> getListTypeReference() {
        // Capturing List<CBRinsing> in an anonymous subclass tells Jackson the element type, which
        // List.class could not.
        return new TypeReference<List<CBRinsing>>() {
        };
    }

    @Override
    public String getTableName() {
        return CBRinsing.TABLE_NAME;
    }

    @Override
    public CBRinsingMapper getMapper() {
        return this.mapper;
    }
}
