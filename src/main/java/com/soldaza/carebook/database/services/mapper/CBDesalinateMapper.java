/*
 * Converts desalinate bath records between CBDesalinate entities, the desalinate data row of an
 * EntryDataSet, and export rows. Reading copies the id, the optional DATABASE_ID as version, and
 * eight measurement columns through the base class string converters. Writing and exporting cover
 * those same eight columns. Both dataset entry points funnel into one private method, which fills
 * the row through mapStandardValuesFromEntityToDataSet.
 */
package com.soldaza.carebook.database.services.mapper;

import com.soldaza.carebook.CBDesalinate;
import com.soldaza.carebook.database.managers.tables.CBDesalinateTableManager;

import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.ExportRow;

/**
 * Mapper for handling DataSet with Desalinate data
 */
public class CBDesalinateMapper extends CBMapper<CBDesalinate> {

    /**
     * Maps an EntryDataSet to an entity object
     * @param dataSet DataSet to map
     * @return CBDesalinate entity object
     */
    @Override
    public CBDesalinate mapFromDataSetToEntity(EntryDataSet dataSet) {
        // The single row stored under the desalinate table name is the source of every column read
        // below.
        DataRow dataRow = dataSet.getDataRowForTable("desalinate");
        CBDesalinate entity = new CBDesalinate();

        // Base-class standard fields are applied before any desalinate column is copied.
        setStandardValues(entity, dataSet);

        entity.setId(getIntegerFromString(dataRow.get(CBDesalinateTableManager.ID)));
        // DATABASE_ID is stored as the entity version only when it is present and non-empty. A
        // null or empty value leaves the version unset by this method.
        if (dataRow.get(CBDesalinateTableManager.DATABASE_ID) != null &&
                !dataRow.get(CBDesalinateTableManager.DATABASE_ID).isEmpty()) {
            entity.setVersion(getIntegerFromString(dataRow.get(CBDesalinateTableManager.DATABASE_ID)));
        }

        // Bath number, volume, temperature and chloride are parsed as integers. pH is parsed as a
        // double so a value such as 7.2 keeps its fraction, circulation is parsed as a boolean,
        // and both dates as dates.
        entity.setBathNumber(getIntegerFromString(dataRow.get(CBDesalinateTableManager.BATH_NUMBER)));
        entity.setDate(getDateFromString(dataRow.get(CBDesalinateTableManager.DATE)));
        entity.setVolume(getIntegerFromString(dataRow.get(CBDesalinateTableManager.VOLUME)));
        entity.setTemperature(getIntegerFromString(dataRow.get(CBDesalinateTableManager.TEMPERATURE)));
        entity.setChloride(getIntegerFromString(dataRow.get(CBDesalinateTableManager.CHLORIDE)));
        entity.setPhValue(getDoubleFromString(dataRow.get(CBDesalinateTableManager.PH_VALUE)));
        entity.setCirculation(getBooleanFromString(dataRow.get(CBDesalinateTableManager.CIRCULATION)));
        entity.setDateSample(getDateFromString(dataRow.get(CBDesalinateTableManager.DATE_SAMPLE)));

        return entity;
    }

    /**
     * Maps a entity object to an EntryDataSet
     * @param entity Entity to map
     * @param dataSet DataSet in which data is stored
     */
    @Override
    public void mapFromEntityToDataSetWithValues(CBDesalinate entity, EntryDataSet dataSet) {
        mapFromEntityToDataSet(entity, dataSet, false);
    }

    /**
     * Maps a entity object to an EntryDataSet
     * @param entity Entity to map
     * @param dataSet DataSet in which data is stored
     */
    @Override
    public void mapFromEntityToDataSetWithIds(CBDesalinate entity, EntryDataSet dataSet) {
        mapFromEntityToDataSet(entity, dataSet, true);
    }

    @Override
    public void mapFromEntityToExportRowWithValues(CBDesalinate entity, ExportRow exportRow) {
        // Export skips id and version and lists the columns in the same order as the data row.
        addValueToExportRow(exportRow, CBDesalinateTableManager.BATH_NUMBER, entity.getBathNumber());
        addValueToExportRow(exportRow, CBDesalinateTableManager.DATE, entity.getDate());
        addValueToExportRow(exportRow, CBDesalinateTableManager.VOLUME, entity.getVolume());
        addValueToExportRow(exportRow, CBDesalinateTableManager.TEMPERATURE, entity.getTemperature());
        addValueToExportRow(exportRow, CBDesalinateTableManager.CHLORIDE, entity.getChloride());
        addValueToExportRow(exportRow, CBDesalinateTableManager.PH_VALUE, entity.getPhValue());
        // Circulation is exported as yes/no text through getYesOrNoFromBoolean, whereas
        // fillDataRow is given the raw boolean.
        addValueToExportRow(exportRow, CBDesalinateTableManager.CIRCULATION, getYesOrNoFromBoolean(entity.isCirculation()));
        addValueToExportRow(exportRow, CBDesalinateTableManager.DATE_SAMPLE, entity.getDateSample());
    }

    /**
     * Writes the same eight columns that mapFromDataSetToEntity reads; id and DATABASE_ID are not
     * written here.
     */
    private void mapStandardValuesFromEntityToDataSet(CBDesalinate entity, EntryDataSet dataSet) {
        DataRow dataRow = dataSet.getDataRowForTable("desalinate");

        fillDataRow(dataRow, CBDesalinateTableManager.BATH_NUMBER, entity.getBathNumber());
        fillDataRow(dataRow, CBDesalinateTableManager.DATE, entity.getDate());
        fillDataRow(dataRow, CBDesalinateTableManager.VOLUME, entity.getVolume());
        fillDataRow(dataRow, CBDesalinateTableManager.TEMPERATURE, entity.getTemperature());
        fillDataRow(dataRow, CBDesalinateTableManager.CHLORIDE, entity.getChloride());
        fillDataRow(dataRow, CBDesalinateTableManager.PH_VALUE, entity.getPhValue());
        fillDataRow(dataRow, CBDesalinateTableManager.CIRCULATION, entity.isCirculation());
        fillDataRow(dataRow, CBDesalinateTableManager.DATE_SAMPLE, entity.getDateSample());

    }

    /**
     * Shared by the WithValues and WithIds entry points, which differ only in the flag they pass.
     */
    private void mapFromEntityToDataSet(CBDesalinate entity, EntryDataSet dataSet, boolean id) {
        mapStandardValuesFromEntityToDataSet(entity, dataSet);
        dataSet.getDataRowForTable("desalinate");
    }

}
