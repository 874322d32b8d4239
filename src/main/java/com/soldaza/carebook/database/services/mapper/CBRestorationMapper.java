/*
 * Maps a restoration record between an EntryDataSet and CBRestoration, including its nested
 * restoration approaches and the findings it is cross-linked to. Reading takes the scalar columns
 * from the "restoration" row and delegates the "restoration_approach" table to the approach
 * service's mapper. It also turns each "finding_restoration" row into a CBFinding that holds only
 * an id. Writing fills the scalar columns and, in with-ids mode only, appends one row per approach
 * to the "restoration_approach" table; findings are not written back. Export flattens the scalar
 * fields and shows the completed flag as yes or no.
 */
package com.soldaza.carebook.database.services.mapper;

import com.soldaza.carebook.CBFinding;
import com.soldaza.carebook.CBRestoration;
import com.soldaza.carebook.CBRestorationApproach;
import com.soldaza.carebook.database.managers.CBRestorationManager;
import com.soldaza.carebook.database.managers.cross_link.CBCrossLinkedFindingRestorationManager;
import com.soldaza.carebook.database.services.CBRestorationApproachService;

import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataTableOld;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.ExportRow;

import java.util.ArrayList;

public class CBRestorationMapper extends CBMapper<CBRestoration> {

    /**
     * One approach service per mapper instance; its mapper is used for the per-approach conversion
     * in both reading and writing.
     */
    private final CBRestorationApproachService restorationApproachService = new CBRestorationApproachService();

    @Override
    public CBRestoration mapFromDataSetToEntity(EntryDataSet dataSet) {
        DataRow dataRow = dataSet.getDataRowForTable("restoration");
        CBRestoration entity = new CBRestoration();
        this.setStandardValues(entity, dataSet);
        mapFromDataSetToEntityRestorationApproach(entity, dataSet);
        entity.setProtocolNumber(dataRow.get(CBRestorationManager.PROTOCOL_NUMBER));
        entity.setPerformedBy(dataRow.get(CBRestorationManager.PERFORMED_BY));
        entity.setCommissionedBy(dataRow.get(CBRestorationManager.COMMISSIONED_BY));
        entity.setReason(dataRow.get(CBRestorationManager.REASON));
        // COMPLETED and COMPLETED_AT are parsed separately, so a row may yield a completed flag
        // without a date or the reverse.
        entity.setCompleted(this.getBooleanFromString(dataRow.get(CBRestorationManager.COMPLETED)));
        entity.setCompletedAt(this.getDateFromString(dataRow.get(CBRestorationManager.COMPLETED_AT)));
        entity.setExplanation(dataRow.get(CBRestorationManager.EXPLANATION));
        entity.setEvaluation(dataRow.get(CBRestorationManager.EVALUATION));
        // Each cross-link row yields a finding that carries only its id, parsed with
        // Integer.valueOf from the RESTORATION_ID column, so a null or non-numeric value there
        // throws NumberFormatException; an empty table adds no findings.
        DataTableOld findingDataTable = dataSet.getOrCreateDataTable("finding_restoration");
        for (DataRow findingDataRow : findingDataTable) {
            String id = findingDataRow.get(CBCrossLinkedFindingRestorationManager.RESTORATION_ID);
            entity.getFindings().add(new CBFinding(Integer.valueOf(id)));
        }
        return entity;
    }

    private void mapFromDataSetToEntityRestorationApproach(CBRestoration entity, EntryDataSet dataSet) {
        DataTableOld dataTable = dataSet.getOrCreateDataTable("restoration_approach");
        // The approach mapper receives the whole data set plus the table and returns a list that
        // is appended to the entity's existing approaches rather than replacing them.
        ArrayList<CBRestorationApproach> restorationApproachEntities = this.restorationApproachService.getMapper().mapFromDataSetToEntity(dataSet, dataTable);
        entity.getRestorationApproaches().addAll(restorationApproachEntities);
    }

