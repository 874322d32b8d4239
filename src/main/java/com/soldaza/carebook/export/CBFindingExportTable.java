/*
 * Lists the exportable attributes of a finding, the record type that the other tables here show
 * under FINDING_DATA. The constructor gives the base table a localized title, the finding service
 * and one check box per attribute, in list order. Scalar getters are wrapped directly, so their
 * values pass through CBExportAttributeCheckBox, which prints booleans as "Ja" or "Nein" and dates
 * as dd.MM.yyyy. Collections become single columns through createCollectedCheckBox: further
 * materials, dimensions, and eight kinds of linked records.
 */
package com.soldaza.carebook.export;

import com.soldaza.carebook.CBDesalinationConservation;
import com.soldaza.carebook.CBFindRecovery;
import com.soldaza.carebook.CBFinding;
import com.soldaza.carebook.CBFindingDimension;
import com.soldaza.carebook.CBImageDocumentation;
import com.soldaza.carebook.CBImpregnationConservation;
import com.soldaza.carebook.CBMouldConservation;
import com.soldaza.carebook.CBOrganic;
import com.soldaza.carebook.CBPreventiveConservation;
import com.soldaza.carebook.CBRestoration;
import com.soldaza.carebook.database.services.CBFindingService;
import com.soldaza.xbook_spring.AbstractIdAttributeEntity;
import com.soldaza.xbook_spring.code_tables.AbstractHierarchicCodeTableEntity;

import de.fentalia.vetmed.xbook.api.Loc;

import java.util.Arrays;

/**
 * Binds the table to CBFindingService and CBFinding. The type parameters let the compiler check
 * every method reference in the list against CBFinding.
 */
public class CBFindingExportTable extends CBExportTable<CBFindingService, CBFinding> {

