package com.soldaza.carebook.database.services.code_tables;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.code_tables.CBProtectiveClass;
import com.soldaza.xbook_spring.services.AbstractBaseService;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import java.util.List;

/**
 * Service for the "protective_class" code table.
 */
public class CBProtectiveClassService extends AbstractBaseService<CBProtectiveClass> {

    @Override
    public TypeReference<CBProtectiveClass> getTypeReference() {
        // The anonymous subclass keeps the generic type at run time, so Jackson can build
        // CBProtectiveClass objects.
        return new TypeReference<CBProtectiveClass>() {
        };
    }

    @Override
    public TypeReference<List<CBProtectiveClass>> getListTypeReference() {
        // Same for a list of rows, whose element type would otherwise be lost.
        return new TypeReference<List<CBProtectiveClass>>() {
        };
    }

    @Override
    public String getTableName() {
        // Taken from the entity class, so entity and service name the same table.
        return CBProtectiveClass.TABLE_NAME;
    }

    /**
     * Code tables are not shown in an input mask, so there is no mapper.
     */
    @Override
    public AbstractMapper getMapper() {
        return null;
    }
}
