package com.soldaza.xbook_spring;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;

/**
 * Entity that belongs to a user (its creator or owner) and knows the name of its table, which is
 * also the name of the service that stores it.
 */
@MappedSuperclass
@Getter
@Setter
public abstract class AbstractUserAttributeEntity extends AbstractIdAttributeEntity {

    /**
     * Many entities can share one user; JPA stores the relation as a reference to the user row.
     */
    @ManyToOne
    private User user;

    protected AbstractUserAttributeEntity() {
    }

    /**
     * Builds an id-only instance, used to stand for an existing row.
     */
    protected AbstractUserAttributeEntity(Integer id) {
        super(id);
    }

    /**
     * Name of the table (and service) the entity belongs to. It is not part of the JSON.
     */
    @JsonIgnore
    public abstract String getTableName();
}
