/*
 * Binds the generic base service to the time table for CBTime code-table entries, with Jackson
 * type references for one entry and for a list, and a null mapper.
 */
package com.soldaza.carebook.database.services.code_tables;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.code_tables.CBTime;
import com.soldaza.xbook_spring.services.AbstractBaseService;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import java.util.List;

public class CBTimeService extends AbstractBaseService<CBTime> {
    @Override
    public TypeReference getTypeReference() {
        return new TypeReference<CBTime>() {
        };
    }

    @Override
    public TypeReference getListTypeReference() {
        // Subclassing TypeReference keeps the List<CBTime> element type available at runtime.
        return new TypeReference<List<CBTime>>() {
        };
    }

    @Override
    public String getTableName() {
        return "time";
    }

    @Override
    public AbstractMapper getMapper() {
        return null;
    }
}
