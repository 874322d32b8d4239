package com.soldaza.xbook_spring;

import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;

/**
 * Root of the entity hierarchy: the version counter the server raises on every update. Entities
 * with a composite key (group members, rank rights, project rights) extend this class directly.
 */
@MappedSuperclass
@Getter
@Setter
public abstract class AbstractVersionAttributeEntity {

    /**
     * Set by the server: 0 on creation, one more on every update.
     */
    private Integer version;
}
