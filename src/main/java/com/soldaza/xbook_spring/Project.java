package com.soldaza.xbook_spring;

import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;

/**
 * A project; its user is the project owner. Books extend it with their own project columns.
 */
@MappedSuperclass
@Getter
@Setter
public class Project extends AbstractUserAttributeEntity {
    /**
     * As a mapped superclass Project has no table of its own; a book's subclass inherits this name
     * unless it overrides getTableName.
     */
    public static final String TABLE_NAME = "project";

    private String projectName;

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
