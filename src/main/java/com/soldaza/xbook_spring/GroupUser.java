/*
 * Maps one user's membership in one group and the rank held there. The two associations fill the
 * user and group parts of the composite key.
 */
package com.soldaza.xbook_spring;

import com.soldaza.xbook_spring.keys.UserGroupKey;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.MapsId;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * Membership of a user in a group, with the rank the user holds there.
 */
@Entity(name = GroupUser.TABLE_NAME)
@Table(name = GroupUser.TABLE_NAME)
@Getter
@Setter
public class GroupUser extends AbstractVersionAttributeEntity {
    public static final String TABLE_NAME = "group_user";

    @EmbeddedId
    private UserGroupKey id;

    private Integer rank;

    /**
     * MapsId binds the key's userId to this user, so the key and the association name the same
     * user.
     */
    @ManyToOne
    @MapsId("userId")
    private User user;

    @ManyToOne
    @MapsId("groupId")
    private Group group;
}