    /**
     * Each CBExportAttributeCheckBox pairs a header with a getter. Loc.get is called once per
     * header while this list is built, not on each export, and the ID header alone stays a
     * literal. MORE_MATERIALS is the only collected column that reads code-table entries; it takes
     * each entry's getValue instead of an export value.
     */
    public CBFindingExportTable(final CBFindingService service) {
        // Attention and the condition flags from wet through disturbed each become a separate
        // column showing "Ja" or "Nein". FIND_DATE is formatted as dd.MM.yyyy only if its getter
        // returns a java.util.Date; other values pass on unchanged. For example, a finding with
        // two dimensions whose export values are D1 and D2, and no restorations, exports "D1 | D2"
        // under the dimensions header and an empty string under restoration. The linked-record
        // columns use each record's own getExportValue, so those entity classes decide that text,
        // not this table.
        super(Loc.get("FINDING_DATA"), service, Arrays.asList(
                new CBExportAttributeCheckBox<>("ID", AbstractIdAttributeEntity::getId),
                new CBExportAttributeCheckBox<>(Loc.get("ACTIVITY_NUMBER"), CBFinding::getActivityNumber),
                new CBExportAttributeCheckBox<>(Loc.get("ACTIVITY_NAME"), CBFinding::getActivityName),
                new CBExportAttributeCheckBox<>(Loc.get("COMMUNITY"), CBFinding::getCommunity),
                new CBExportAttributeCheckBox<>(Loc.get("DISTRICT"), CBFinding::getDistrict),
                new CBExportAttributeCheckBox<>(Loc.get("COUNTY"), CBFinding::getCounty),
                new CBExportAttributeCheckBox<>(Loc.get("EXCAVATION_COMPANY"), CBFinding::getExcavationCompany),
                new CBExportAttributeCheckBox<>(Loc.get("FINDING_NUMBER"), CBFinding::getFindingNumber),
                new CBExportAttributeCheckBox<>(Loc.get("SHORT_DESCRIPTION"), CBFinding::getShortDescription),
                new CBExportAttributeCheckBox<>(Loc.get("EXCAVATION_NUMBER"), CBFinding::getExcavationNumber),
                new CBExportAttributeCheckBox<>(Loc.get("FIND_LABEL_NUMBER"), CBFinding::getFindLabelNumber),
                new CBExportAttributeCheckBox<>(Loc.get("OTHER_NUMBERS"), CBFinding::getOtherNumbers),
                new CBExportAttributeCheckBox<>(Loc.get("FIND_ADDRESS"), CBFinding::getFindAddress),
                new CBExportAttributeCheckBox<>(Loc.get("ATTENTION"), CBFinding::isAttention),
                new CBExportAttributeCheckBox<>(Loc.get("FIND_DATE"), CBFinding::getFindDate),
                new CBExportAttributeCheckBox<>(Loc.get("COMMENT"), CBFinding::getComment),
                new CBExportAttributeCheckBox<>(Loc.get("EDITOR"), CBFinding::getEditor),
                new CBExportAttributeCheckBox<>(Loc.get("PERIOD_FROM"), CBFinding::getPeriodFrom),
                new CBExportAttributeCheckBox<>(Loc.get("PERIOD_TO"), CBFinding::getPeriodTo),
                new CBExportAttributeCheckBox<>(Loc.get("MACHINING_LOCATION"), CBFinding::getProcessingLocation),
                new CBExportAttributeCheckBox<>(Loc.get("ITEM"), CBFinding::getItem),
                new CBExportAttributeCheckBox<>(Loc.get("BASIC_MATERIAL"), CBFinding::getBasicMaterial),
                new CBExportAttributeCheckBox<>(Loc.get("TIME"), CBFinding::getTime),
                createCollectedCheckBox("MORE_MATERIALS", CBFinding::getMoreMaterials, AbstractHierarchicCodeTableEntity::getValue),
                new CBExportAttributeCheckBox<>(Loc.get("COMMENTS"), CBFinding::getComments),
                new CBExportAttributeCheckBox<>(Loc.get("WET"), CBFinding::isWet),
                new CBExportAttributeCheckBox<>(Loc.get("EARTH_MOIST"), CBFinding::isEarthMoist),
                new CBExportAttributeCheckBox<>(Loc.get("DRY"), CBFinding::isDry),
                new CBExportAttributeCheckBox<>(Loc.get("MOULDY"), CBFinding::isMouldy),
                new CBExportAttributeCheckBox<>(Loc.get("FRAGMENTED"), CBFinding::isFragmented),
                new CBExportAttributeCheckBox<>(Loc.get("DEFORMED"), CBFinding::isDeformed),
                new CBExportAttributeCheckBox<>(Loc.get("CORRODED"), CBFinding::isCorroded),
                new CBExportAttributeCheckBox<>(Loc.get("ANTIQUE_DAMAGED"), CBFinding::isAntiqueDamaged),
                new CBExportAttributeCheckBox<>(Loc.get("RECENT_DAMAGED"), CBFinding::isRecentDamaged),
                new CBExportAttributeCheckBox<>(Loc.get("DISTURBED"), CBFinding::isDisturbed),
                new CBExportAttributeCheckBox<>(Loc.get("OVERLAYS"), CBFinding::getOverlays),
                new CBExportAttributeCheckBox<>(Loc.get("PRETREATED_WITH"), CBFinding::getPretreatedWith),
                new CBExportAttributeCheckBox<>(Loc.get("EXPLANATION"), CBFinding::getExplanation),
                new CBExportAttributeCheckBox<>(Loc.get("WEIGHT"), CBFinding::getWeight),
                new CBExportAttributeCheckBox<>(Loc.get("FIND_DESCRIPTION"), CBFinding::getCbFindDescription),
                new CBExportAttributeCheckBox<>(Loc.get("TECHNOLOGICAL_INVESTIGATION"), CBFinding::getTechnologicalInvestigation),
                new CBExportAttributeCheckBox<>(Loc.get("RESULTS"), CBFinding::getResults),
                createCollectedCheckBox("FINDING_DIMENSIONS", CBFinding::getFindingDimensions, CBFindingDimension::getExportValue),
                new CBExportAttributeCheckBox<>(Loc.get("COMMENT_RESTORATION"), CBFinding::getCommentRestoration),
                createCollectedCheckBox("ORGANIC_INPUT", CBFinding::getOrganic, CBOrganic::getExportValue),
                createCollectedCheckBox("IMAGE_DOCUMENTATION", CBFinding::getImageDocumentations, CBImageDocumentation::getExportValue),
                createCollectedCheckBox("FIND_RECOVERY", CBFinding::getFindRecoveries, CBFindRecovery::getExportValue),
                createCollectedCheckBox("PREVENTIVE_CONSERVATION", CBFinding::getPreventiveConservations, CBPreventiveConservation::getExportValue),
                createCollectedCheckBox("MOULD_CONSERVATION", CBFinding::getMouldConservations, CBMouldConservation::getExportValue),
                createCollectedCheckBox("DESALINATION_CONSERVATION", CBFinding::getDesalinationConservations, CBDesalinationConservation::getExportValue),
                createCollectedCheckBox("IMPREGNATION_CONSERVATION", CBFinding::getImpregnationConservations, CBImpregnationConservation::getExportValue),
                createCollectedCheckBox("RESTORATION", CBFinding::getRestorations, CBRestoration::getExportValue)
        ));
    }

}
