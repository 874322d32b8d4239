package com.soldaza.carebook.code_tables;

import com.soldaza.xbook_spring.code_tables.AbstractCodeTableEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Row of the "fibre_analysis" code table, which lists the results of a fibre analysis.
 */
@Entity(name = CBFibreAnalysis.TABLE_NAME)
@Table(name = CBFibreAnalysis.TABLE_NAME)
public class CBFibreAnalysis extends AbstractCodeTableEntity {
    /**
     * Entity name, table name and getTableName all read this, so they always match.
     */
    public static final String TABLE_NAME = "fibre_analysis";

    /**
     * No-argument constructor for JPA, which creates rows through it.
     */
    public CBFibreAnalysis() {
    }

    public CBFibreAnalysis(Integer id) {
        super(id);
    }

    /**
     * Builds a reference from the id as a data set holds it, e.g. "7".
     */
    public CBFibreAnalysis(String id) {
        super(id);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
