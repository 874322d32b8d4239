package com.soldaza.carebook.database.services.code_tables;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.code_tables.CBFibreAnalysis;
import com.soldaza.xbook_spring.services.AbstractBaseService;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import java.util.List;

/**
 * Service for the "fibre_analysis" code table.
 */
public class CBFibreAnalysisService extends AbstractBaseService<CBFibreAnalysis> {

    @Override
    public TypeReference<CBFibreAnalysis> getTypeReference() {
        // The anonymous subclass keeps the generic type at run time, so Jackson reads JSON into
        // CBFibreAnalysis.
        return new TypeReference<CBFibreAnalysis>() {
        };
    }

    @Override
    public TypeReference<List<CBFibreAnalysis>> getListTypeReference() {
        // Likewise keeps the list's element type for Jackson.
        return new TypeReference<List<CBFibreAnalysis>>() {
        };
    }

    @Override
    public String getTableName() {
        // Taken from the entity's constant, so service and entity always name one table.
        return CBFibreAnalysis.TABLE_NAME;
    }

    /**
     * Code tables are not shown in an input mask, so there is no mapper.
     */
    @Override
    public AbstractMapper getMapper() {
        return null;
    }
}
