package com.soldaza.carebook.code_tables;

import com.soldaza.xbook_spring.code_tables.AbstractCodeTableEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Row of the "watering_solvent" code table, which lists the solvents of a watering step.
 */
@Entity(name = CBWateringSolvent.TABLE_NAME)
@Table(name = CBWateringSolvent.TABLE_NAME)
public class CBWateringSolvent extends AbstractCodeTableEntity {
    /**
     * Entity name, table name and getTableName all read this, so they always name one table.
     */
    public static final String TABLE_NAME = "watering_solvent";

    /**
     * No-argument constructor for JPA, which creates rows through it.
     */
    public CBWateringSolvent() {
    }

    public CBWateringSolvent(Integer id) {
        super(id);
    }

    /**
     * Builds a reference from the id as a data set holds it, e.g. "7".
     */
    public CBWateringSolvent(String id) {
        super(id);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
