package com.soldaza.carebook.code_tables;

import com.soldaza.xbook_spring.code_tables.AbstractCodeTableEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Row of the "image_type" code table, which lists the types of an image documentation.
 */
@Entity(name = CBImageType.TABLE_NAME)
@Table(name = CBImageType.TABLE_NAME)
public class CBImageType extends AbstractCodeTableEntity {
    /**
     * Entity name, table name and getTableName all read this, so they always match.
     */
    public static final String TABLE_NAME = "image_type";

    /**
     * No-argument constructor for JPA, which creates rows through it.
     */
    public CBImageType() {
    }

    public CBImageType(Integer id) {
        super(id);
    }

    /**
     * Builds a reference from the id as a data set holds it, e.g. "7".
     */
    public CBImageType(String id) {
        super(id);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
