package com.soldaza.xbook_spring.code_tables;

import com.soldaza.xbook_spring.AbstractUserAttributeEntity;

import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;

/**
 * A row of a code table: an id and the value shown for it. Its user is the one who added the row.
 */
@MappedSuperclass
@Getter
@Setter
public abstract class AbstractCodeTableEntity extends AbstractUserAttributeEntity implements CodeTableEntity {

    private String value;

    /**
     * Needed by JPA and by subclass constructors without arguments.
     */
    protected AbstractCodeTableEntity() {
    }

    protected AbstractCodeTableEntity(Integer id) {
        super(id);
    }

    /**
     * Builds a reference from an id held as text, as data sets store it; e.g. "7" gives id 7. Blank
     * text gives a row without id.
     */
    protected AbstractCodeTableEntity(String id) {
        // Surrounding spaces are trimmed first, so " 7 " gives 7. Text that is not a whole number,
        // e.g. "7a", makes Integer.valueOf throw NumberFormatException.
        this(id == null || id.trim().isEmpty() ? null : Integer.valueOf(id.trim()));
    }

    /**
     * The value, as an export column shows a code-table row.
     */
    @Override
    public String toString() {
        return value;
    }
}
