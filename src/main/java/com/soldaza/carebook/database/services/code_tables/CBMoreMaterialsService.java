package com.soldaza.carebook.database.services.code_tables;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.code_tables.CBMoreMaterials;
import com.soldaza.xbook_spring.services.AbstractHierarchicService;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import java.util.List;

/**
 * Service for the hierarchic "more_materials" code table.
 */
public class CBMoreMaterialsService extends AbstractHierarchicService<CBMoreMaterials> {

    @Override
    public TypeReference<CBMoreMaterials> getTypeReference() {
        // The anonymous subclass keeps the generic type at run time, so Jackson can build
        // CBMoreMaterials objects.
        return new TypeReference<CBMoreMaterials>() {
        };
    }

    @Override
    public TypeReference<List<CBMoreMaterials>> getListTypeReference() {
        // Same for a list of rows, whose element type would otherwise be lost.
        return new TypeReference<List<CBMoreMaterials>>() {
        };
    }

    @Override
    public String getTableName() {
        // Taken from the entity class, so entity and service name the same table.
        return CBMoreMaterials.TABLE_NAME;
    }

    /**
     * Code tables are not shown in an input mask, so there is no mapper.
     */
    @Override
    public AbstractMapper getMapper() {
        return null;
    }
}
