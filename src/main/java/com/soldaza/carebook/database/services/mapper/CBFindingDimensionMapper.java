/*
 * Maps finding dimensions between the entity and the "inputunit_dimension" row of an EntryDataSet,
 * and into export rows. Reading parses the id, an optional version from the database-id column,
 * and the centimetre measure as a double. It copies size, localisation and remark as text. Writing
 * and export cover the same four descriptive columns in the same order and leave out the id and
 * version.
 */
package com.soldaza.carebook.database.services.mapper;

import com.soldaza.carebook.CBFindingDimension;
import com.soldaza.carebook.database.managers.tables.CBFindingDimensionTableManager;

import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.ExportRow;

public class CBFindingDimensionMapper extends CBMapper<CBFindingDimension> {

	@Override
	public CBFindingDimension mapFromDataSetToEntity(final EntryDataSet dataSet) {
		final DataRow dataRow = dataSet.getDataRowForTable("inputunit_dimension");

		final CBFindingDimension entity = new CBFindingDimension();
		// Shared fields come from the data set first, then the id and version from this row.
		setStandardValues(entity, dataSet);
		entity.setId(getIntegerFromString(dataRow.get(CBFindingDimensionTableManager.ID)));
		// The version is set only for non-empty text in the database-id column; otherwise the
		// constructed value remains.
		if (dataRow.get(CBFindingDimensionTableManager.DATABASE_ID) != null && !dataRow.get(CBFindingDimensionTableManager.DATABASE_ID).isEmpty()) {
			entity.setVersion(getIntegerFromString(dataRow.get(CBFindingDimensionTableManager.DATABASE_ID)));
		}
		entity.setSize(dataRow.get(CBFindingDimensionTableManager.SIZE));
		entity.setLocalisation(dataRow.get(CBFindingDimensionTableManager.LOCALISATION));
		// Only the centimetre measure is numeric; the other three descriptive columns stay
		// strings.
		entity.setDimensionsInCM(getDoubleFromString(dataRow.get(CBFindingDimensionTableManager.DIMENSIONS_IN_CM)));
		entity.setRemark(dataRow.get(CBFindingDimensionTableManager.REMARK));

		return entity;
	}

	@Override
	public void mapFromEntityToDataSetWithValues(final CBFindingDimension entity, final EntryDataSet dataSet) {
		mapFromEntityToDataSet(entity, dataSet, false);
	}

	@Override
	public void mapFromEntityToDataSetWithIds(final CBFindingDimension entity, final EntryDataSet dataSet) {
		mapFromEntityToDataSet(entity, dataSet, true);
	}

	@Override
	public void mapFromEntityToExportRowWithValues(final CBFindingDimension entity, final ExportRow exportRow) {
		// Export mirrors the data-set writer's four columns and order.
		addValueToExportRow(exportRow, CBFindingDimensionTableManager.SIZE, entity.getSize());
		addValueToExportRow(exportRow, CBFindingDimensionTableManager.LOCALISATION, entity.getLocalisation());
		addValueToExportRow(exportRow, CBFindingDimensionTableManager.DIMENSIONS_IN_CM, entity.getDimensionsInCM());
		addValueToExportRow(exportRow, CBFindingDimensionTableManager.REMARK, entity.getRemark());
	}

	/**
	 * Writes the four descriptive columns. The id and version are not written here.
	 */
	private void mapStandardValuesFromEntityToDataSet(final CBFindingDimension entity, final EntryDataSet dataSet) {
		final DataRow dataRow = dataSet.getDataRowForTable("inputunit_dimension");
		fillDataRow(dataRow, CBFindingDimensionTableManager.SIZE, entity.getSize());
		fillDataRow(dataRow, CBFindingDimensionTableManager.LOCALISATION, entity.getLocalisation());
		fillDataRow(dataRow, CBFindingDimensionTableManager.DIMENSIONS_IN_CM, entity.getDimensionsInCM());
		fillDataRow(dataRow, CBFindingDimensionTableManager.REMARK, entity.getRemark());
	}

	private void mapFromEntityToDataSet(final CBFindingDimension entity, final EntryDataSet dataSet, final boolean id) {
		// All four columns are written by the standard-values step before the further table
		// lookup.
		mapStandardValuesFromEntityToDataSet(entity, dataSet);

		dataSet.getDataRowForTable("mould_approach");
	}

}
