/*
 * Fills a multi-entry list field from entities already linked to the current entry screen rather
 * than from the passed data set. Each entity is converted by the mapper into an ExportResult,
 * adjusted by getCustomizedExportResult, and then added to the list model unless an equal item is
 * already there. The add button is switched off once the list reaches maxItemsAllowed.
 */
package com.soldaza.xbook_spring.gui.inputfields.miscellaneous;

import com.soldaza.xbook_spring.AbstractUserAttributeEntity;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.datatype.ExportResult;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractBaseEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractCrossLinkedManager;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntry;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous.InputCrossedLinkedEntriesMulti;

import java.util.Set;

public abstract class InputCrossedLinkedEntriesMultiSpring<T extends AbstractUserAttributeEntity> extends InputCrossedLinkedEntriesMulti {
    /**
     * Converts each linked entity of type T into the ExportResult rows the list model holds.
     */
    private AbstractMapper mapper;

    public InputCrossedLinkedEntriesMultiSpring(AbstractEntry entry, AbstractBaseEntryManager manager, AbstractCrossLinkedManager mappingManager, boolean isMandatory, AbstractMapper mapper) {
        super(entry, manager, mappingManager, isMandatory);
        this.mapper = mapper;
    }

    @Override
    public void load(DataSetOld data) {
        // Loads nothing at all when checkMultiEdit returns false.
        if (!this.checkMultiEdit()) {
            return;
        }

        for (T entity : getEntitiesFromEntityOfEntryScreen()) {
            ExportResult list = getCustomizedExportResult(mapper.mapFromEntityToExportResult(entity));

            // Skips duplicates by the list model's contains check, so reloading the same entities
            // does not add them twice.
            if (!this.listModel.contains(list)) {
                this.listModel.addElement(list);
                this.revalidate();
            }
            // A null maxItemsAllowed means no limit. The check runs for every entity, including
            // skipped duplicates, so a list already at the limit keeps the button disabled.
            if (this.maxItemsAllowed != null && this.listModel.size() >= this.maxItemsAllowed) {
                this.addButton.setEnabled(false);
            }
        }
    }

    /**
     * Will return all entities which are already linked for one specified entry screen
     */
    public abstract Set<T> getEntitiesFromEntityOfEntryScreen();
}
