package com.soldaza.carebook.database.services.code_tables;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.code_tables.CBBasicMaterial;
import com.soldaza.xbook_spring.services.AbstractBaseService;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import java.util.List;

/**
 * Service for the "basic_material" code table.
 */
public class CBBasicMaterialService extends AbstractBaseService<CBBasicMaterial> {

    @Override
    public TypeReference<CBBasicMaterial> getTypeReference() {
        // The anonymous subclass keeps the generic type at run time, so Jackson reads JSON into
        // CBBasicMaterial.
        return new TypeReference<CBBasicMaterial>() {
        };
    }

    @Override
    public TypeReference<List<CBBasicMaterial>> getListTypeReference() {
        // Likewise keeps the list's element type for Jackson.
        return new TypeReference<List<CBBasicMaterial>>() {
        };
    }

    @Override
    public String getTableName() {
        // Taken from the entity's constant, so service and entity always name one table.
        return CBBasicMaterial.TABLE_NAME;
    }

    /**
     * Code tables are not shown in an input mask, so there is no mapper.
     */
    @Override
    public AbstractMapper getMapper() {
        return null;
    }
}
