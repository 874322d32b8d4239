package com.soldaza.carebook.code_tables;

import com.soldaza.xbook_spring.code_tables.AbstractCodeTableEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Row of the "time" code table, which lists the periods a find dates from.
 */
@Entity(name = CBTime.TABLE_NAME)
@Table(name = CBTime.TABLE_NAME)
public class CBTime extends AbstractCodeTableEntity {
    /**
     * Entity name, table name and getTableName all read this, so they always match.
     */
    public static final String TABLE_NAME = "time";

    /**
     * No-argument constructor for JPA, which creates rows through it.
     */
    public CBTime() {
    }

    public CBTime(Integer id) {
        super(id);
    }

    /**
     * Builds a reference from the id as a data set holds it, e.g. "7".
     */
    public CBTime(String id) {
        super(id);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
