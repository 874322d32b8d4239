package com.soldaza.carebook.code_tables;

import com.soldaza.xbook_spring.code_tables.AbstractCodeTableEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Row of the "approach" code table, which lists the procedures of a mould conservation step.
 */
@Entity(name = CBApproach.TABLE_NAME)
@Table(name = CBApproach.TABLE_NAME)
public class CBApproach extends AbstractCodeTableEntity {
    /**
     * Entity name, table name and getTableName all read this, so they always match.
     */
    public static final String TABLE_NAME = "approach";

    /**
     * No-argument constructor for JPA, which creates rows through it.
     */
    public CBApproach() {
    }

    public CBApproach(Integer id) {
        super(id);
    }

    /**
     * Builds a reference from the id as a data set holds it, e.g. "7".
     */
    public CBApproach(String id) {
        super(id);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
