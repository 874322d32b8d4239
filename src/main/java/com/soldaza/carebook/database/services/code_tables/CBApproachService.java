package com.soldaza.carebook.database.services.code_tables;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.code_tables.CBApproach;
import com.soldaza.xbook_spring.services.AbstractBaseService;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import java.util.List;

/**
 * Service for the "approach" code table.
 */
public class CBApproachService extends AbstractBaseService<CBApproach> {

    @Override
    public TypeReference<CBApproach> getTypeReference() {
        // The anonymous subclass keeps the generic type at run time, so Jackson reads JSON into
        // CBApproach.
        return new TypeReference<CBApproach>() {
        };
    }

    @Override
    public TypeReference<List<CBApproach>> getListTypeReference() {
        // Likewise keeps the list's element type for Jackson.
        return new TypeReference<List<CBApproach>>() {
        };
    }

    @Override
    public String getTableName() {
        // Taken from the entity's constant, so service and entity name one table.
        return CBApproach.TABLE_NAME;
    }

    /**
     * Code tables are not shown in an input mask, so there is no mapper.
     */
    @Override
    public AbstractMapper getMapper() {
        return null;
    }
}
