package com.soldaza.carebook.database.services.code_tables;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.xbook_spring.code_tables.AbstractCodeTableEntity;
import com.soldaza.xbook_spring.services.AbstractBaseService;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import java.util.List;

/**
 * Service for the "fabric_binding" code table, which lists the fabric bindings of an organic find.
 * Its values serve as suggestions for a free-text field, so no entity refers to its rows.
 */
public class CBFabricBindingService extends AbstractBaseService<CBFabricBindingService.FabricBinding> {

    /**
     * A row of the "fabric_binding" code table.
     */
    public static class FabricBinding extends AbstractCodeTableEntity {
        /**
         * The class is static, so Jackson can build rows from JSON without a service instance;
         * getTableName of both classes returns this name.
         */
        public static final String TABLE_NAME = "fabric_binding";

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }
    }

    @Override
    public TypeReference<FabricBinding> getTypeReference() {
        // The anonymous subclass keeps the generic type at run time, so Jackson reads JSON into
        // FabricBinding.
        return new TypeReference<FabricBinding>() {
        };
    }

    @Override
    public TypeReference<List<FabricBinding>> getListTypeReference() {
        // Likewise keeps the list's element type for Jackson.
        return new TypeReference<List<FabricBinding>>() {
        };
    }

    @Override
    public String getTableName() {
        // The row class's constant, so service and row always name one table.
        return FabricBinding.TABLE_NAME;
    }

    /**
     * Code tables are not shown in an input mask, so there is no mapper.
     */
    @Override
    public AbstractMapper getMapper() {
        return null;
    }
}
