/*
 * Translates drying and impregnation records between the entity and the "drying_impregnation" row
 * of an EntryDataSet, and writes them into export rows. Reading builds a new entity column by
 * column, parsing integers, doubles and dates from the row's strings. Both data-set writers share
 * one private path, and their flag reaches only the drying method column. Export writes the same
 * ten plain columns as the data-set path, in the same order, and leaves out the method.
 */
package com.soldaza.carebook.database.services.mapper;

import com.soldaza.carebook.CBDryingImpregnation;
import com.soldaza.carebook.code_tables.CBDryingMethod;
import com.soldaza.carebook.database.managers.tables.CBDryingImpregnationTableManager;

import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.ExportRow;

public class CBDryingImpregnationMapper extends CBMapper<CBDryingImpregnation> {

	@Override
	public CBDryingImpregnation mapFromDataSetToEntity(final EntryDataSet dataSet) {
		// Every column below is read from this one row, found under the same table name that both
		// write paths use.
		final DataRow dataRow = dataSet.getDataRowForTable("drying_impregnation");

		final CBDryingImpregnation entity = new CBDryingImpregnation();
		// Shared fields are filled from the data set first. The id and version are then taken from
		// this table's own row.
		setStandardValues(entity, dataSet);
		entity.setId(getIntegerFromString(dataRow.get(CBDryingImpregnationTableManager.ID)));
		// The version is set only when the database-id column holds non-empty text. For null or
		// empty text the entity keeps the version it was constructed with.
		if (dataRow.get(CBDryingImpregnationTableManager.DATABASE_ID) != null
				&& !dataRow.get(CBDryingImpregnationTableManager.DATABASE_ID).isEmpty()) {
			entity.setVersion(getIntegerFromString(dataRow.get(CBDryingImpregnationTableManager.DATABASE_ID)));
		}
		entity.setDryingAgent(dataRow.get(CBDryingImpregnationTableManager.DRYING_AGENT));
		entity.setComments(dataRow.get(CBDryingImpregnationTableManager.COMMENTS));
		// Weight, temperature and weight loss are parsed as doubles. Drying unit, datalogger
		// number and rf are parsed as integers.
		entity.setWeight(getDoubleFromString(dataRow.get(CBDryingImpregnationTableManager.WEIGHT)));
		entity.setDryingUnit(getIntegerFromString(dataRow.get(CBDryingImpregnationTableManager.DRYING_UNIT)));
		entity.setDataloggerNr(getIntegerFromString(dataRow.get(CBDryingImpregnationTableManager.DATALOGGER_NR)));
		entity.setRf(getIntegerFromString(dataRow.get(CBDryingImpregnationTableManager.RF)));
		entity.setTemperature(getDoubleFromString(dataRow.get(CBDryingImpregnationTableManager.TEMPERATURE)));
		entity.setWeightLoss(getDoubleFromString(dataRow.get(CBDryingImpregnationTableManager.WEIGHT_LOSS)));
		entity.setFrom(getDateFromString(dataRow.get(CBDryingImpregnationTableManager.FROM)));
		entity.setTo(getDateFromString(dataRow.get(CBDryingImpregnationTableManager.TO)));
		// A drying method object is created only when isValueValid accepts the stored value;
		// otherwise the field stays unset.
		if (isValueValid(dataRow.get(CBDryingImpregnationTableManager.METHOD))) {
			entity.setDryingMethod(new CBDryingMethod(dataRow.get(CBDryingImpregnationTableManager.METHOD)));
		}
		return entity;
	}

	@Override
	public void mapFromEntityToDataSetWithValues(final CBDryingImpregnation entity, final EntryDataSet dataSet) {
		// The values and ids variants differ only in the flag passed on here. In this mapper that
		// flag affects only the method column.
		mapFromEntityToDataSet(entity, dataSet, false);
	}

	@Override
	public void mapFromEntityToDataSetWithIds(final CBDryingImpregnation entity, final EntryDataSet dataSet) {
		mapFromEntityToDataSet(entity, dataSet, true);
	}

	@Override
	public void mapFromEntityToExportRowWithValues(final CBDryingImpregnation entity, final ExportRow exportRow) {
		// The ten columns follow the same order as the data-set writer. The id, version and drying
		// method are not exported.
		addValueToExportRow(exportRow, CBDryingImpregnationTableManager.DRYING_AGENT, entity.getDryingAgent());
		addValueToExportRow(exportRow, CBDryingImpregnationTableManager.COMMENTS, entity.getComments());
		addValueToExportRow(exportRow, CBDryingImpregnationTableManager.WEIGHT, entity.getWeight());
		addValueToExportRow(exportRow, CBDryingImpregnationTableManager.DRYING_UNIT, entity.getDryingUnit());
		addValueToExportRow(exportRow, CBDryingImpregnationTableManager.DATALOGGER_NR, entity.getDataloggerNr());
		addValueToExportRow(exportRow, CBDryingImpregnationTableManager.RF, entity.getRf());
		addValueToExportRow(exportRow, CBDryingImpregnationTableManager.TEMPERATURE, entity.getTemperature());
		addValueToExportRow(exportRow, CBDryingImpregnationTableManager.WEIGHT_LOSS, entity.getWeightLoss());
		addValueToExportRow(exportRow, CBDryingImpregnationTableManager.FROM, entity.getFrom());
		addValueToExportRow(exportRow, CBDryingImpregnationTableManager.TO, entity.getTo());
	}

	/**
	 * Writes the ten plain columns. The id, version and method are not written here.
	 */
	private void mapStandardValuesFromEntityToDataSet(final CBDryingImpregnation entity, final EntryDataSet dataSet) {
		final DataRow dataRow = dataSet.getDataRowForTable("drying_impregnation");
		fillDataRow(dataRow, CBDryingImpregnationTableManager.DRYING_AGENT, entity.getDryingAgent());
		fillDataRow(dataRow, CBDryingImpregnationTableManager.COMMENTS, entity.getComments());
		fillDataRow(dataRow, CBDryingImpregnationTableManager.WEIGHT, entity.getWeight());
		fillDataRow(dataRow, CBDryingImpregnationTableManager.DRYING_UNIT, entity.getDryingUnit());
		fillDataRow(dataRow, CBDryingImpregnationTableManager.DATALOGGER_NR, entity.getDataloggerNr());
		fillDataRow(dataRow, CBDryingImpregnationTableManager.RF, entity.getRf());
		fillDataRow(dataRow, CBDryingImpregnationTableManager.TEMPERATURE, entity.getTemperature());
		fillDataRow(dataRow, CBDryingImpregnationTableManager.WEIGHT_LOSS, entity.getWeightLoss());
		fillDataRow(dataRow, CBDryingImpregnationTableManager.FROM, entity.getFrom());
		fillDataRow(dataRow, CBDryingImpregnationTableManager.TO, entity.getTo());
	}

	/**
	 * Runs the plain columns first, then writes the method column with the flag. That method call
	 * is the only fillDataRow call in this mapper that takes the flag.
	 */
	private void mapFromEntityToDataSet(final CBDryingImpregnation entity, final EntryDataSet dataSet, final boolean id) {
		mapStandardValuesFromEntityToDataSet(entity, dataSet);

		final DataRow dataRow = dataSet.getDataRowForTable("drying_impregnation");
		fillDataRow(dataRow, CBDryingImpregnationTableManager.METHOD, entity.getDryingMethod(), id);
	}

}
