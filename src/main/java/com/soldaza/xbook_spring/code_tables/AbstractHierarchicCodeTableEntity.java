package com.soldaza.xbook_spring.code_tables;

import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;

/**
 * A row of a code table whose rows form a tree. The parent is null for root rows; a row read from
 * the server carries its whole chain of parents up to the root.
 *
 * @param <T> the concrete row type, which is also the type of the parent
 */
@MappedSuperclass
@Getter
@Setter
public abstract class AbstractHierarchicCodeTableEntity<T extends AbstractHierarchicCodeTableEntity<T>>
        extends AbstractCodeTableEntity {

    /**
     * Many rows may share one parent. The parent is a row of the same type, so following parents
     * climbs the tree up to a root.
     */
    @ManyToOne
    private T parent;

    protected AbstractHierarchicCodeTableEntity() {
    }

    protected AbstractHierarchicCodeTableEntity(Integer id) {
        super(id);
    }
}
