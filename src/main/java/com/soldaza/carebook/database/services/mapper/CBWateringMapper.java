/*
 * Converts a watering entity in three ways: from the "watering" row of an entry data set, back
 * into that row, and into an export row. On reading, numeric and date columns are parsed from
 * their stored strings and four text columns are copied as they are. Writing to the data set fills
 * twelve data fields through fillDataRow, and export adds the same twelve in the same order.
 */
package com.soldaza.carebook.database.services.mapper;

import com.soldaza.carebook.CBWatering;
import com.soldaza.carebook.database.managers.tables.CBWateringTableManager;

import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.ExportRow;

public class CBWateringMapper extends CBMapper<CBWatering> {

	/**
	 * Builds a new entity from the "watering" row after applying the data set's standard values;
	 * DATABASE_ID sets the version only when it is present and non-empty.
	 */
	@Override
	public CBWatering mapFromDataSetToEntity(EntryDataSet dataSet) {
		DataRow dataRow = dataSet.getDataRowForTable("watering");
		CBWatering entity = new CBWatering();
		setStandardValues(entity, dataSet);

		entity.setId(getIntegerFromString(dataRow.get(CBWateringTableManager.ID)));
		if (null != dataRow.get(CBWateringTableManager.DATABASE_ID) && !dataRow.get(CBWateringTableManager.DATABASE_ID).isEmpty()) {
			entity.setVersion(getIntegerFromString(dataRow.get(CBWateringTableManager.DATABASE_ID)));
		}
		entity.setImpregnationAgent(dataRow.get(CBWateringTableManager.IMPREGNATION_AGENT));
		// Bath number, impregnation unit and concentration are parsed as integers, pH value,
		// volume and temperature as doubles, and FROM and TO as dates.
		entity.setBathNumber(getIntegerFromString(dataRow.get(CBWateringTableManager.BATH_NUMBER)));
		entity.setImpregnationUnit(getIntegerFromString(dataRow.get(CBWateringTableManager.IMPREGNATION_UNIT)));
		entity.setPhValue(getDoubleFromString(dataRow.get(CBWateringTableManager.PH_VALUE)));
		entity.setVolume(getDoubleFromString(dataRow.get(CBWateringTableManager.VOLUME)));
		entity.setConcentration(getIntegerFromString(dataRow.get(CBWateringTableManager.CONCENTRATION)));
		entity.setComments(dataRow.get(CBWateringTableManager.COMMENTS));
		entity.setTemperature(getDoubleFromString(dataRow.get(CBWateringTableManager.TEMPERATURE)));
		entity.setFrom(getDateFromString(dataRow.get(CBWateringTableManager.FROM)));
		entity.setTo(getDateFromString(dataRow.get(CBWateringTableManager.TO)));
		// Method and solvent, like impregnation agent and comments above, are taken as raw
		// strings.
		entity.setMethod(dataRow.get(CBWateringTableManager.METHOD));
		entity.setSolvent(dataRow.get(CBWateringTableManager.SOLVENT));

		return entity;
	}

	/**
	 * Both data-set writers call the same routine, differing only in the flag they pass.
	 */
	@Override
	public void mapFromEntityToDataSetWithValues(CBWatering entity, EntryDataSet dataSet) {
		mapFromEntityToDataSet(entity, dataSet, false);
	}

	@Override
	public void mapFromEntityToDataSetWithIds(CBWatering entity, EntryDataSet dataSet) {
		mapFromEntityToDataSet(entity, dataSet, true);
	}

	/**
	 * Hands each typed value to addValueToExportRow as it is, so any formatting of numbers and
	 * dates happens there; id and version are not exported.
	 */
	@Override
	public void mapFromEntityToExportRowWithValues(CBWatering entity, ExportRow exportRow) {
		addValueToExportRow(exportRow, CBWateringTableManager.IMPREGNATION_AGENT, entity.getImpregnationAgent());
		addValueToExportRow(exportRow, CBWateringTableManager.BATH_NUMBER, entity.getBathNumber());
		addValueToExportRow(exportRow, CBWateringTableManager.IMPREGNATION_UNIT, entity.getImpregnationUnit());
		addValueToExportRow(exportRow, CBWateringTableManager.PH_VALUE, entity.getPhValue());
		addValueToExportRow(exportRow, CBWateringTableManager.VOLUME, entity.getVolume());
		addValueToExportRow(exportRow, CBWateringTableManager.CONCENTRATION, entity.getConcentration());
		addValueToExportRow(exportRow, CBWateringTableManager.COMMENTS, entity.getComments());
		addValueToExportRow(exportRow, CBWateringTableManager.TEMPERATURE, entity.getTemperature());
		addValueToExportRow(exportRow, CBWateringTableManager.FROM, entity.getFrom());
		addValueToExportRow(exportRow, CBWateringTableManager.TO, entity.getTo());
		addValueToExportRow(exportRow, CBWateringTableManager.METHOD, entity.getMethod());
		addValueToExportRow(exportRow, CBWateringTableManager.SOLVENT, entity.getSolvent());
	}

	/**
	 * Writes the twelve data fields with their typed values; unlike reading, it does not write ID
	 * or DATABASE_ID.
	 */
	private void mapStandardValuesFromEntityToDataSet(CBWatering entity, EntryDataSet dataSet) {
		DataRow dataRow = dataSet.getDataRowForTable("watering");
		fillDataRow(dataRow, CBWateringTableManager.IMPREGNATION_AGENT, entity.getImpregnationAgent());
		fillDataRow(dataRow, CBWateringTableManager.BATH_NUMBER, entity.getBathNumber());
		fillDataRow(dataRow, CBWateringTableManager.IMPREGNATION_UNIT, entity.getImpregnationUnit());
		fillDataRow(dataRow, CBWateringTableManager.PH_VALUE, entity.getPhValue());
		fillDataRow(dataRow, CBWateringTableManager.VOLUME, entity.getVolume());
		fillDataRow(dataRow, CBWateringTableManager.CONCENTRATION, entity.getConcentration());
		fillDataRow(dataRow, CBWateringTableManager.COMMENTS, entity.getComments());
		fillDataRow(dataRow, CBWateringTableManager.TEMPERATURE, entity.getTemperature());
		fillDataRow(dataRow, CBWateringTableManager.FROM, entity.getFrom());
		fillDataRow(dataRow, CBWateringTableManager.TO, entity.getTo());
		fillDataRow(dataRow, CBWateringTableManager.METHOD, entity.getMethod());
		fillDataRow(dataRow, CBWateringTableManager.SOLVENT, entity.getSolvent());
	}

	/**
	 * Fills the watering row through mapStandardValuesFromEntityToDataSet.
	 */
	private void mapFromEntityToDataSet(CBWatering entity, EntryDataSet dataSet, boolean id) {
		mapStandardValuesFromEntityToDataSet(entity, dataSet);
		dataSet.getDataRowForTable("watering");
	}

}
