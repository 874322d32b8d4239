package com.soldaza.carebook.code_tables;

import com.soldaza.xbook_spring.code_tables.AbstractCodeTableEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Row of the "protective_type" code table, which lists the protective types of a preventive conservation.
 */
@Entity(name = CBProtectiveType.TABLE_NAME)
@Table(name = CBProtectiveType.TABLE_NAME)
public class CBProtectiveType extends AbstractCodeTableEntity {
    /**
     * Entity name, table name and getTableName all read this, so they always name one table.
     */
    public static final String TABLE_NAME = "protective_type";

    /**
     * No-argument constructor for JPA, which creates rows through it.
     */
    public CBProtectiveType() {
    }

    public CBProtectiveType(Integer id) {
        super(id);
    }

    /**
     * Builds a reference from the id as a data set holds it, e.g. "7".
     */
    public CBProtectiveType(String id) {
        super(id);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
