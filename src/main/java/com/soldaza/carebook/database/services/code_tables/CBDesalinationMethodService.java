package com.soldaza.carebook.database.services.code_tables;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.xbook_spring.code_tables.AbstractCodeTableEntity;
import com.soldaza.xbook_spring.services.AbstractBaseService;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import java.util.List;

/**
 * Service for the "desalination_method" code table, which lists the methods of a desalination
 * conservation. Its values serve as suggestions for a free-text field, so no entity refers to its
 * rows.
 */
public class CBDesalinationMethodService extends AbstractBaseService<CBDesalinationMethodService.DesalinationMethod> {

    /**
     * A row of the "desalination_method" code table.
     */
    public static class DesalinationMethod extends AbstractCodeTableEntity {
        /**
         * The class is static, so Jackson can build rows from JSON without a service instance;
         * getTableName of both classes returns this name.
         */
        public static final String TABLE_NAME = "desalination_method";

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }
    }

    @Override
    public TypeReference<DesalinationMethod> getTypeReference() {
        // The anonymous subclass keeps the generic type at run time, so Jackson reads JSON into
        // DesalinationMethod.
        return new TypeReference<DesalinationMethod>() {
        };
    }

    @Override
    public TypeReference<List<DesalinationMethod>> getListTypeReference() {
        // Likewise keeps the list's element type for Jackson.
        return new TypeReference<List<DesalinationMethod>>() {
        };
    }

    @Override
    public String getTableName() {
        // The row class's constant, so service and row always name the same table.
        return DesalinationMethod.TABLE_NAME;
    }

    /**
     * Code tables are not shown in an input mask, so there is no mapper.
     */
    @Override
    public AbstractMapper getMapper() {
        return null;
    }
}
