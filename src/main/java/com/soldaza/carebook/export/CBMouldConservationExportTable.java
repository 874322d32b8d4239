/*
 * Defines the mould conservation export table from a localised title, the service that supplies
 * the records, and a fixed list of column checkboxes that each read one value from a record.
 * Approaches and findings are collections, so each is collapsed into a single column through
 * createCollectedCheckBox using the items' export values.
 */
package com.soldaza.carebook.export;

import com.soldaza.carebook.CBFinding;
import com.soldaza.carebook.CBMouldApproach;
import com.soldaza.carebook.CBMouldConservation;
import com.soldaza.carebook.database.services.CBMouldConservationService;
import com.soldaza.xbook_spring.AbstractIdAttributeEntity;
import com.soldaza.xbook_spring.export.ExportAttributeCheckBox;

import de.fentalia.vetmed.xbook.api.Loc;

import java.util.Arrays;

public class CBMouldConservationExportTable
        extends CBExportTable<CBMouldConservationService, CBMouldConservation> {

    public CBMouldConservationExportTable(CBMouldConservationService service) {
        // The approach column sits between the completion fields and the explanation. Only the
        // collected columns receive raw keys instead of Loc.get results, and the ID header stays
        // unlocalised.
        super(
                Loc.get("MOULD_CONSERVATION"),
                service,
                Arrays.asList(new ExportAttributeCheckBox[]{
                        new CBExportAttributeCheckBox<>("ID", AbstractIdAttributeEntity::getId),
                        new CBExportAttributeCheckBox<>(
                                Loc.get("PROTOCOL_NUMBER"), CBMouldConservation::getProtocolNumber),
                        new CBExportAttributeCheckBox<>(Loc.get("PERFORMED_BY"), CBMouldConservation::getPerformedBy),
                        new CBExportAttributeCheckBox<>(Loc.get("COMPLETED"), CBMouldConservation::isCompleted),
                        new CBExportAttributeCheckBox<>(Loc.get("COMPLETED_AT"), CBMouldConservation::getCompletedAt),

                        createCollectedCheckBox(
                                "APPROACH", CBMouldConservation::getMouldApproaches, CBMouldApproach::getExportValue),
                        new CBExportAttributeCheckBox<>(Loc.get("EXPLANATION"), CBMouldConservation::getExplanation),
                        createCollectedCheckBox(
                                "FINDING_DATA", CBMouldConservation::getFindings, CBFinding::getExportValue)}));
    }
}
