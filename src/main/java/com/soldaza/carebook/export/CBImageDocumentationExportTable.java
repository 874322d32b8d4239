/*
 * Lists the exportable attributes of an image documentation record: an untranslated ID, seven
 * direct fields such as image type, file name, author, date and path, and three collected columns
 * naming the linked findings, organics and find recoveries.
 */
package com.soldaza.carebook.export;

import com.soldaza.carebook.CBFindRecovery;
import com.soldaza.carebook.CBFinding;
import com.soldaza.carebook.CBImageDocumentation;
import com.soldaza.carebook.CBOrganic;
import com.soldaza.carebook.database.services.CBImageDocumentationService;
import com.soldaza.xbook_spring.AbstractIdAttributeEntity;

import de.fentalia.vetmed.xbook.api.Loc;

import java.util.Arrays;

/**
 * Typed to CBImageDocumentationService, so the base table works with CBImageDocumentation rows.
 */
public class CBImageDocumentationExportTable extends CBExportTable<CBImageDocumentationService, CBImageDocumentation> {

	public CBImageDocumentationExportTable(final CBImageDocumentationService service) {
		// DATE appears as dd.MM.yyyy when getDate returns a java.util.Date. Each collected column
		// joins the linked records' getExportValue texts with " | ", giving an empty string when
		// nothing is linked.
		super(Loc.get("IMAGE_DOCUMENTATION"), service, Arrays.asList(
				new CBExportAttributeCheckBox<>("ID", AbstractIdAttributeEntity::getId),
				new CBExportAttributeCheckBox<>(Loc.get("IMAGE_TYPE"), CBImageDocumentation::getImageType),
				new CBExportAttributeCheckBox<>(Loc.get("SPECIFICATION"), CBImageDocumentation::getSpecification),
				new CBExportAttributeCheckBox<>(Loc.get("FILE_NAME"), CBImageDocumentation::getFileName),
				new CBExportAttributeCheckBox<>(Loc.get("IMAGE_CONTENT"), CBImageDocumentation::getImageContent),
				new CBExportAttributeCheckBox<>(Loc.get("AUTHOR"), CBImageDocumentation::getAuthor),
				new CBExportAttributeCheckBox<>(Loc.get("DATE"), CBImageDocumentation::getDate),
				new CBExportAttributeCheckBox<>(Loc.get("PATH"), CBImageDocumentation::getPath),
				createCollectedCheckBox("FINDING_DATA", CBImageDocumentation::getFindings, CBFinding::getExportValue),
				createCollectedCheckBox("ORGANIC_INPUT", CBImageDocumentation::getOrganics, CBOrganic::getExportValue),
				createCollectedCheckBox("FIND_RECOVERY", CBImageDocumentation::getFindRecoveries, CBFindRecovery::getExportValue)
		));
	}

}
