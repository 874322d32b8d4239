/*
 * Stores the read, write and project-edit rights of one user on one project, keyed by that pair.
 */
package com.soldaza.xbook_spring;

import com.soldaza.xbook_spring.keys.UserProjectKey;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * The rights one user holds on one project.
 */
@Entity(name = ProjectRight.TABLE_NAME)
@Table(name = ProjectRight.TABLE_NAME)
@Getter
@Setter
public class ProjectRight extends AbstractVersionAttributeEntity {
    public static final String TABLE_NAME = "projectright";

    @EmbeddedId
    private UserProjectKey id;

    /**
     * Each right is a separate flag, and all three are false in a new object until set.
     */
    private boolean readRight;
    private boolean writeRight;
    private boolean editProjectRight;
}
