package com.soldaza.carebook.database.services.code_tables;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.code_tables.CBProcessingLocation;
import com.soldaza.xbook_spring.services.AbstractBaseService;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import java.util.List;

/**
 * Service for the "processing_location" code table.
 */
public class CBProcessingLocationService extends AbstractBaseService<CBProcessingLocation> {

    @Override
    public TypeReference<CBProcessingLocation> getTypeReference() {
        // The anonymous subclass keeps the generic type at run time, so Jackson can build
        // CBProcessingLocation objects.
        return new TypeReference<CBProcessingLocation>() {
        };
    }

    @Override
    public TypeReference<List<CBProcessingLocation>> getListTypeReference() {
        // Same for a list of rows, whose element type would otherwise be lost.
        return new TypeReference<List<CBProcessingLocation>>() {
        };
    }

    @Override
    public String getTableName() {
        // Taken from the entity class, so entity and service name the same table.
        return CBProcessingLocation.TABLE_NAME;
    }

    /**
     * Code tables are not shown in an input mask, so there is no mapper.
     */
    @Override
    public AbstractMapper getMapper() {
        return null;
    }
}
