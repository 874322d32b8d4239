package com.soldaza.carebook.code_tables;

import com.soldaza.xbook_spring.code_tables.AbstractCodeTableEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Row of the "thread_rotation" code table, which lists the rotation directions of a thread.
 */
@Entity(name = CBThreadRotation.TABLE_NAME)
@Table(name = CBThreadRotation.TABLE_NAME)
public class CBThreadRotation extends AbstractCodeTableEntity {
    /**
     * Entity name, table name and getTableName all read this, so they always name one table.
     */
    public static final String TABLE_NAME = "thread_rotation";

    /**
     * No-argument constructor for JPA, which creates rows through it.
     */
    public CBThreadRotation() {
    }

    public CBThreadRotation(Integer id) {
        super(id);
    }

    /**
     * Builds a reference from the id as a data set holds it, e.g. "7".
     */
    public CBThreadRotation(String id) {
        super(id);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
