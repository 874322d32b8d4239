/*
 * Maps find recovery records between the entity and an EntryDataSet, and into export rows. Four
 * text columns live on the "find_recovery" row. Linked findings and image documentations are read
 * from two cross-link tables, and each link row adds an object built from one integer id. Writing
 * to a data set puts back only the four text columns. Export also appends each linked finding's
 * find label number and item, and each image documentation's file name.
 */
package com.soldaza.carebook.database.services.mapper;

import com.soldaza.carebook.CBFindRecovery;
import com.soldaza.carebook.CBFinding;
import com.soldaza.carebook.CBImageDocumentation;
import com.soldaza.carebook.database.managers.CBFindRecoveryManager;
import com.soldaza.carebook.database.managers.CBFindingManager;
import com.soldaza.carebook.database.managers.cross_link.CBCrossLinkedFindRecoveryImageDocumentationManager;
import com.soldaza.carebook.database.managers.cross_link.CBCrossLinkedFindingFindRecoveryManager;

import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataTableOld;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.ExportRow;

public class CBFindRecoveryMapper extends CBMapper<CBFindRecovery> {

	@Override
	public CBFindRecovery mapFromDataSetToEntity(final EntryDataSet dataSet) {
		final DataRow dataRow = dataSet.getDataRowForTable("find_recovery");

		final CBFindRecovery entity = new CBFindRecovery();
		setStandardValues(entity, dataSet);
		// The four text columns are copied as stored, without parsing.
		entity.setStatusDescription(dataRow.get(CBFindRecoveryManager.STATUS_DESCRIPTION));
		entity.setTechnicalProcedure(dataRow.get(CBFindRecoveryManager.TECHNICAL_PROCEDURE));
		entity.setDescriptionPlana(dataRow.get(CBFindRecoveryManager.DESCRIPTION_PLANA));
		entity.setResult(dataRow.get(CBFindRecoveryManager.RESULT));

		// Each link row adds one finding, so repeated rows give repeated entries. Integer.valueOf
		// throws NumberFormatException for a null or non-numeric id, which aborts the whole
		// mapping.
		final DataTableOld findingDataTable = dataSet.getOrCreateDataTable("finding_find_recovery");
		for (final DataRow findingDataRow : findingDataTable) {
			final String findingId = findingDataRow.get(CBCrossLinkedFindingFindRecoveryManager.FIND_RECOVERY_ID);
			entity.getFindings().add(new CBFinding(Integer.valueOf(findingId)));
		}

		// This loop follows the same rules as the findings loop, over the image-documentation link
		// table.
		final DataTableOld imageDocumentationDataTable = dataSet.getOrCreateDataTable("find_recovery_image_documentation");
		for (final DataRow imageDocumentationDataRow : imageDocumentationDataTable) {
			final String imageDocumentationId = imageDocumentationDataRow.get(CBCrossLinkedFindRecoveryImageDocumentationManager.FIND_RECOVERY_ID);
			entity.getImageDocumentations().add(new CBImageDocumentation(Integer.valueOf(imageDocumentationId)));
		}
		return entity;
	}

	@Override
	public void mapFromEntityToDataSetWithValues(final CBFindRecovery entity, final EntryDataSet dataSet) {
		mapFromEntityToDataSet(entity, dataSet, false);
	}

	@Override
	public void mapFromEntityToDataSetWithIds(final CBFindRecovery entity, final EntryDataSet dataSet) {
		mapFromEntityToDataSet(entity, dataSet, true);
	}

	@Override
	public void mapFromEntityToExportRowWithValues(final CBFindRecovery entity, final ExportRow exportRow) {
		addValueToExportRow(exportRow, CBFindRecoveryManager.STATUS_DESCRIPTION, entity.getStatusDescription());
		addValueToExportRow(exportRow, CBFindRecoveryManager.TECHNICAL_PROCEDURE, entity.getTechnicalProcedure());
		addValueToExportRow(exportRow, CBFindRecoveryManager.DESCRIPTION_PLANA, entity.getDescriptionPlana());
		addValueToExportRow(exportRow, CBFindRecoveryManager.RESULT, entity.getResult());

		// The null and size checks let an entity without links export only its text columns. Each
		// finding makes two calls under the same two keys, so two findings make four calls after
		// the text columns.
		if (entity.getFindings() != null && entity.getFindings().size() > 0) {
			for (final CBFinding finding : entity.getFindings()) {
				addValueToExportRow(exportRow, CBCrossLinkedFindingFindRecoveryManager.FINDING_ID, finding.getFindLabelNumber());
				addValueToExportRow(exportRow, CBFindingManager.ITEM, finding.getItem());
			}
		}
		// Image documentations are exported by file name, not by id.
		if (entity.getImageDocumentations() != null && entity.getImageDocumentations().size() > 0) {
			for (final CBImageDocumentation document : entity.getImageDocumentations()) {
				addValueToExportRow(exportRow, CBCrossLinkedFindRecoveryImageDocumentationManager.IMAGE_DOCUMENTATION_ID, document.getFileName());
			}
		}
	}

	private void mapStandardValuesFromEntityToDataSet(final CBFindRecovery entity, final EntryDataSet dataSet) {
		final DataRow dataRow = dataSet.getDataRowForTable("find_recovery");
		// Values go straight into the row with put rather than through fillDataRow. The link lists
		// are not written back here.
		dataRow.put(CBFindRecoveryManager.STATUS_DESCRIPTION, entity.getStatusDescription());
		dataRow.put(CBFindRecoveryManager.TECHNICAL_PROCEDURE, entity.getTechnicalProcedure());
		dataRow.put(CBFindRecoveryManager.DESCRIPTION_PLANA, entity.getDescriptionPlana());
		dataRow.put(CBFindRecoveryManager.RESULT, entity.getResult());
	}

	/**
	 * Both public variants end here, and the data-set output consists of the four text columns
	 * written by the standard-values step.
	 */
	private void mapFromEntityToDataSet(final CBFindRecovery entity, final EntryDataSet dataSet, final boolean id) {
		mapStandardValuesFromEntityToDataSet(entity, dataSet);
		dataSet.getDataRowForTable("find_recovery");
	}

}
