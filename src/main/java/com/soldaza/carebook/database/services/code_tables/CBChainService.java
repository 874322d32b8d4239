package com.soldaza.carebook.database.services.code_tables;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.code_tables.CBChain;
import com.soldaza.xbook_spring.services.AbstractBaseService;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import java.util.List;

/**
 * Service for the "chain" code table.
 */
public class CBChainService extends AbstractBaseService<CBChain> {

    @Override
    public TypeReference<CBChain> getTypeReference() {
        // The anonymous subclass keeps the generic type at run time, so Jackson reads JSON into
        // CBChain.
        return new TypeReference<CBChain>() {
        };
    }

    @Override
    public TypeReference<List<CBChain>> getListTypeReference() {
        // Likewise keeps the list's element type for Jackson.
        return new TypeReference<List<CBChain>>() {
        };
    }

    @Override
    public String getTableName() {
        // Taken from the entity's constant, so service and entity name one table.
        return CBChain.TABLE_NAME;
    }

    /**
     * Code tables are not shown in an input mask, so there is no mapper.
     */
    @Override
    public AbstractMapper getMapper() {
        return null;
    }
}
