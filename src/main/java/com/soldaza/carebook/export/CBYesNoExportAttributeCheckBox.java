/*
 * Adapts the base checkbox so integer flags export as German words: 1 becomes "Ja", 0 becomes
 * "Nein", and any other integer, such as 2, becomes an empty string. Values that are not Integer
 * pass through unchanged, including null, which fails the instanceof test.
 */
package com.soldaza.carebook.export;

import com.soldaza.xbook_spring.AbstractVersionAttributeEntity;

import java.util.function.Function;

public class CBYesNoExportAttributeCheckBox<T extends AbstractVersionAttributeEntity>
        extends CBExportAttributeCheckBox<T> {

    public CBYesNoExportAttributeCheckBox(
            String text, Function<T, Object> valueSupplier) {
        super(text, valueSupplier);
    }

    @Override
    public Object getValue(T entity) {
        Object value = super.getValue(entity);
        if (value instanceof Integer) {
            Integer valueAsInteger = (Integer) value;
            switch (valueAsInteger) {
                case 1:
                    return "Ja";
                case 0:
                    return "Nein";
                default:
                    return "";
            }
        } else {
            return value;
        }
    }
}
