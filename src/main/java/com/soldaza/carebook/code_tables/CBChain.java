package com.soldaza.carebook.code_tables;

import com.soldaza.xbook_spring.code_tables.AbstractCodeTableEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Row of the "chain" code table, which lists the functions of a thread system.
 */
@Entity(name = CBChain.TABLE_NAME)
@Table(name = CBChain.TABLE_NAME)
public class CBChain extends AbstractCodeTableEntity {
    /**
     * Entity name, table name and getTableName all read this, so they always match.
     */
    public static final String TABLE_NAME = "chain";

    /**
     * JPA creates rows through this no-argument constructor.
     */
    public CBChain() {
    }

    public CBChain(Integer id) {
        super(id);
    }

    /**
     * Builds a reference from the id as a data set holds it, e.g. "7".
     */
    public CBChain(String id) {
        super(id);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
