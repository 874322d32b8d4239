package com.soldaza.carebook.code_tables;

import com.soldaza.xbook_spring.code_tables.AbstractCodeTableEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Row of the "specification" code table, which lists the specifications of an image documentation.
 */
@Entity(name = CBSpecification.TABLE_NAME)
@Table(name = CBSpecification.TABLE_NAME)
public class CBSpecification extends AbstractCodeTableEntity {
    /**
     * Entity name, table name and getTableName all read this, so they always name one table.
     */
    public static final String TABLE_NAME = "specification";

    /**
     * No-argument constructor for JPA, which creates rows through it.
     */
    public CBSpecification() {
    }

    public CBSpecification(Integer id) {
        super(id);
    }

    /**
     * Builds a reference from the id as a data set holds it, e.g. "7".
     */
    public CBSpecification(String id) {
        super(id);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
