/*
 * A check box without a label that holds a service reference, exposed through getService, so a box
 * can be tied to the service of its entity type.
 */
package com.soldaza.xbook_spring.export;

import com.soldaza.xbook_spring.AbstractVersionAttributeEntity;
import com.soldaza.xbook_spring.services.AbstractBaseService;

import javax.swing.JCheckBox;

public class ExportTableCheckBox <S extends AbstractBaseService<T>, T extends AbstractVersionAttributeEntity> extends JCheckBox {

    private final S service;

    public ExportTableCheckBox(S service) {
        this.service = service;
    }

    public S getService() {
        return service;
    }
}
