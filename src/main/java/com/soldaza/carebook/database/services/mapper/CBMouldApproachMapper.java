/*
 * Converts mould approach records between EntryDataSet form and CBMouldApproach entities, and
 * flattens them into export rows. Unlike the other mappers here, it reads the entity id and
 * version from the "mould_approach" row itself, and neither the write path nor the export path
 * sets them. Both write modes share one routine in which only the approach code-table column
 * depends on the id flag.
 */
package com.soldaza.carebook.database.services.mapper;

import com.soldaza.carebook.CBMouldApproach;
import com.soldaza.carebook.code_tables.CBApproach;
import com.soldaza.carebook.database.managers.tables.CBMouldApproachTableManager;

import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.ExportRow;

public class CBMouldApproachMapper extends CBMapper<CBMouldApproach>
{

    @Override
    public CBMouldApproach mapFromDataSetToEntity(EntryDataSet dataSet)
    {
        DataRow dataRow = dataSet.getDataRowForTable("mould_approach");
        CBMouldApproach entity = new CBMouldApproach();
        setStandardValues(entity, dataSet);
        entity.setId(getIntegerFromString(dataRow.get(CBMouldApproachTableManager.ID)));
        // The version is parsed from the DATABASE_ID column only when that value is neither null
        // nor empty, so getIntegerFromString never sees those two cases here; otherwise the
        // version stays unset.
        if (dataRow.get(CBMouldApproachTableManager.DATABASE_ID) != null
                && !dataRow.get(CBMouldApproachTableManager.DATABASE_ID).isEmpty())
        {
            entity.setVersion(getIntegerFromString(dataRow
                    .get(CBMouldApproachTableManager.DATABASE_ID)));

        }
        // The approach code-table object is built only when isValueValid accepts the raw value.
        if (isValueValid(dataRow.get(CBMouldApproachTableManager.APPROACH)))
        {
            entity.setApproach(new CBApproach(dataRow
                    .get(CBMouldApproachTableManager.APPROACH)));
        }
        entity.setDate(getDateFromString(dataRow.get(CBMouldApproachTableManager.DATE)));
        entity.setMethod(dataRow.get(CBMouldApproachTableManager.METHOD));
        entity.setComment(dataRow.get(CBMouldApproachTableManager.COMMENT));
        return entity;
    }

    @Override
    public void mapFromEntityToDataSetWithValues(CBMouldApproach entity, EntryDataSet dataSet)
    {
        mapFromEntityToDataSet(entity, dataSet, false);
    }

    @Override
    public void mapFromEntityToDataSetWithIds(CBMouldApproach entity, EntryDataSet dataSet)
    {
        mapFromEntityToDataSet(entity, dataSet, true);
    }

    @Override
    public void mapFromEntityToExportRowWithValues(CBMouldApproach entity, ExportRow exportRow)
    {
        // Export writes approach, date, method and comment; id and version are not included.
        addValueToExportRow(exportRow, CBMouldApproachTableManager.APPROACH, entity.getApproach());
        addValueToExportRow(exportRow, CBMouldApproachTableManager.DATE, entity
                .getDate());
        addValueToExportRow(exportRow, CBMouldApproachTableManager.METHOD, entity
                .getMethod());

        addValueToExportRow(exportRow, CBMouldApproachTableManager.COMMENT, entity
                .getComment());
    }

    private void mapStandardValuesFromEntityToDataSet(CBMouldApproach entity, EntryDataSet dataSet)
    {
        DataRow dataRow = dataSet.getDataRowForTable("mould_approach");
        // Date, method and comment are written without the id flag, so they are the same in both
        // write modes.
        fillDataRow(dataRow, CBMouldApproachTableManager.DATE, entity.getDate());
        fillDataRow(dataRow, CBMouldApproachTableManager.METHOD, entity.getMethod());
        fillDataRow(dataRow, CBMouldApproachTableManager.COMMENT, entity.getComment());
    }

    private void mapFromEntityToDataSet(CBMouldApproach entity, EntryDataSet dataSet, boolean id)
    {
        mapStandardValuesFromEntityToDataSet(entity, dataSet);
        DataRow dataRow = dataSet.getDataRowForTable("mould_approach");

        // Approach is written after the plain columns, and it is the only field whose form depends
        // on the flag.
        fillDataRow(dataRow, CBMouldApproachTableManager.APPROACH, entity.getApproach(), id);
    }
}
