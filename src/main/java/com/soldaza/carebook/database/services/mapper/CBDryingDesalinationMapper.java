/*
 * Converts drying desalination steps between CBDryingDesalination entities, the
 * drying_desalination row of an EntryDataSet, and export rows. Reading takes the id, the optional
 * DATABASE_ID as version, and four data columns. Writing and export cover the same four columns,
 * and both dataset entry points share one private writer.
 */
package com.soldaza.carebook.database.services.mapper;

import com.soldaza.carebook.CBDryingDesalination;
import com.soldaza.carebook.database.managers.tables.CBDryingDesalinationTableManager;

import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.ExportRow;

/**
 * Mapper service for CBDryingDesalination object
 * Maps CBDryingDesalination to EntryDataSet and vice versa
 */
public class CBDryingDesalinationMapper extends CBMapper<CBDryingDesalination> {
    @Override
    public CBDryingDesalination mapFromDataSetToEntity(EntryDataSet dataSet) {
        DataRow dataRow = dataSet.getDataRowForTable("drying_desalination");
        CBDryingDesalination entity = new CBDryingDesalination();
        // Base-class standard fields are set before the row's own columns are copied.
        setStandardValues(entity, dataSet);

        entity.setId(getIntegerFromString(dataRow.get(CBDryingDesalinationTableManager.ID)));
        // DATABASE_ID becomes the version only when it is present and non-empty. Otherwise this
        // method leaves the version unset.
        if (dataRow.get(CBDryingDesalinationTableManager.DATABASE_ID) != null &&
                !dataRow.get(CBDryingDesalinationTableManager.DATABASE_ID).isEmpty()) {
            entity.setVersion(getIntegerFromString(dataRow.get(CBDryingDesalinationTableManager.DATABASE_ID)));
        }

        // Date is parsed as a date and temperature as an integer, while type and duration are kept
        // as the raw strings from the row.
        entity.setDate(getDateFromString(dataRow.get(CBDryingDesalinationTableManager.DATE)));
        entity.setType(dataRow.get(CBDryingDesalinationTableManager.TYPE));
        entity.setTemperature(getIntegerFromString(dataRow.get(CBDryingDesalinationTableManager.TEMPERATURE)));
        entity.setDuration(dataRow.get(CBDryingDesalinationTableManager.DURATION));

        return entity;
    }

    @Override
    public void mapFromEntityToDataSetWithValues(CBDryingDesalination entity, EntryDataSet dataSet) {
        mapFromEntityToDataSet(entity, dataSet, false);
    }

    @Override
    public void mapFromEntityToDataSetWithIds(CBDryingDesalination entity, EntryDataSet dataSet) {
        mapFromEntityToDataSet(entity, dataSet, true);
    }

    /**
     * All four values go to the export row unconverted, in the same order as the data row.
     */
    @Override
    public void mapFromEntityToExportRowWithValues(CBDryingDesalination entity, ExportRow exportRow) {
        addValueToExportRow(exportRow, CBDryingDesalinationTableManager.DATE, entity.getDate());
        addValueToExportRow(exportRow, CBDryingDesalinationTableManager.TYPE, entity.getType());
        addValueToExportRow(exportRow, CBDryingDesalinationTableManager.TEMPERATURE, entity.getTemperature());
        addValueToExportRow(exportRow, CBDryingDesalinationTableManager.DURATION, entity.getDuration());
    }

    /**
     * Fills only date, type, temperature and duration; id and DATABASE_ID are not written.
     */
    private void mapStandardValuesFromEntityToDataSet(CBDryingDesalination entity, EntryDataSet dataSet) {
        DataRow dataRow = dataSet.getDataRowForTable("drying_desalination");

        fillDataRow(dataRow, CBDryingDesalinationTableManager.DATE, entity.getDate());
        fillDataRow(dataRow, CBDryingDesalinationTableManager.TYPE, entity.getType());
        fillDataRow(dataRow, CBDryingDesalinationTableManager.TEMPERATURE, entity.getTemperature());
        fillDataRow(dataRow, CBDryingDesalinationTableManager.DURATION, entity.getDuration());

    }

    /**
     * WithValues and WithIds both delegate here, passing false and true respectively.
     */
    private void mapFromEntityToDataSet(CBDryingDesalination entity, EntryDataSet dataSet, boolean id) {
        mapStandardValuesFromEntityToDataSet(entity, dataSet);
        dataSet.getDataRowForTable("drying_desalination");
    }
}
