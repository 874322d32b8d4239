/*
 * Links project DTOs with the "project" table of an EntryDataSet and with export rows. Only the
 * export path copies data: the database number, project name and activity number, in that order.
 * Reading returns a new DTO. Both data-set variants reach a private path that looks up the row and
 * puts nothing into it.
 */
package com.soldaza.carebook.database.services.mapper;

import com.soldaza.carebook.database.managers.excabook.CBExcaBookProjectManager;
import com.soldaza.carebook.excabook.dtos.CBExcaBookProjectDto;

import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.ExportRow;

public class CBExcaBookProjectMapper extends CBMapper<CBExcaBookProjectDto> {

	@Override
	public CBExcaBookProjectDto mapFromDataSetToEntity(final EntryDataSet dataSet) {
		dataSet.getDataRowForTable("project");

		return new CBExcaBookProjectDto();
	}

	@Override
	public void mapFromEntityToDataSetWithValues(final CBExcaBookProjectDto entity, final EntryDataSet dataSet) {
		mapFromEntityToDataSet(entity, dataSet, false);
	}

	@Override
	public void mapFromEntityToDataSetWithIds(final CBExcaBookProjectDto entity, final EntryDataSet dataSet) {
		mapFromEntityToDataSet(entity, dataSet, true);
	}

	@Override
	public void mapFromEntityToExportRowWithValues(final CBExcaBookProjectDto entity, final ExportRow exportRow) {
		// The project's database number is written under the database-id column key.
		addValueToExportRow(exportRow, CBExcaBookProjectManager.DATABASE_ID, entity.getProjectDatabaseNumber());
		addValueToExportRow(exportRow, CBExcaBookProjectManager.PROJECT_PROJECTNAME, entity.getProjectName());
		addValueToExportRow(exportRow, CBExcaBookProjectManager.ACTIVITY_NUMBER, entity.getActivityNumber());
	}

	private void mapStandardValuesFromEntityToDataSet(final CBExcaBookProjectDto entity, final EntryDataSet dataSet) {
		dataSet.getDataRowForTable("project");
	}

	private void mapFromEntityToDataSet(final CBExcaBookProjectDto entity, final EntryDataSet dataSet, final boolean id) {
		mapStandardValuesFromEntityToDataSet(entity, dataSet);
		dataSet.getDataRowForTable("project");
	}

}
