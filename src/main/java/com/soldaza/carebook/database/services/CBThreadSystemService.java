/*
 * Connects the project-scoped base service to thread systems: the table name from the entity
 * constant, Jackson type descriptions for single rows and lists, and one shared mapper.
 */
package com.soldaza.carebook.database.services;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.CBThreadSystem;
import com.soldaza.carebook.database.services.mapper.CBThreadSystemMapper;
import com.soldaza.xbook_spring.services.AbstractServiceWithProject;

import java.util.List;

/**
 * Project-scoped service for the thread systems of an organic find, stored in the "thread_system" table.
 */
public class CBThreadSystemService extends AbstractServiceWithProject<CBThreadSystem> {

    /**
     * Created with the service and final, so getMapper hands out this same object on every call.
     */
    private final CBThreadSystemMapper mapper = new CBThreadSystemMapper();

    @Override
    public TypeReference<CBThreadSystem> getTypeReference() {
        // The empty anonymous body is what lets the generic type survive erasure.
        return new TypeReference<CBThreadSystem>() {
        };
    }

    @Override
    public TypeReference<List<CBThreadSystem>> getListTypeReference() {
        return new TypeReference<List<CBThreadSystem>>() {
        };
    }

    @Override
    public String getTableName() {
        return CBThreadSystem.TABLE_NAME;
    }

    @Override
    public CBThreadSystemMapper getMapper() {
        return this.mapper;
    }
}
