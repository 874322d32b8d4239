package com.soldaza.carebook.code_tables;

import com.soldaza.xbook_spring.code_tables.AbstractCodeTableEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Row of the "drying_method" code table, which lists the drying methods after an impregnation.
 */
@Entity(name = CBDryingMethod.TABLE_NAME)
@Table(name = CBDryingMethod.TABLE_NAME)
public class CBDryingMethod extends AbstractCodeTableEntity {
    /**
     * Entity name, table name and getTableName all read this, so they always match.
     */
    public static final String TABLE_NAME = "drying_method";

    /**
     * No-argument constructor for JPA, which creates rows through it.
     */
    public CBDryingMethod() {
    }

    public CBDryingMethod(Integer id) {
        super(id);
    }

    /**
     * Builds a reference from the id as a data set holds it, e.g. "7".
     */
    public CBDryingMethod(String id) {
        super(id);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
