package com.soldaza.carebook.database.services.code_tables;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.code_tables.CBStoragePlace;
import com.soldaza.xbook_spring.services.AbstractBaseService;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import java.util.List;

/**
 * Service for the "storage_place" code table.
 */
public class CBStoragePlaceService extends AbstractBaseService<CBStoragePlace> {

    @Override
    public TypeReference<CBStoragePlace> getTypeReference() {
        // The anonymous subclass keeps the generic type at run time, so Jackson can build
        // CBStoragePlace objects.
        return new TypeReference<CBStoragePlace>() {
        };
    }

    @Override
    public TypeReference<List<CBStoragePlace>> getListTypeReference() {
        // Same for a list of rows, whose element type would otherwise be lost.
        return new TypeReference<List<CBStoragePlace>>() {
        };
    }

    @Override
    public String getTableName() {
        // Taken from the entity class, so entity and service name the same table.
        return CBStoragePlace.TABLE_NAME;
    }

    /**
     * Code tables are not shown in an input mask, so there is no mapper.
     */
    @Override
    public AbstractMapper getMapper() {
        return null;
    }
}
