/*
 * Defines the preventive conservation export table by passing the base table a localised title,
 * its service and a fixed list of column checkboxes. Blank lines split the columns into groups:
 * reminder and monitoring data, protective packaging, packaging conditions, storage dates and
 * climate, the explanation, and two collected columns. Most columns use a plain checkbox that
 * exports the accessor's value as returned. The reminder column alone uses the yes/no checkbox.
 * Storage places and findings are each flattened into one column.
 */
package com.soldaza.carebook.export;

import com.soldaza.carebook.CBFinding;
import com.soldaza.carebook.CBPreventiveConservation;
import com.soldaza.carebook.database.services.CBPreventiveConservationService;
import com.soldaza.xbook_spring.AbstractIdAttributeEntity;
import com.soldaza.xbook_spring.code_tables.AbstractCodeTableEntity;
import com.soldaza.xbook_spring.export.ExportAttributeCheckBox;

import de.fentalia.vetmed.xbook.api.Loc;

import java.util.Arrays;

/**
 * Holds no state of its own; only the column list passed in the constructor sets it apart from the
 * other export tables.
 */
public class CBPreventiveConservationExportTable
        extends CBExportTable<CBPreventiveConservationService, CBPreventiveConservation> {

    /**
     * Two columns share the localised DATE header: the first reads the protective packaging date
     * and the second the storage date. Their headers cannot tell them apart, so only their
     * position in this list distinguishes them. Reordering the groups would change which DATE
     * column is which.
     */
    public CBPreventiveConservationExportTable(CBPreventiveConservationService service) {
        // The reminder value goes through CBYesNoExportAttributeCheckBox, so an integer 1 exports
        // as "Ja", 0 as "Nein" and any other integer as an empty cell. Storage places are
        // code-table entries, so they are collapsed with AbstractCodeTableEntity::getValue rather
        // than an export value method.
        super(
                Loc.get("PREVENTIVE_CONSERVATION"),
                service,
                Arrays.asList(new ExportAttributeCheckBox[]{
                        new CBExportAttributeCheckBox<>("ID", AbstractIdAttributeEntity::getId),
                        new CBYesNoExportAttributeCheckBox<>(
                                Loc.get("REMINDER"), CBPreventiveConservation::getReminder),
                        new CBExportAttributeCheckBox<>(
                                Loc.get("PERFORMED_BY"), CBPreventiveConservation::getPerformedBy),
                        new CBExportAttributeCheckBox<>(
                                Loc.get("MONITORING"), CBPreventiveConservation::getMonitoring),
                        new CBExportAttributeCheckBox<>(
                                Loc.get("REMINDER_CYCLE"), CBPreventiveConservation::getReminderCycle),

                        new CBExportAttributeCheckBox<>(
                                Loc.get("DATE"), CBPreventiveConservation::getProtectivePackagingDate),
                        new CBExportAttributeCheckBox<>(Loc.get("EN_BOX"), CBPreventiveConservation::isEnBox),
                        new CBExportAttributeCheckBox<>(
                                Loc.get("CLASS"), CBPreventiveConservation::getProtectiveClass),
                        new CBExportAttributeCheckBox<>(Loc.get("BOX_NUMBER"), CBPreventiveConservation::getBoxNumber),
                        new CBExportAttributeCheckBox<>(Loc.get("COMMENTS"), CBPreventiveConservation::getComments),
                        new CBExportAttributeCheckBox<>(Loc.get("FOIL_BAG"), CBPreventiveConservation::isFoilBag),
                        new CBExportAttributeCheckBox<>(Loc.get("TYPE"), CBPreventiveConservation::getProtectiveType),

                        new CBExportAttributeCheckBox<>(Loc.get("STRENGTH"), CBPreventiveConservation::getStrength),
                        new CBExportAttributeCheckBox<>(
                                Loc.get("BELOW_EIGHT_PERCENT"),
                                CBPreventiveConservation::isBelowEightPercent),
                        new CBExportAttributeCheckBox<>(
                                Loc.get("PERCENT_KOND"), CBPreventiveConservation::getPercentKond),
                        new CBExportAttributeCheckBox<>(
                                Loc.get("VACUUM_ATMOSPHERE"), CBPreventiveConservation::isVacuumAtmosphere),
                        new CBExportAttributeCheckBox<>(
                                Loc.get("CLIMATE_REGULATING_AGENTS"),
                                CBPreventiveConservation::getClimateRegulatingAgents),
                        new CBExportAttributeCheckBox<>(
                                Loc.get("OXYGEN_REDUCING_AGENTS"),
                                CBPreventiveConservation::getOxygenReducingAgents),
                        new CBExportAttributeCheckBox<>(
                                Loc.get("PADDING_MATERIAL"), CBPreventiveConservation::getPaddingMaterial),
                        new CBExportAttributeCheckBox<>(Loc.get("OTHER"), CBPreventiveConservation::getOther),

                        new CBExportAttributeCheckBox<>(Loc.get("DATE"), CBPreventiveConservation::getStorageDate),
                        new CBExportAttributeCheckBox<>(
                                Loc.get("WITHOUT_AIR_CONDITIONING"),
                                CBPreventiveConservation::isWithoutAirConditioning),
                        new CBExportAttributeCheckBox<>(
                                Loc.get("AIR_CONDITIONING_AT"), CBPreventiveConservation::getAirConditioningAt),
                        new CBExportAttributeCheckBox<>(Loc.get("COOLING_AT"), CBPreventiveConservation::getCoolingAt),
                        new CBExportAttributeCheckBox<>(
                                Loc.get("FREEZING_AT"), CBPreventiveConservation::getFreezingAt),

                        new CBExportAttributeCheckBox<>(Loc.get("EXPLANATION"), CBPreventiveConservation::getExplanation),

                        createCollectedCheckBox(
                                "STORAGE_PLACE",
                                CBPreventiveConservation::getStoragePlaces,
                                AbstractCodeTableEntity::getValue),
                        createCollectedCheckBox(
                                "FINDING_DATA", CBPreventiveConservation::getFindings, CBFinding::getExportValue)}));
    }
}
