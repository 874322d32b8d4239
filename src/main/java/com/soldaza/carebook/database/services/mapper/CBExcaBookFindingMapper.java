/*
 * Maps finding DTOs onto the "inputunit" row of an EntryDataSet and into export rows. The DTO's
 * columns come from two sources: four are keyed by the feature manager and twelve by the finding
 * manager. The data-set path writes all sixteen. The export path writes the same columns in the
 * same order, minus the id. Reading from a data set returns a new DTO and copies no column from
 * the row.
 */
package com.soldaza.carebook.database.services.mapper;

import com.soldaza.carebook.database.managers.CBFindingManager;
import com.soldaza.carebook.database.managers.excabook.CBExcaBookFeatureManager;
import com.soldaza.carebook.excabook.dtos.CBExcaBookFindingDto;

import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.ExportRow;

public class CBExcaBookFindingMapper extends CBMapper<CBExcaBookFindingDto> {

	@Override
	public CBExcaBookFindingDto mapFromDataSetToEntity(final EntryDataSet dataSet) {
		// The row is looked up, but none of its values reach the returned DTO.
		dataSet.getDataRowForTable("inputunit");

		return new CBExcaBookFindingDto();
	}

	@Override
	public void mapFromEntityToDataSetWithValues(final CBExcaBookFindingDto entity, final EntryDataSet dataSet) {
		// Values and ids both go through the same private writer and differ only in the boolean
		// they pass.
		mapFromEntityToDataSet(entity, dataSet, false);
	}

	@Override
	public void mapFromEntityToDataSetWithIds(final CBExcaBookFindingDto entity, final EntryDataSet dataSet) {
		mapFromEntityToDataSet(entity, dataSet, true);
	}

	@Override
	public void mapFromEntityToExportRowWithValues(final CBExcaBookFindingDto entity, final ExportRow exportRow) {
		// Export columns mix the feature manager's keys with finding columns from the finding
		// manager, in this fixed order; the id is already added with the mandatory values.
		addValueToExportRow(exportRow, CBExcaBookFeatureManager.DATABASE_ID, entity.getVersion());
		addValueToExportRow(exportRow, CBExcaBookFeatureManager.PROJECT_ID, entity.getProjectID());
		addValueToExportRow(exportRow, CBExcaBookFeatureManager.PROJECT_DATABASE_ID, entity.getProjectDatabaseNumber());
		addValueToExportRow(exportRow, CBFindingManager.ACTIVITY_NUMBER, entity.getActivityNumber());
		// Several columns pair with differently named getters. ACTIVITY_NAME takes the project
		// name, FIND_ADDRESS the label, COMMUNITY the parish, and DISTRICT the bounds. The
		// data-set writer below uses the same pairings.
		addValueToExportRow(exportRow, CBFindingManager.ACTIVITY_NAME, entity.getProjectName());
		addValueToExportRow(exportRow, CBFindingManager.EXCAVATION_COMPANY, entity.getCompanyName());
		addValueToExportRow(exportRow, CBFindingManager.FINDING_NUMBER, entity.getFeatureNumber());
		addValueToExportRow(exportRow, CBFindingManager.SHORT_DESCRIPTION, entity.getBriefDescription());
		addValueToExportRow(exportRow, CBFindingManager.FIND_LABEL_NUMBER, entity.getFindLabelNumber());
		addValueToExportRow(exportRow, CBFindingManager.FIND_ADDRESS, entity.getLabel());
		addValueToExportRow(exportRow, CBFindingManager.COMMENT_RESTORATION, entity.getCommentRestoration());
		addValueToExportRow(exportRow, CBFindingManager.FIND_DATE, entity.getDate());
		addValueToExportRow(exportRow, CBFindingManager.COUNTY, entity.getCounty());
		addValueToExportRow(exportRow, CBFindingManager.COMMUNITY, entity.getParish());
		addValueToExportRow(exportRow, CBFindingManager.DISTRICT, entity.getBounds());
	}

	/**
	 * Fills sixteen columns in export order, preceded by the id. The version is stored under the
	 * feature manager's database-id key, and the project database number under its project
	 * database-id key.
	 */
	private void mapStandardValuesFromEntityToDataSet(final CBExcaBookFindingDto entity, final EntryDataSet dataSet) {
		final DataRow dataRow = dataSet.getDataRowForTable("inputunit");
		fillDataRow(dataRow, CBExcaBookFeatureManager.ID, entity.getId());
		fillDataRow(dataRow, CBExcaBookFeatureManager.DATABASE_ID, entity.getVersion());
		fillDataRow(dataRow, CBExcaBookFeatureManager.PROJECT_ID, entity.getProjectID());
		fillDataRow(dataRow, CBExcaBookFeatureManager.PROJECT_DATABASE_ID, entity.getProjectDatabaseNumber());
		fillDataRow(dataRow, CBFindingManager.ACTIVITY_NUMBER, entity.getActivityNumber());
		fillDataRow(dataRow, CBFindingManager.ACTIVITY_NAME, entity.getProjectName());
		fillDataRow(dataRow, CBFindingManager.EXCAVATION_COMPANY, entity.getCompanyName());
		fillDataRow(dataRow, CBFindingManager.FINDING_NUMBER, entity.getFeatureNumber());
		fillDataRow(dataRow, CBFindingManager.SHORT_DESCRIPTION, entity.getBriefDescription());
		fillDataRow(dataRow, CBFindingManager.FIND_LABEL_NUMBER, entity.getFindLabelNumber());
		fillDataRow(dataRow, CBFindingManager.FIND_ADDRESS, entity.getLabel());
		fillDataRow(dataRow, CBFindingManager.COMMENT_RESTORATION, entity.getCommentRestoration());
		fillDataRow(dataRow, CBFindingManager.FIND_DATE, entity.getDate());
		fillDataRow(dataRow, CBFindingManager.COUNTY, entity.getCounty());
		fillDataRow(dataRow, CBFindingManager.COMMUNITY, entity.getParish());
		fillDataRow(dataRow, CBFindingManager.DISTRICT, entity.getBounds());
	}

	/**
	 * Every value this mapper writes comes from the standard-values step called first.
	 */
	private void mapFromEntityToDataSet(final CBExcaBookFindingDto entity, final EntryDataSet dataSet, final boolean id) {
		mapStandardValuesFromEntityToDataSet(entity, dataSet);

		dataSet.getDataRowForTable("inputunit");
	}

}
