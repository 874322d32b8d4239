package com.soldaza.carebook.database.services.code_tables;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.code_tables.CBImageType;
import com.soldaza.xbook_spring.services.AbstractBaseService;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import java.util.List;

/**
 * Service for the "image_type" code table.
 */
public class CBImageTypeService extends AbstractBaseService<CBImageType> {

    @Override
    public TypeReference<CBImageType> getTypeReference() {
        // The anonymous subclass keeps the generic type at run time, so Jackson reads JSON into
        // CBImageType.
        return new TypeReference<CBImageType>() {
        };
    }

    @Override
    public TypeReference<List<CBImageType>> getListTypeReference() {
        // Likewise keeps the list's element type for Jackson.
        return new TypeReference<List<CBImageType>>() {
        };
    }

    @Override
    public String getTableName() {
        // Taken from the entity's constant, so service and entity name one table.
        return CBImageType.TABLE_NAME;
    }

    /**
     * Code tables are not shown in an input mask, so there is no mapper.
     */
    @Override
    public AbstractMapper getMapper() {
        return null;
    }
}
