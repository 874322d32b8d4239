package com.soldaza.carebook.database.services.code_tables;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.code_tables.CBDryingMethod;
import com.soldaza.xbook_spring.services.AbstractBaseService;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import java.util.List;

/**
 * Service for the "drying_method" code table.
 */
public class CBDryingMethodService extends AbstractBaseService<CBDryingMethod> {

    @Override
    public TypeReference<CBDryingMethod> getTypeReference() {
        // The anonymous subclass keeps the generic type at run time, so Jackson reads JSON into
        // CBDryingMethod.
        return new TypeReference<CBDryingMethod>() {
        };
    }

    @Override
    public TypeReference<List<CBDryingMethod>> getListTypeReference() {
        // Likewise keeps the list's element type for Jackson.
        return new TypeReference<List<CBDryingMethod>>() {
        };
    }

    @Override
    public String getTableName() {
        // Taken from the entity's constant, so service and entity always name one table.
        return CBDryingMethod.TABLE_NAME;
    }

    /**
     * Code tables are not shown in an input mask, so there is no mapper.
     */
    @Override
    public AbstractMapper getMapper() {
        return null;
    }
}
