/*
 * Defines the export table for desalination conservation records. The constructor gives the base
 * table a localized title, the service and a fixed list of attribute check boxes. Plain fields go
 * through CBExportAttributeCheckBox, which turns booleans into "Ja" or "Nein" and dates into
 * dd.MM.yyyy text. createCollectedCheckBox flattens each of the four collection fields into one
 * string.
 */
package com.soldaza.carebook.export;

import com.soldaza.carebook.CBDesalinate;
import com.soldaza.carebook.CBDesalinationConservation;
import com.soldaza.carebook.CBDryingDesalination;
import com.soldaza.carebook.CBFinding;
import com.soldaza.carebook.CBRinsing;
import com.soldaza.carebook.database.services.CBDesalinationConservationService;
import com.soldaza.xbook_spring.AbstractIdAttributeEntity;

import de.fentalia.vetmed.xbook.api.Loc;

import java.util.Arrays;

/**
 * Binds the generic table to CBDesalinationConservationService as its service and
 * CBDesalinationConservation as its row type.
 */
public class CBDesalinationConservationExportTable extends CBExportTable<CBDesalinationConservationService, CBDesalinationConservation> {

	public CBDesalinationConservationExportTable(final CBDesalinationConservationService service) {
		// The ID header is the only literal header here and is not passed through Loc.get;
		// collected headers are localized inside createCollectedCheckBox. For example, two rinsing
		// entries with export values A and B give "A | B", and no entries give an empty string.
		super(Loc.get("DESALINATION_CONSERVATION"), service, Arrays.asList(
				new CBExportAttributeCheckBox<>("ID", AbstractIdAttributeEntity::getId),
				new CBExportAttributeCheckBox<>(Loc.get("PROTOCOL_NUMBER"), CBDesalinationConservation::getProtocolNumber),
				new CBExportAttributeCheckBox<>(Loc.get("PERFORMED_BY"), CBDesalinationConservation::getPerformedBy),
				new CBExportAttributeCheckBox<>(Loc.get("COMPLETED"), CBDesalinationConservation::isCompleted),
				new CBExportAttributeCheckBox<>(Loc.get("COMPLETED_AT"), CBDesalinationConservation::getCompletedAt),
				createCollectedCheckBox("DESALINATE", CBDesalinationConservation::getDesalinates, CBDesalinate::getExportValue),
				createCollectedCheckBox("RINSING", CBDesalinationConservation::getRinsing, CBRinsing::getExportValue),
				createCollectedCheckBox("DRYING", CBDesalinationConservation::getDryingDesalination, CBDryingDesalination::getExportValue),
				new CBExportAttributeCheckBox<>(Loc.get("METHOD"), CBDesalinationConservation::getMethod),
				new CBExportAttributeCheckBox<>(Loc.get("EXPLANATION"), CBDesalinationConservation::getExplanation),
				createCollectedCheckBox("FINDING_DATA", CBDesalinationConservation::getFindings, CBFinding::getExportValue)));
	}

}
