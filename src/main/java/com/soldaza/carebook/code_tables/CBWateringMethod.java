package com.soldaza.carebook.code_tables;

import com.soldaza.xbook_spring.code_tables.AbstractCodeTableEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Row of the "watering_method" code table, which lists the methods of a watering step.
 */
@Entity(name = CBWateringMethod.TABLE_NAME)
@Table(name = CBWateringMethod.TABLE_NAME)
public class CBWateringMethod extends AbstractCodeTableEntity {
    /**
     * Entity name, table name and getTableName all read this, so they always name one table.
     */
    public static final String TABLE_NAME = "watering_method";

    /**
     * No-argument constructor for JPA, which creates rows through it.
     */
    public CBWateringMethod() {
    }

    public CBWateringMethod(Integer id) {
        super(id);
    }

    /**
     * Builds a reference from the id as a data set holds it, e.g. "7".
     */
    public CBWateringMethod(String id) {
        super(id);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
