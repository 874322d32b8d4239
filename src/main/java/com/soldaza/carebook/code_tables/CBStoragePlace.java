package com.soldaza.carebook.code_tables;

import com.soldaza.xbook_spring.code_tables.AbstractCodeTableEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Row of the "storage_place" code table, which lists the storage places of a preventive conservation.
 */
@Entity(name = CBStoragePlace.TABLE_NAME)
@Table(name = CBStoragePlace.TABLE_NAME)
public class CBStoragePlace extends AbstractCodeTableEntity {
    /**
     * Entity name, table name and getTableName all read this, so they always name one table.
     */
    public static final String TABLE_NAME = "storage_place";

    /**
     * No-argument constructor for JPA, which creates rows through it.
     */
    public CBStoragePlace() {
    }

    public CBStoragePlace(Integer id) {
        super(id);
    }

    /**
     * Builds a reference from the id as a data set holds it, e.g. "7".
     */
    public CBStoragePlace(String id) {
        super(id);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