    @Override
    public void mapFromEntityToDataSetWithValues(CBRestoration entity, EntryDataSet dataSet) {
        // Value mode writes only the scalar restoration columns, because the approach loop below
        // adds nothing when id is false.
        this.mapFromEntityToDataSet(entity, dataSet, false);
    }

    @Override
    public void mapFromEntityToDataSetWithIds(CBRestoration entity, EntryDataSet dataSet) {
        this.mapFromEntityToDataSet(entity, dataSet, true);
    }

    private void mapStandardValuesFromEntityToDataSet(CBRestoration entity, EntryDataSet dataSet) {
        DataRow dataRow = dataSet.getDataRowForTable("restoration");
        this.fillDataRow(dataRow, CBRestorationManager.PROTOCOL_NUMBER, entity.getProtocolNumber());
        this.fillDataRow(dataRow, CBRestorationManager.PERFORMED_BY, entity.getPerformedBy());
        this.fillDataRow(dataRow, CBRestorationManager.COMMISSIONED_BY, entity.getCommissionedBy());
        this.fillDataRow(dataRow, CBRestorationManager.REASON, entity.getReason());
        this.fillDataRow(dataRow, CBRestorationManager.COMPLETED, entity.isCompleted());
        this.fillDataRow(dataRow, CBRestorationManager.COMPLETED_AT, entity.getCompletedAt());
        this.fillDataRow(dataRow, CBRestorationManager.EXPLANATION, entity.getExplanation());
        this.fillDataRow(dataRow, CBRestorationManager.EVALUATION, entity.getEvaluation());
    }
    
    private void mapFromEntityToDataSet(CBRestoration entity, EntryDataSet dataSet, boolean id) {
        this.mapStandardValuesFromEntityToDataSet(entity, dataSet);
        dataSet.getDataRowForTable("restoration");
        // A null or empty approach list leaves the "restoration_approach" table untouched.
        if (entity.getRestorationApproaches() != null && entity.getRestorationApproaches().size() > 0) {
            DataTableOld dataTable = dataSet.getOrCreateDataTable("restoration_approach");
            for (CBRestorationApproach restorationApproach : entity.getRestorationApproaches()) {
                if (id) {
                    // Each approach is mapped into a separate EntryDataSet returned by the
                    // approach mapper, and only its "restoration_approach" row is copied into this
                    // data set's table, so every approach adds one row.
                    EntryDataSet entryDataSet = this.restorationApproachService.getMapper().mapFromEntityToDataSet(restorationApproach);
                    DataRow restorationApproachDataRow = entryDataSet.getDataRowForTable("restoration_approach");
                    dataTable.add(restorationApproachDataRow);
                }
            }
        }
    }

    @Override
    public void mapFromEntityToExportRowWithValues(CBRestoration entity, ExportRow exportRow) {
        addValueToExportRow(exportRow, CBRestorationManager.PROTOCOL_NUMBER, entity.getProtocolNumber());
        addValueToExportRow(exportRow, CBRestorationManager.PERFORMED_BY, entity.getPerformedBy());
        addValueToExportRow(exportRow, CBRestorationManager.COMMISSIONED_BY, entity.getCommissionedBy());
        addValueToExportRow(exportRow, CBRestorationManager.REASON, entity.getReason());
        // The data set stores the raw boolean, but the export shows it through
        // getYesOrNoFromBoolean.
        addValueToExportRow(exportRow, CBRestorationManager.COMPLETED, this.getYesOrNoFromBoolean(entity.isCompleted()));
        addValueToExportRow(exportRow, CBRestorationManager.COMPLETED_AT, entity.getCompletedAt());
        addValueToExportRow(exportRow, CBRestorationManager.EXPLANATION, entity.getExplanation());
        addValueToExportRow(exportRow, CBRestorationManager.EVALUATION, entity.getEvaluation());
    }
}
