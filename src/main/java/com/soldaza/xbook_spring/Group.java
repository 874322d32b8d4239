/*
 * Maps a named group whose user is its owner. In the mapping the table name is quoted, since group
 * is an SQL keyword.
 */
package com.soldaza.xbook_spring;

import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A group of users; its user is the group owner.
 */
@Entity(name = Group.TABLE_NAME)
@Table(name = "`group`")
@Getter
@Setter
@NoArgsConstructor
public class Group extends AbstractUserAttributeEntity {
    public static final String TABLE_NAME = "group";

    private String name;

    /**
     * Builds a group known only by its id.
     */
    public Group(Integer id) {
        super(id);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
