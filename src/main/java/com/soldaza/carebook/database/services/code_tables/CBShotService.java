package com.soldaza.carebook.database.services.code_tables;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.xbook_spring.code_tables.AbstractCodeTableEntity;
import com.soldaza.xbook_spring.services.AbstractBaseService;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import java.util.List;

/**
 * Service for the "shot" code table. It is registered with the query manager, but no field of the
 * program refers to it.
 */
public class CBShotService extends AbstractBaseService<CBShotService.Shot> {

    /**
     * A row of the "shot" code table.
     */
    public static class Shot extends AbstractCodeTableEntity {
        /**
         * Table name of the rows; the service's getTableName returns this constant too, so both
         * always name the same table.
         */
        public static final String TABLE_NAME = "shot";

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }
    }

    @Override
    public TypeReference<Shot> getTypeReference() {
        // The anonymous subclass keeps the generic type at run time, so Jackson reads a row into a
        // Shot.
        return new TypeReference<Shot>() {
        };
    }

    @Override
    public TypeReference<List<Shot>> getListTypeReference() {
        // Same for a list of rows, whose element type would otherwise be lost.
        return new TypeReference<List<Shot>>() {
        };
    }

    @Override
    public String getTableName() {
        return Shot.TABLE_NAME;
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
