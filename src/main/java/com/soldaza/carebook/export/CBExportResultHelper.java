/*
 * Wraps an ExportResult so that its toString yields text specific to one record type. Each static
 * method builds an anonymous subclass from the source's headlines and entries and overrides only
 * toString. That toString calls the matching manager's string method with the original result r,
 * not with the wrapper, so the text reflects whatever r holds when toString is called.
 */
package com.soldaza.carebook.export;

import com.soldaza.carebook.database.managers.CBDesalinationConservationManager;
import com.soldaza.carebook.database.managers.CBFindRecoveryManager;
import com.soldaza.carebook.database.managers.CBFindingManager;
import com.soldaza.carebook.database.managers.CBImageDocumentationManager;
import com.soldaza.carebook.database.managers.CBImpregnationConservationManager;
import com.soldaza.carebook.database.managers.CBMouldConservationManager;
import com.soldaza.carebook.database.managers.CBOrganicManager;
import com.soldaza.carebook.database.managers.CBPreventiveConservationManager;
import com.soldaza.carebook.database.managers.CBRestorationManager;

import de.fentalia.vetmed.xbook.api.datatype.ExportResult;

/**
 * Stateless holder of static factories. All nine methods follow the same pattern and differ only
 * in which manager formats the text.
 */
public class CBExportResultHelper {

	public static ExportResult getFindingExportResult(final ExportResult r) {
		// r is captured by the anonymous class, which is why it is final; headlines and entries
		// are passed on exactly as r's getters return them.
		return new ExportResult(r.getHeadlines(), r.getEntries()) {
			@Override
			public String toString() {
				// For a wrapper w built from r, w.toString() equals
				// CBFindingManager.getFindingString(r), so printing or concatenating w gives the
				// formatted finding text.
				return CBFindingManager.getFindingString(r);
			}
		};
	}

	public static ExportResult getOrganicExportResult(final ExportResult r) {
		return new ExportResult(r.getHeadlines(), r.getEntries()) {
			@Override
			public String toString() {
				return CBOrganicManager.getOrganicString(r);
			}
		};
	}

	public static ExportResult getImageDocumentationExportResult(final ExportResult r) {
		return new ExportResult(r.getHeadlines(), r.getEntries()) {
			@Override
			public String toString() {
				return CBImageDocumentationManager.getImageDocumentationString(r);
			}
		};
	}

	public static ExportResult getFindRecoveryExportResult(final ExportResult r) {
		return new ExportResult(r.getHeadlines(), r.getEntries()) {
			@Override
			public String toString() {
				return CBFindRecoveryManager.getFindRecoveryString(r);
			}
		};
	}

	public static ExportResult getPreventiveConservationExportResult(final ExportResult r) {
		return new ExportResult(r.getHeadlines(), r.getEntries()) {
			@Override
			public String toString() {
				return CBPreventiveConservationManager.getPreventiveConservationString(r);
			}
		};
	}

	public static ExportResult getMouldConservationExportResult(final ExportResult r) {
		return new ExportResult(r.getHeadlines(), r.getEntries()) {
			@Override
			public String toString() {
				return CBMouldConservationManager.getMouldConservationString(r);
			}
		};
	}

	/**
	 * Same wrapping; the text comes from CBDesalinationConservationManager.
	 */
	public static ExportResult getDesalinationConservationExportResult(final ExportResult r) {
		return new ExportResult(r.getHeadlines(), r.getEntries()) {
			@Override
			public String toString() {
				return CBDesalinationConservationManager.getDesalinationConservationString(r);
			}
		};
	}

	public static ExportResult getImpregnationConservationExportResult(final ExportResult r) {
		return new ExportResult(r.getHeadlines(), r.getEntries()) {
			@Override
			public String toString() {
				return CBImpregnationConservationManager.getImpregnationConservationString(r);
			}
		};
	}

	public static ExportResult getRestorationExportResult(final ExportResult r) {
		return new ExportResult(r.getHeadlines(), r.getEntries()) {
			@Override
			public String toString() {
				return CBRestorationManager.getRestorationString(r);
			}
		};
	}
}
