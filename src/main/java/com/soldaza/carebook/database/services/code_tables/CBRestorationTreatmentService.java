/*
 * Ties the restoration treatment code table to the generic base service by supplying Jackson type
 * references, the entity's table name and no mapper.
 */
package com.soldaza.carebook.database.services.code_tables;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.code_tables.CBRestorationTreatment;
import com.soldaza.xbook_spring.services.AbstractBaseService;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import java.util.List;

/**
 * Service for the "restoration_treatment" code table.
 */
public class CBRestorationTreatmentService extends AbstractBaseService<CBRestorationTreatment> {

    @Override
    public TypeReference<CBRestorationTreatment> getTypeReference() {
        // The empty anonymous subclass keeps the generic type at run time, so Jackson reads each
        // row as a CBRestorationTreatment and not as a map.
        return new TypeReference<CBRestorationTreatment>() {
        };
    }

    @Override
    public TypeReference<List<CBRestorationTreatment>> getListTypeReference() {
        // The same applies here to whole lists of rows.
        return new TypeReference<List<CBRestorationTreatment>>() {
        };
    }

    @Override
    public String getTableName() {
        return CBRestorationTreatment.TABLE_NAME;
    }

    /**
     * Code tables are not shown in an input mask, so there is no mapper.
     */
    @Override
    public AbstractMapper getMapper() {
        return null;
    }
}
