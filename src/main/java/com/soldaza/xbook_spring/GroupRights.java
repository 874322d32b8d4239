package com.soldaza.xbook_spring;

import com.soldaza.xbook_spring.keys.GroupRankKey;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * The rights that go with one rank of a group; the description is the rank's name.
 */
@Entity(name = GroupRights.TABLE_NAME)
@Table(name = GroupRights.TABLE_NAME)
@Getter
@Setter
public class GroupRights extends AbstractVersionAttributeEntity {
    public static final String TABLE_NAME = "group_rights";

    /**
     * Composite key, so there is no generated id and no user; the class extends the version root
     * directly.
     */
    @EmbeddedId
    private GroupRankKey id;

    private String description;
    private boolean readRight;
    private boolean writeRight;
    /**
     * Checked together with the rights of ProjectRightGroup.
     */
    private boolean editProjectRight;
    /**
     * Whether members of this rank may change the group.
     */
    private boolean changeGroup;
}
