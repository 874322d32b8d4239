/*
 * Defines the restoration export table by passing the base table a localised title, the service
 * that supplies the records, and a fixed list of column checkboxes. Each checkbox pairs a header
 * with a function that reads one value from a restoration. Simple fields such as the protocol
 * number, commissioning party, reason and completion state are read directly. Approaches and
 * findings are lists, each collapsed into a single column.
 */
package com.soldaza.carebook.export;

import com.soldaza.carebook.CBFinding;
import com.soldaza.carebook.CBRestoration;
import com.soldaza.carebook.CBRestorationApproach;
import com.soldaza.carebook.database.services.CBRestorationService;
import com.soldaza.xbook_spring.AbstractIdAttributeEntity;
import com.soldaza.xbook_spring.export.ExportAttributeCheckBox;

import de.fentalia.vetmed.xbook.api.Loc;

import java.util.Arrays;

public class CBRestorationExportTable
        extends CBExportTable<CBRestorationService, CBRestoration> {

    /**
     * The EVALUATION_PROCEDURE column reads getEvaluation, and the findings column comes last.
     * Only the two collected columns receive raw keys; every other header except ID is localised
     * before being passed.
     */
    public CBRestorationExportTable(CBRestorationService service) {
        // Restoration approaches are exported under the "APPROACH" header and collapsed into
        // one column through each approach's export value.
        super(
                Loc.get("RESTORATION"),
                service,
                Arrays.asList(new ExportAttributeCheckBox[]{
                        new CBExportAttributeCheckBox<>("ID", AbstractIdAttributeEntity::getId),
                        new CBExportAttributeCheckBox<>(
                                Loc.get("PROTOCOL_NUMBER"), CBRestoration::getProtocolNumber),
                        new CBExportAttributeCheckBox<>(Loc.get("PERFORMED_BY"), CBRestoration::getPerformedBy),
                        new CBExportAttributeCheckBox<>(
                                Loc.get("COMMISSIONED_BY"), CBRestoration::getCommissionedBy),
                        new CBExportAttributeCheckBox<>(Loc.get("REASON"), CBRestoration::getReason),
                        new CBExportAttributeCheckBox<>(Loc.get("COMPLETED"), CBRestoration::isCompleted),
                        new CBExportAttributeCheckBox<>(Loc.get("COMPLETED_AT"), CBRestoration::getCompletedAt),

                        createCollectedCheckBox(
                                "APPROACH",
                                CBRestoration::getRestorationApproaches,
                                CBRestorationApproach::getExportValue),
                        new CBExportAttributeCheckBox<>(Loc.get("EXPLANATION"), CBRestoration::getExplanation),
                        new CBExportAttributeCheckBox<>(
                                Loc.get("EVALUATION_PROCEDURE"), CBRestoration::getEvaluation),
                        createCollectedCheckBox(
                                "FINDING_DATA", CBRestoration::getFindings, CBFinding::getExportValue)}));
    }
}
