/*
 * A check box, labelled and tool-tipped with an attribute name, that reads that attribute from an
 * entity through the supplied function.
 */
package com.soldaza.xbook_spring.export;

import com.soldaza.xbook_spring.AbstractVersionAttributeEntity;

import java.util.function.Function;

import javax.swing.JCheckBox;

public class ExportAttributeCheckBox <T extends AbstractVersionAttributeEntity> extends JCheckBox {
    private final Function<T, Object> valueSupplier;

    public ExportAttributeCheckBox(String attributeName, Function<T, Object> valueSupplier) {
        super(attributeName);
        setToolTipText(attributeName);
        this.valueSupplier = valueSupplier;
    }

    public Object getValue(T object) {
        Object result = valueSupplier.apply(object);
        // A null value becomes an empty string, so the toString calls in ExportTable never receive
        // null.
        return (result == null) ? "" : result;
    }
}
