/*
 * Assembles the export screen from ten export tables, one per service, and names the export file
 * after the current project. The constructor passes the tables to ExportScreen in a fixed order
 * and keeps the controller. getFileName later uses that controller to look up the loaded project's
 * number.
 */
package com.soldaza.carebook.export;

import com.soldaza.carebook.controller.CBController;
import com.soldaza.carebook.database.managers.CBProjectManager;
import com.soldaza.carebook.database.services.CBDesalinationConservationService;
import com.soldaza.carebook.database.services.CBFindRecoveryService;
import com.soldaza.carebook.database.services.CBFindingService;
import com.soldaza.carebook.database.services.CBImageDocumentationService;
import com.soldaza.carebook.database.services.CBImpregnationConservationService;
import com.soldaza.carebook.database.services.CBMouldConservationService;
import com.soldaza.carebook.database.services.CBOrganicService;
import com.soldaza.carebook.database.services.CBPreventiveConservationService;
import com.soldaza.carebook.database.services.CBProjectService;
import com.soldaza.carebook.database.services.CBRestorationService;
import com.soldaza.xbook_spring.export.ExportScreen;

import de.fentalia.vetmed.xbook.api.exception.NotLoadedException;

import java.util.Arrays;

public class CBExportScreen extends ExportScreen {

	/**
	 * Used after construction by getFileName; the project table receives its own reference through
	 * its constructor.
	 */
	private final CBController controller;

	public CBExportScreen(CBController controller,
						  CBProjectService projectService,
						  CBFindingService findingService,
						  CBOrganicService organicService,
						  CBFindRecoveryService findRecoveryService,
						  CBImageDocumentationService imageDocumentationService,
						  CBPreventiveConservationService preventiveConservationService,
						  CBMouldConservationService mouldConservationService,
						  CBDesalinationConservationService desalinationConservationService,
						  CBImpregnationConservationService impregnationConservationService,
						  CBRestorationService restorationService) {
		// The super call must come first, so the controller field can only be assigned after the
		// tables are built. CBProjectExportTable is the only table that receives the controller.
		super(Arrays.asList(
				new CBProjectExportTable(projectService, controller),
				new CBFindingExportTable(findingService),
				new CBOrganicExportTable(organicService),
				new CBFindRecoveryExportTable(findRecoveryService),
				new CBImageDocumentationExportTable(imageDocumentationService),
				new CBPreventiveConservationExportTable(preventiveConservationService),
				new CBMouldConservationExportTable(mouldConservationService),
				new CBDesalinationConservationExportTable(desalinationConservationService),
				new CBImpregnationConservationExportTable(impregnationConservationService),
				new CBRestorationExportTable(restorationService)));
		this.controller = controller;
	}

	@Override
	protected String getFileName() throws NotLoadedException {
		// Any NotLoadedException from fetching the current project propagates to the caller.
		// Otherwise the file name is the raw project number value, the same column CBExport uses
		// for its default file.
		return controller.getCurrentProject().getProjectRow().get(CBProjectManager.PROJECT_NUMBER);
	}
}
