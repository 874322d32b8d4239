/*
 * Converts the "rinsing" row of an EntryDataSet to a CBRinsing entity and back, and flattens the
 * entity into an export row. Reading parses bath number, volume and temperature as integers, date
 * and control measurement as dates, circulation as a boolean and pH as a double, all through
 * inherited helpers. Writing fills the same seven columns for both the with-ids and the
 * with-values entry points.
 */
package com.soldaza.carebook.database.services.mapper;

import com.soldaza.carebook.CBRinsing;
import com.soldaza.carebook.database.managers.tables.CBRinsingTableManager;

import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.ExportRow;

public class CBRinsingMapper extends CBMapper<CBRinsing> {

    @Override
    public CBRinsing mapFromDataSetToEntity(EntryDataSet dataSet) {
        DataRow dataRow = dataSet.getDataRowForTable("rinsing");
        CBRinsing entity = new CBRinsing();
        this.setStandardValues(entity, dataSet);
        // The id column is always parsed, while the version comes from DATABASE_ID only when that
        // column is non-null and non-empty; otherwise the entity's version is left as constructed.
        entity.setId(this.getIntegerFromString(dataRow.get(CBRinsingTableManager.ID)));
        if (dataRow.get(CBRinsingTableManager.DATABASE_ID) != null
                && !dataRow.get(CBRinsingTableManager.DATABASE_ID).isEmpty()) {
            entity.setVersion(this.getIntegerFromString(dataRow.get(CBRinsingTableManager.DATABASE_ID)));
        }
        entity.setBathNumber(this.getIntegerFromString(dataRow.get(CBRinsingTableManager.BATH_NUMBER)));
        entity.setDate(this.getDateFromString(dataRow.get(CBRinsingTableManager.DATE)));
        entity.setVolume(this.getIntegerFromString(dataRow.get(CBRinsingTableManager.VOLUME)));
        entity.setTemperature(this.getIntegerFromString(dataRow.get(CBRinsingTableManager.TEMPERATURE)));
        entity.setCirculation(this.getBooleanFromString(dataRow.get(CBRinsingTableManager.CIRCULATION)));
        // CONTROL_MEASUREMENT is read as a date, like DATE, not as a number.
        entity.setControlMeasurement(this.getDateFromString(dataRow.get(CBRinsingTableManager.CONTROL_MEASUREMENT)));
        entity.setPhValue(this.getDoubleFromString(dataRow.get(CBRinsingTableManager.PH_VALUE)));
        return entity;
    }

    @Override
    public void mapFromEntityToDataSetWithValues(CBRinsing entity, EntryDataSet dataSet) {
        // Both public writers share mapFromEntityToDataSet and differ only in the flag they pass.
        this.mapFromEntityToDataSet(entity, dataSet, false);
    }

    @Override
    public void mapFromEntityToDataSetWithIds(CBRinsing entity, EntryDataSet dataSet) {
        this.mapFromEntityToDataSet(entity, dataSet, true);
    }

    @Override
    public void mapFromEntityToExportRowWithValues(CBRinsing entity, ExportRow exportRow) {
        addValueToExportRow(exportRow, CBRinsingTableManager.BATH_NUMBER, entity.getBathNumber());
        addValueToExportRow(exportRow, CBRinsingTableManager.DATE, entity.getDate());
        addValueToExportRow(exportRow, CBRinsingTableManager.VOLUME, entity.getVolume());
        addValueToExportRow(exportRow, CBRinsingTableManager.TEMPERATURE, entity.getTemperature());
        // Circulation is exported as yes or no through getYesOrNoFromBoolean, while the data set
        // keeps the raw boolean; id and version are not exported.
        addValueToExportRow(exportRow, CBRinsingTableManager.CIRCULATION, this.getYesOrNoFromBoolean(entity.isCirculation()));
        addValueToExportRow(exportRow, CBRinsingTableManager.CONTROL_MEASUREMENT, entity.getControlMeasurement());
        addValueToExportRow(exportRow, CBRinsingTableManager.PH_VALUE, entity.getPhValue());
    }

    private void mapStandardValuesFromEntityToDataSet(CBRinsing entity, EntryDataSet dataSet) {
        DataRow dataRow = dataSet.getDataRowForTable("rinsing");
        // Only the seven measurement columns are written; ID and DATABASE_ID are never filled by
        // this mapper, though reading consumes them.
        this.fillDataRow(dataRow, CBRinsingTableManager.BATH_NUMBER, entity.getBathNumber());
        this.fillDataRow(dataRow, CBRinsingTableManager.DATE, entity.getDate());
        this.fillDataRow(dataRow, CBRinsingTableManager.VOLUME, entity.getVolume());
        this.fillDataRow(dataRow, CBRinsingTableManager.TEMPERATURE, entity.getTemperature());
        this.fillDataRow(dataRow, CBRinsingTableManager.CIRCULATION, entity.isCirculation());
        this.fillDataRow(dataRow, CBRinsingTableManager.CONTROL_MEASUREMENT, entity.getControlMeasurement());
        this.fillDataRow(dataRow, CBRinsingTableManager.PH_VALUE, entity.getPhValue());
    }
    
    private void mapFromEntityToDataSet(CBRinsing entity, EntryDataSet dataSet, boolean id) {
        this.mapStandardValuesFromEntityToDataSet(entity, dataSet);
        dataSet.getDataRowForTable("rinsing");
    }
}
