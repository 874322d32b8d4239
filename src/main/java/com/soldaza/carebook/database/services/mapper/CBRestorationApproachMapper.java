/*
 * Converts rows of the "restoration_approach" table to CBRestorationApproach entities and back,
 * and flattens an entity into an export row. Reading parses the numeric id, version and
 * concentration columns and wraps the treatment code in a CBRestorationTreatment. Writing puts the
 * five plain columns in through one helper and then the treatment, which is the only column whose
 * writing depends on the with-ids or with-values choice.
 */
package com.soldaza.carebook.database.services.mapper;

import com.soldaza.carebook.CBRestorationApproach;
import com.soldaza.carebook.code_tables.CBRestorationTreatment;
import com.soldaza.carebook.database.managers.tables.CBRestorationApproachTableManager;

import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.ExportRow;

public class CBRestorationApproachMapper extends CBMapper<CBRestorationApproach> {

    @Override
    public CBRestorationApproach mapFromDataSetToEntity(EntryDataSet dataSet) {
        DataRow restorationApproachDataRow = dataSet.getDataRowForTable("restoration_approach");
        CBRestorationApproach entity = new CBRestorationApproach();
        this.setStandardValues(entity, dataSet);
        entity.setId(this.getIntegerFromString(restorationApproachDataRow.get(CBRestorationApproachTableManager.ID)));
        // The version comes from the DATABASE_ID column and is set only when that column is
        // non-null and non-empty; otherwise this method leaves the entity's version untouched.
        if (restorationApproachDataRow.get(CBRestorationApproachTableManager.DATABASE_ID) != null
                && !restorationApproachDataRow.get(CBRestorationApproachTableManager.DATABASE_ID).isEmpty()) {
            entity.setVersion(this.getIntegerFromString(restorationApproachDataRow.get(CBRestorationApproachTableManager.DATABASE_ID)));
        }
        entity.setConcentration(this.getIntegerFromString(restorationApproachDataRow.get(CBRestorationApproachTableManager.CONCENTRATION)));
        entity.setResources(restorationApproachDataRow.get(CBRestorationApproachTableManager.RESOURCES));
        entity.setMethod(restorationApproachDataRow.get(CBRestorationApproachTableManager.METHOD));
        entity.setDescription(restorationApproachDataRow.get(CBRestorationApproachTableManager.DESCRIPTION));
        entity.setSolvent(restorationApproachDataRow.get(CBRestorationApproachTableManager.SOLVENT));
        // The treatment object is created only when isValueValid accepts the raw column string, so
        // a row without a usable treatment leaves the treatment as the constructor set it.
        if (isValueValid(restorationApproachDataRow.get(CBRestorationApproachTableManager.TREATMENT))) {
            entity.setTreatment(new CBRestorationTreatment(restorationApproachDataRow.get(CBRestorationApproachTableManager.TREATMENT)));
        }
        return entity;
    }

    @Override
    public void mapFromEntityToDataSetWithValues(CBRestorationApproach entity, EntryDataSet dataSet) {
        // Both public writers share mapFromEntityToDataSet; false here and true in the with-ids
        // variant only change how the treatment column is filled.
        this.mapFromEntityToDataSet(entity, dataSet, false);
    }

    @Override
    public void mapFromEntityToDataSetWithIds(CBRestorationApproach entity, EntryDataSet dataSet) {
        this.mapFromEntityToDataSet(entity, dataSet, true);
    }

    @Override
    public void mapFromEntityToExportRowWithValues(CBRestorationApproach entity, ExportRow exportRow) {
        // Export writes the same six value columns as the data set but leaves out id and version;
        // the treatment is passed as the entity object.
        addValueToExportRow(exportRow, CBRestorationApproachTableManager.CONCENTRATION, entity.getConcentration());
        addValueToExportRow(exportRow, CBRestorationApproachTableManager.RESOURCES, entity.getResources());
        addValueToExportRow(exportRow, CBRestorationApproachTableManager.METHOD, entity.getMethod());
        addValueToExportRow(exportRow, CBRestorationApproachTableManager.DESCRIPTION, entity.getDescription());
        addValueToExportRow(exportRow, CBRestorationApproachTableManager.TREATMENT, entity.getTreatment());
        addValueToExportRow(exportRow, CBRestorationApproachTableManager.SOLVENT, entity.getSolvent());
    }

    private void mapStandardValuesFromEntityToDataSet(CBRestorationApproach entity, EntryDataSet dataSet) {
        // Covers every mapped column except the treatment, which needs the id flag and is filled
        // by the caller afterwards.
        DataRow dataRow = dataSet.getDataRowForTable("restoration_approach");
        this.fillDataRow(dataRow, CBRestorationApproachTableManager.CONCENTRATION, entity.getConcentration());
        this.fillDataRow(dataRow, CBRestorationApproachTableManager.RESOURCES, entity.getResources());
        this.fillDataRow(dataRow, CBRestorationApproachTableManager.METHOD, entity.getMethod());
        this.fillDataRow(dataRow, CBRestorationApproachTableManager.DESCRIPTION, entity.getDescription());
        this.fillDataRow(dataRow, CBRestorationApproachTableManager.SOLVENT, entity.getSolvent());
    }

    private void mapFromEntityToDataSet(CBRestorationApproach entity, EntryDataSet dataSet, boolean id) {
        this.mapStandardValuesFromEntityToDataSet(entity, dataSet);
        // The row is looked up again by the same table name the helper used, so the treatment goes
        // to the "restoration_approach" row.
        DataRow dataRow = dataSet.getDataRowForTable("restoration_approach");
        this.fillDataRow(dataRow, CBRestorationApproachTableManager.TREATMENT, entity.getTreatment(), id);
    }
}
