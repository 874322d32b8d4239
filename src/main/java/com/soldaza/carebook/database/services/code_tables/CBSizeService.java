package com.soldaza.carebook.database.services.code_tables;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.xbook_spring.code_tables.AbstractCodeTableEntity;
import com.soldaza.xbook_spring.services.AbstractBaseService;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import java.util.List;

/**
 * Service for the "size" code table, which lists the kinds of size a finding dimension gives. Its
 * values serve as suggestions for a free-text field, so no entity refers to its rows.
 */
public class CBSizeService extends AbstractBaseService<CBSizeService.Size> {

    /**
     * A row of the "size" code table.
     */
    public static class Size extends AbstractCodeTableEntity {
        /**
         * Table name of the rows; the service's getTableName returns this constant too, so both
         * always name the same table.
         */
        public static final String TABLE_NAME = "size";

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }
    }

    @Override
    public TypeReference<Size> getTypeReference() {
        // The anonymous subclass keeps the generic type at run time, so Jackson reads a row into a
        // Size.
        return new TypeReference<Size>() {
        };
    }

    @Override
    public TypeReference<List<Size>> getListTypeReference() {
        // Same for a list of rows, whose element type would otherwise be lost.
        return new TypeReference<List<Size>>() {
        };
    }

    @Override
    public String getTableName() {
        return Size.TABLE_NAME;
    }

    /**
     * Code tables are not shown in an input mask, so there is no mapper.
     */
    @Override
    public AbstractMapper getMapper() {
        // Callers always get null here.
        return null;
    }
}
