/*
 * Binds the generic base service to the thread_rotation table for CBThreadRotation code-table
 * entries, with Jackson type references for a single entry and for a list. It supplies no mapper,
 * so getMapper returns null.
 */
package com.soldaza.carebook.database.services.code_tables;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.code_tables.CBThreadRotation;
import com.soldaza.xbook_spring.services.AbstractBaseService;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import java.util.List;

public class CBThreadRotationService extends AbstractBaseService<CBThreadRotation> {
    @Override
    public TypeReference getTypeReference() {
        return new TypeReference<CBThreadRotation>() {
        };
    }

    /**
     * The anonymous TypeReference subclass keeps the List element type at runtime, which erasure
     * would otherwise drop.
     */
    @Override
    public TypeReference getListTypeReference() {
        return new TypeReference<List<CBThreadRotation>>() {
        };
    }

    @Override
    public String getTableName() {
        return "thread_rotation";
    }

    @Override
    public AbstractMapper getMapper() {
        return null;
    }
}
