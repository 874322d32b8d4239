package com.soldaza.carebook;

import com.soldaza.xbook_spring.AbstractUserAttributeEntity;
import com.soldaza.xbook_spring.code_tables.CodeTableEntity;

import de.fentalia.vetmed.xbook.api.Loc;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;

/**
 * Base of the program's entities: every row belongs to a project. The mappers set the project by id
 * only; rows read from the server carry the whole project with its owner.
 */
@MappedSuperclass
@Getter
@Setter
public abstract class CBAbstractEntity extends AbstractUserAttributeEntity {

    /**
     * Separator and date pattern are part of every exported text, so changing either changes all
     * export output at once.
     */
    private static final String EXPORT_VALUE_SEPARATOR = ", ";
    private static final String EXPORT_DATE_PATTERN = "dd.MM.yyyy";

    @ManyToOne
    private CBProject project;

    protected CBAbstractEntity() {
    }

    protected CBAbstractEntity(Integer id) {
        super(id);
    }

    /**
     * Joins the given values into one export text, in the given order and separated by ", ".
     * Code-table rows give their value, dates are written as dd.MM.yyyy and booleans as the
     * localised yes or no; null and empty values are left out.
     */
    protected String joinExportValues(Object... values) {
        // Skipped values never reach this list, so no doubled separator appears: ("a", null, "b")
        // gives "a, b".
        List<String> parts = new ArrayList<>();
        for (Object value : values) {
            String text = toExportText(value);
            if (text != null && !text.isEmpty()) {
                parts.add(text);
            }
        }
        // With no values, or only null and empty ones, the result is the empty string, not null.
        return String.join(EXPORT_VALUE_SEPARATOR, parts);
    }

    private String toExportText(Object value) {
        if (value == null) {
            return null;
        }
        // Code-table rows are caught before the toString fallback so the export shows their value.
        if (value instanceof CodeTableEntity) {
            return ((CodeTableEntity) value).getValue();
        }
        if (value instanceof Date) {
            // A new formatter on each call, as SimpleDateFormat is not thread-safe; the JVM's
            // default time zone decides the day written.
            return new SimpleDateFormat(EXPORT_DATE_PATTERN).format((Date) value);
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? Loc.get("YES") : Loc.get("NO");
        }
        return value.toString();
    }
}
