package com.soldaza.carebook.database.services.code_tables;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.xbook_spring.code_tables.AbstractCodeTableEntity;
import com.soldaza.xbook_spring.services.AbstractBaseService;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import java.util.List;

/**
 * Service for the "restoration_solvent" code table, which lists the solvents of a restoration
 * step. Its values serve as suggestions for a free-text field, so no entity refers to its rows.
 */
public class CBRestorationSolventService extends AbstractBaseService<CBRestorationSolventService.RestorationSolvent> {

    /**
     * A row of the "restoration_solvent" code table.
     */
    public static class RestorationSolvent extends AbstractCodeTableEntity {
        /**
         * Table name of the rows; the service's getTableName returns this constant too, so entity
         * and service always name the same table.
         */
        public static final String TABLE_NAME = "restoration_solvent";

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }
    }

    @Override
    public TypeReference<RestorationSolvent> getTypeReference() {
        // The anonymous subclass keeps the generic type at run time, so Jackson reads a row into a
        // RestorationSolvent.
        return new TypeReference<RestorationSolvent>() {
        };
    }

    @Override
    public TypeReference<List<RestorationSolvent>> getListTypeReference() {
        // Same for a list of rows, whose element type would otherwise be lost.
        return new TypeReference<List<RestorationSolvent>>() {
        };
    }

    @Override
    public String getTableName() {
        return RestorationSolvent.TABLE_NAME;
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
