package com.soldaza.xbook_spring;

import com.soldaza.xbook_spring.keys.GroupProjectKey;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * The rights the members of one group hold on one project, limited by the rights of their rank.
 */
@Entity(name = ProjectRightGroup.TABLE_NAME)
@Table(name = ProjectRightGroup.TABLE_NAME)
@Getter
@Setter
public class ProjectRightGroup extends AbstractVersionAttributeEntity {
    public static final String TABLE_NAME = "projectright_group";

    /**
     * Key of group and project, so one row per group and project; a member's rights are further
     * limited by the rank's GroupRights.
     */
    @EmbeddedId
    private GroupProjectKey id;

    private boolean readRight;
    private boolean writeRight;
    private boolean editProjectRight;
}
