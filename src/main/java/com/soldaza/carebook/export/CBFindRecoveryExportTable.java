/*
 * Defines which find recovery attributes can be chosen for export: an untranslated ID, four direct
 * fields, and two collected columns that list the linked findings and image documentations.
 */
package com.soldaza.carebook.export;

import com.soldaza.carebook.CBFindRecovery;
import com.soldaza.carebook.CBFinding;
import com.soldaza.carebook.CBImageDocumentation;
import com.soldaza.carebook.database.services.CBFindRecoveryService;
import com.soldaza.xbook_spring.AbstractIdAttributeEntity;

import de.fentalia.vetmed.xbook.api.Loc;

import java.util.Arrays;

/**
 * Typed to CBFindRecoveryService, so the base table works with CBFindRecovery rows.
 */
public class CBFindRecoveryExportTable extends CBExportTable<CBFindRecoveryService, CBFindRecovery> {

    public CBFindRecoveryExportTable(final CBFindRecoveryService service) {
        // Each linked finding or image documentation contributes its getExportValue text, joined
        // with " | ". A record with no links exports an empty string in that column.
        super(Loc.get("FIND_RECOVERY"), service, Arrays.asList(
                new CBExportAttributeCheckBox<>("ID", AbstractIdAttributeEntity::getId),
                new CBExportAttributeCheckBox<>(Loc.get("STATUS_DESCRIPTION"), CBFindRecovery::getStatusDescription),
                new CBExportAttributeCheckBox<>(Loc.get("TECHNICAL_PROCEDURE"), CBFindRecovery::getTechnicalProcedure),
                new CBExportAttributeCheckBox<>(Loc.get("DESCRIPTION_PLANA"), CBFindRecovery::getDescriptionPlana),
                new CBExportAttributeCheckBox<>(Loc.get("RESULT"), CBFindRecovery::getResult),
                createCollectedCheckBox("FINDING_DATA", CBFindRecovery::getFindings, CBFinding::getExportValue),
                createCollectedCheckBox("IMAGE_DOCUMENTATION", CBFindRecovery::getImageDocumentations, CBImageDocumentation::getExportValue)
        ));
    }

}
