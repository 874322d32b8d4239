package com.soldaza.xbook_spring.keys;

import com.soldaza.xbook_spring.Group;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Key of the rights of a group on a project: the group and the project id.
 */
@Embeddable
@Getter
@Setter
@NoArgsConstructor
@EqualsAndHashCode
public class GroupProjectKey implements Serializable {

    /**
     * Equality compares the group through Group's own equals, together with projectId.
     */
    @ManyToOne
    private Group group;
    private Integer projectId;

    /**
     * The int is boxed, so a key built here never has a null project id.
     */
    public GroupProjectKey(Group group, int projectId) {
        this.group = group;
        this.projectId = projectId;
    }
}
