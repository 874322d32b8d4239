/*
 * Binds the generic base service to the watering_solvent table for CBWateringSolvent code-table
 * entries, with Jackson type references for a single entry and for a list. It supplies no mapper,
 * so getMapper returns null.
 */
package com.soldaza.carebook.database.services.code_tables;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.code_tables.CBWateringSolvent;
import com.soldaza.xbook_spring.services.AbstractBaseService;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import java.util.List;

public class CBWateringSolventService extends AbstractBaseService<CBWateringSolvent> {
    @Override
    public TypeReference getTypeReference() {
        return new TypeReference<CBWateringSolvent>() {
        };
    }

    @Override
    public TypeReference getListTypeReference() {
        // The anonymous TypeReference subclass keeps the List element type at runtime, which
        // erasure would otherwise drop.
        return new TypeReference<List<CBWateringSolvent>>() {
        };
    }

    @Override
    public String getTableName() {
        return "watering_solvent";
    }

    @Override
    public AbstractMapper getMapper() {
        return null;
    }
}
