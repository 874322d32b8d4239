package com.soldaza.carebook.code_tables;

import com.soldaza.xbook_spring.code_tables.AbstractHierarchicCodeTableEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Row of the hierarchic "more_materials" code table, which lists further materials of a find as a
 * tree.
 */
@Entity(name = CBMoreMaterials.TABLE_NAME)
@Table(name = CBMoreMaterials.TABLE_NAME)
public class CBMoreMaterials extends AbstractHierarchicCodeTableEntity<CBMoreMaterials> {
    /**
     * Entity name, table name and getTableName all read this, so they always match.
     */
    public static final String TABLE_NAME = "more_materials";

    /**
     * JPA creates rows through this no-argument constructor.
     */
    public CBMoreMaterials() {
    }

    public CBMoreMaterials(Integer id) {
        super(id);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
