package com.soldaza.carebook.code_tables;

import com.soldaza.xbook_spring.code_tables.AbstractCodeTableEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Row of the "processing_location" code table, which lists the places where a find is processed.
 */
@Entity(name = CBProcessingLocation.TABLE_NAME)
@Table(name = CBProcessingLocation.TABLE_NAME)
public class CBProcessingLocation extends AbstractCodeTableEntity {
    /**
     * Entity name, table name and getTableName all read this, so the three always name one table.
     */
    public static final String TABLE_NAME = "processing_location";

    /**
     * No-argument constructor for JPA, which creates rows through it.
     */
    public CBProcessingLocation() {
    }

    public CBProcessingLocation(Integer id) {
        super(id);
    }

    /**
     * Builds a reference from the id as a data set holds it, e.g. "7".
     */
    public CBProcessingLocation(String id) {
        super(id);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
