package com.soldaza.carebook.database.services.code_tables;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.code_tables.CBSpecification;
import com.soldaza.xbook_spring.services.AbstractBaseService;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import java.util.List;

/**
 * Service for the "specification" code table.
 */
public class CBSpecificationService extends AbstractBaseService<CBSpecification> {

    @Override
    public TypeReference<CBSpecification> getTypeReference() {
        // The anonymous subclass keeps the generic type at run time, so Jackson can build
        // CBSpecification objects.
        return new TypeReference<CBSpecification>() {
        };
    }

    @Override
    public TypeReference<List<CBSpecification>> getListTypeReference() {
        // Same for a list of rows, whose element type would otherwise be lost.
        return new TypeReference<List<CBSpecification>>() {
        };
    }

    @Override
    public String getTableName() {
        // Taken from the entity class, so entity and service name the same table.
        return CBSpecification.TABLE_NAME;
    }

    /**
     * Code tables are not shown in an input mask, so there is no mapper.
     */
    @Override
    public AbstractMapper getMapper() {
        return null;
    }
}
