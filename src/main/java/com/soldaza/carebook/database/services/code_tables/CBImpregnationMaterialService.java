package com.soldaza.carebook.database.services.code_tables;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.xbook_spring.code_tables.AbstractCodeTableEntity;
import com.soldaza.xbook_spring.services.AbstractBaseService;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import java.util.List;

/**
 * Service for the "impregnation_material" code table, which lists the materials of an impregnation
 * conservation. Its values serve as suggestions for a free-text field, so no entity refers to its
 * rows.
 */
public class CBImpregnationMaterialService extends AbstractBaseService<CBImpregnationMaterialService.ImpregnationMaterial> {

    /**
     * A row of the "impregnation_material" code table.
     */
    public static class ImpregnationMaterial extends AbstractCodeTableEntity {
        /**
         * Table name of the rows; the service's getTableName returns this constant too, so entity
         * and service always name the same table.
         */
        public static final String TABLE_NAME = "impregnation_material";

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }
    }

    @Override
    public TypeReference<ImpregnationMaterial> getTypeReference() {
        // The anonymous subclass keeps the generic type at run time, so Jackson reads a row into
        // an ImpregnationMaterial rather than a map.
        return new TypeReference<ImpregnationMaterial>() {
        };
    }

    @Override
    public TypeReference<List<ImpregnationMaterial>> getListTypeReference() {
        // Same for a list of rows; without the subclass the element type would be lost.
        return new TypeReference<List<ImpregnationMaterial>>() {
        };
    }

    @Override
    public String getTableName() {
        return ImpregnationMaterial.TABLE_NAME;
    }

    /**
     * Code tables are not shown in an input mask, so there is no mapper.
     */
    @Override
    public AbstractMapper getMapper() {
        // Callers always get null here and must not expect a mapper.
        return null;
    }
}
