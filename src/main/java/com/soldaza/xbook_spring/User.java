package com.soldaza.xbook_spring;

import com.fasterxml.jackson.annotation.JsonInclude;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A user account of the server. The password is only sent (on registration) and never comes
 * back from the server.
 */
@Entity(name = User.TABLE_NAME)
@Table(name = User.TABLE_NAME)
@Getter
@Setter
@NoArgsConstructor
public class User extends AbstractIdAttributeEntity {
    public static final String TABLE_NAME = "user";

    /**
     * No two accounts may share a user name.
     */
    @Column(unique = true)
    private String username;
    private String displayName;
    private String organisation;
    /**
     * No two accounts may share a mail address.
     */
    @Column(unique = true)
    private String mail;
    /**
     * Left out of the JSON while it is null, so embedded users do not carry an empty password.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String password;
    private boolean admin;
    /**
     * Whether other users may find this user, e.g. when granting rights.
     */
    private boolean searchable;
    private boolean createGroups;

    /**
     * Builds a user that carries only its id. All other fields stay unset, and the flags stay
     * false.
     */
    public User(Integer id) {
        super(id);
    }
}
