package com.soldaza.xbook_spring;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;

/**
 * Entity with a generated integer id. Two entities are equal when they are of the same class and
 * carry the same id; entities without an id are only equal to themselves.
 */
@MappedSuperclass
@Getter
@Setter
public abstract class AbstractIdAttributeEntity extends AbstractVersionAttributeEntity {

    /**
     * IDENTITY: the database assigns the id on insert, so a new entity has a null id until it is
     * stored.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    protected AbstractIdAttributeEntity() {
    }

    /**
     * Builds an instance that carries only its id, to stand for an existing row.
     */
    protected AbstractIdAttributeEntity(Integer id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass instead of instanceof keeps entities of two different subclasses unequal even
        // with the same id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AbstractIdAttributeEntity other = (AbstractIdAttributeEntity) o;
        // Two distinct instances without an id are never equal.
        return id != null && id.equals(other.id);
    }

    @Override
    public int hashCode() {
        // Matches equals: identity hash without an id. The hash changes once the id is set, so a
        // hash set that holds the entity from before its insert no longer finds it.
        return id != null ? id.hashCode() : System.identityHashCode(this);
    }
}
