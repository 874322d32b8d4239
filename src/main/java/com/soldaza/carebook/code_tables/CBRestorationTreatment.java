package com.soldaza.carebook.code_tables;

import com.soldaza.xbook_spring.code_tables.AbstractCodeTableEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Row of the "restoration_treatment" code table, which lists the treatments of a restoration step.
 */
@Entity(name = CBRestorationTreatment.TABLE_NAME)
@Table(name = CBRestorationTreatment.TABLE_NAME)
public class CBRestorationTreatment extends AbstractCodeTableEntity {
    /**
     * Entity name, table name and getTableName all read this, so the three always name one table.
     */
    public static final String TABLE_NAME = "restoration_treatment";

    /**
     * No-argument constructor for JPA, which creates rows through it.
     */
    public CBRestorationTreatment() {
    }

    public CBRestorationTreatment(Integer id) {
        super(id);
    }

    /**
     * Builds a reference from the id as a data set holds it, e.g. "7".
     */
    public CBRestorationTreatment(String id) {
        super(id);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
