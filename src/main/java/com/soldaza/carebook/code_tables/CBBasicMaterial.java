package com.soldaza.carebook.code_tables;

import com.soldaza.xbook_spring.code_tables.AbstractCodeTableEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Row of the "basic_material" code table, which lists the basic materials of a find.
 */
@Entity(name = CBBasicMaterial.TABLE_NAME)
@Table(name = CBBasicMaterial.TABLE_NAME)
public class CBBasicMaterial extends AbstractCodeTableEntity {
    /**
     * Entity name, table name and getTableName all read this, so they always match.
     */
    public static final String TABLE_NAME = "basic_material";

    /**
     * No-argument constructor for JPA, which creates rows through it.
     */
    public CBBasicMaterial() {
    }

    public CBBasicMaterial(Integer id) {
        super(id);
    }

    /**
     * Builds a reference from the id as a data set holds it, e.g. "7".
     */
    public CBBasicMaterial(String id) {
        super(id);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
