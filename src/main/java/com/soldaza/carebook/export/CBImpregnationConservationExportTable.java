/*
 * Builds the impregnation conservation export table by handing the shared base table a localised
 * title, the service that supplies the records, and a fixed list of column checkboxes. Each
 * checkbox pairs a header with a function that reads one value from a record. Simple fields use
 * direct accessors. The material list and the three child collections are first flattened into one
 * value per record. Nothing here holds state beyond what the base constructor receives.
 */
package com.soldaza.carebook.export;

import com.soldaza.carebook.CBDryingImpregnation;
import com.soldaza.carebook.CBFinding;
import com.soldaza.carebook.CBImpregnationConservation;
import com.soldaza.carebook.CBWatering;
import com.soldaza.carebook.database.services.CBImpregnationConservationService;
import com.soldaza.xbook_spring.AbstractIdAttributeEntity;
import com.soldaza.xbook_spring.export.ExportAttributeCheckBox;

import de.fentalia.vetmed.xbook.api.Loc;

import java.util.Arrays;

/**
 * Declares no fields or overrides, so loading and writing records are left to CBExportTable; only
 * the column definitions set this table apart.
 */
public class CBImpregnationConservationExportTable
        extends CBExportTable<CBImpregnationConservationService, CBImpregnationConservation> {

    /**
     * The material column relies on getImpregnationMaterial not returning null, because
     * String.join throws NullPointerException on a null iterable; an empty list gives an empty
     * cell. The three collected columns get untranslated keys such as "WATERING", unlike the other
     * headers, which are localised here before being passed.
     */
    public CBImpregnationConservationExportTable(CBImpregnationConservationService service) {
        // The "ID" header is passed unlocalised, while every other header goes through Loc.get.
        // Multi-valued material is joined with "|", so ["PEG", "wax"] becomes "PEG|wax".
        // Waterings, dryings and findings are each collapsed into one column through
        // createCollectedCheckBox using each item's export value.
        super(
                Loc.get("IMPREGNATION_CONSERVATION"),
                service,
                Arrays.asList(new ExportAttributeCheckBox[]{
                        new CBExportAttributeCheckBox<>("ID", AbstractIdAttributeEntity::getId),
                        new CBExportAttributeCheckBox<>(
                                Loc.get("PROTOCOL_NUMBER"), CBImpregnationConservation::getProtocolNumber),
                        new CBExportAttributeCheckBox<>(
                                Loc.get("PERFORMED_BY"), CBImpregnationConservation::getPerformedBy),
                        new CBExportAttributeCheckBox<>(
                                Loc.get("COMPLETED"), CBImpregnationConservation::isCompleted),
                        new CBExportAttributeCheckBox<>(
                                Loc.get("COMPLETED_AT"), CBImpregnationConservation::getCompletedAt),
                        new CBExportAttributeCheckBox<>(
                                Loc.get("MATERIAL"),
                                (CBImpregnationConservation conservation) -> String.join("|", conservation.getImpregnationMaterial())),
                        new CBExportAttributeCheckBox<>(
                                Loc.get("MACHINING_BEFORE_CONSERVATION"),
                                CBImpregnationConservation::getMachiningBeforeConservation),
                        new CBExportAttributeCheckBox<>(
                                Loc.get("MACHINING_AFTER_CONSERVATION"),
                                CBImpregnationConservation::getMachiningAfterConservation),

                        createCollectedCheckBox(
                                "WATERING",
                                CBImpregnationConservation::getWaterings,
                                CBWatering::getExportValue),
                        createCollectedCheckBox(
                                "DRYING",
                                CBImpregnationConservation::getDryingImpregnations,
                                CBDryingImpregnation::getExportValue),
                        createCollectedCheckBox(
                                "FINDING_DATA",
                                CBImpregnationConservation::getFindings,
                                CBFinding::getExportValue)}));
    }
}
