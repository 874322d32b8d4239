package com.soldaza.xbook_spring.keys;

import com.soldaza.xbook_spring.User;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Key of the rights of a user on a project: the user and the project id.
 */
@Embeddable
@Getter
@Setter
@NoArgsConstructor
@EqualsAndHashCode
public class UserProjectKey implements Serializable {

    /**
     * Equality compares the user through User's own equals, together with projectId.
     */
    @ManyToOne
    private User user;
    private Integer projectId;

    /**
     * The int is boxed, so a key built here never has a null project id.
     */
    public UserProjectKey(User user, int projectId) {
        this.user = user;
        this.projectId = projectId;
    }
}
