package com.soldaza.xbook_spring.keys;

import java.io.Serializable;

import javax.persistence.Embeddable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * Key of a group membership: the user id and the group id.
 */
@Embeddable
@Getter
@Setter
@EqualsAndHashCode
public class UserGroupKey implements Serializable {

    /**
     * Plain ids rather than entities; two keys are equal when both ids are equal.
     */
    private Integer userId;
    private Integer groupId;
}
