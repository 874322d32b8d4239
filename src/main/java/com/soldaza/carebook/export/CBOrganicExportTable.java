/*
 * Defines the export table for organic records, titled with the ORGANIC_INPUT key, by passing the
 * base table its service and a fixed list of column checkboxes. Plain fabric fields are read
 * through direct accessors. The thread system, findings and image documentations are lists, and
 * each is collapsed into one column via its items' export values.
 */
package com.soldaza.carebook.export;

import com.soldaza.carebook.CBFinding;
import com.soldaza.carebook.CBImageDocumentation;
import com.soldaza.carebook.CBOrganic;
import com.soldaza.carebook.CBThreadSystem;
import com.soldaza.carebook.database.services.CBOrganicService;
import com.soldaza.xbook_spring.AbstractIdAttributeEntity;
import com.soldaza.xbook_spring.export.ExportAttributeCheckBox;

import de.fentalia.vetmed.xbook.api.Loc;

import java.util.Arrays;

public class CBOrganicExportTable extends CBExportTable<CBOrganicService, CBOrganic> {

    public CBOrganicExportTable(CBOrganicService service) {
        // The THREADSYSTEM column reads getThreadSystemOne. Like the findings and image columns,
        // it is given a raw key, whereas the other headers except ID are localised here before
        // being passed.
        super(
                Loc.get("ORGANIC_INPUT"),
                service,
                Arrays.asList(new ExportAttributeCheckBox[]{
                        new CBExportAttributeCheckBox<>("ID", AbstractIdAttributeEntity::getId),
                        new CBExportAttributeCheckBox<>(Loc.get("LAYER_NAME"), CBOrganic::getLayerNameFabric),
                        new CBExportAttributeCheckBox<>(Loc.get("LOCALISATION"), CBOrganic::getLocalisationFabric),
                        new CBExportAttributeCheckBox<>(Loc.get("FABRIC_BINDING"), CBOrganic::getFabricBinding),
                        new CBExportAttributeCheckBox<>(Loc.get("DETAIL_DESCRIPTION"), CBOrganic::getDetailDescriptionFabric),

                        createCollectedCheckBox("THREADSYSTEM", CBOrganic::getThreadSystemOne, CBThreadSystem::getExportValue),
                        new CBExportAttributeCheckBox<>(Loc.get("OTHER_SURFACE"), CBOrganic::getOtherSurface),
                        new CBExportAttributeCheckBox<>(Loc.get("FUNCTION"), CBOrganic::getFunction),

                        createCollectedCheckBox("FINDING_DATA", CBOrganic::getFindings, CBFinding::getExportValue),
                        createCollectedCheckBox(
                                "IMAGE_DOCUMENTATION", CBOrganic::getImageDocumentations, CBImageDocumentation::getExportValue)}));
    }

}
