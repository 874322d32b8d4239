/*
 * Hands the project service the Jackson type descriptions for one project and for a list of
 * projects, and the one mapper it uses.
 */
package com.soldaza.carebook.database.services;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.CBProject;
import com.soldaza.carebook.database.services.mapper.CBProjectMapper;
import com.soldaza.xbook_spring.services.ProjectService;

import java.util.List;

/**
 * Service for the projects of the "project" table.
 */
public class CBProjectService extends ProjectService<CBProject> {

    private final CBProjectMapper mapper = new CBProjectMapper();

    @Override
    public TypeReference<CBProject> getTypeReference() {
        return new TypeReference<CBProject>() {
        };
    }

    @Override
    public TypeReference<List<CBProject>> getListTypeReference() {
        // The anonymous subclass keeps List<CBProject> at runtime; List.class alone would give
        // Jackson no element type.
        return new TypeReference<List<CBProject>>() {
        };
    }

    @Override
    public CBProjectMapper getMapper() {
        return this.mapper;
    }
}
