/*
 * Maps a desalination conservation record, with its desalinate baths, drying steps, rinsings and
 * linked findings, between a CBDesalinationConservation entity, an EntryDataSet and an export row.
 * Reading fills the main fields from the desalination_conservation row. It then hands each child
 * table to the mapper of that child's own service and collects finding ids from the cross-link
 * table. Writing fills the main row and, on the WithIds path only, copies child rows built by
 * those child mappers into this data set. Export writes the main fields plus one FINDING_ID value
 * per finding.
 */
package com.soldaza.carebook.database.services.mapper;

import com.soldaza.carebook.CBDesalinate;
import com.soldaza.carebook.CBDesalinationConservation;
import com.soldaza.carebook.CBDryingDesalination;
import com.soldaza.carebook.CBFinding;
import com.soldaza.carebook.CBRinsing;
import com.soldaza.carebook.database.managers.CBDesalinationConservationManager;
import com.soldaza.carebook.database.managers.cross_link.CBCrossLinkedFindingDesalinationConservationManager;
import com.soldaza.carebook.database.services.CBDesalinateService;
import com.soldaza.carebook.database.services.CBDryingDesalinationService;
import com.soldaza.carebook.database.services.CBRinsingService;

import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataTableOld;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.ExportRow;

import java.util.ArrayList;

/**
 * Mapper service for CBDesalinationConservation object
 * Maps CBDesalinationConservation to EntryDataSet and vice versa
 */
public class CBDesalinationConservationMapper extends CBMapper<CBDesalinationConservation> {

    /**
     * Each mapper instance creates its own three child services and uses them only to obtain the
     * child mappers for desalinate, drying_desalination and rinsing.
     */
    private final CBDesalinateService desalinateService = new CBDesalinateService();
    private final CBDryingDesalinationService dryingDesalinationService = new CBDryingDesalinationService();
    private final CBRinsingService rinsingService = new CBRinsingService();

    @Override
    public CBDesalinationConservation mapFromDataSetToEntity(EntryDataSet dataSet) {
        DataRow dataRow = dataSet.getDataRowForTable("desalination_conservation");
        CBDesalinationConservation desalination = new CBDesalinationConservation();
        setStandardValues(desalination, dataSet);

        // Protocol number, performed-by, method and explanation are copied as raw strings.
        // Completed goes through getBooleanFromString and completedAt through getDateFromString.
        desalination.setProtocolNumber(dataRow.get(CBDesalinationConservationManager.PROTOCOL_NUMBER));
        desalination.setPerformedBy(dataRow.get(CBDesalinationConservationManager.PERFORMED_BY));
        desalination.setCompleted(getBooleanFromString(dataRow.get(CBDesalinationConservationManager.COMPLETED)));
        desalination.setCompletedAt(getDateFromString(dataRow.get(CBDesalinationConservationManager.COMPLETED_AT)));
        desalination.setMethod(dataRow.get(CBDesalinationConservationManager.METHOD));
        desalination.setExplanation(dataRow.get(CBDesalinationConservationManager.EXPLANATION));

        // Child collections are read from the same data set after the main fields. Each helper
        // appends to the entity's existing list rather than replacing it.
        mapFromDataSetToEntityDesalinate(desalination, dataSet);
        mapFromDataSetToEntityDryingDesalination(desalination, dataSet);
        mapFromDataSetToEntityRinsing(desalination, dataSet);


        // Each row of the finding cross-link table produces one CBFinding, which is appended to
        // the entity's findings.
        DataTableOld findingDataTable = dataSet.getOrCreateDataTable("finding_desalination_conservation");
        for (DataRow findingDataRow : findingDataTable) {
            String id = findingDataRow.get(CBCrossLinkedFindingDesalinationConservationManager.DESALINATION_CONSERVATION_ID);
            // Each finding is created only from its id; a blank or non-numeric id makes
            // Integer.valueOf throw NumberFormatException.
            desalination.getFindings().add(new CBFinding(Integer.valueOf(id)));
        }
        return desalination;
    }

    /**
     * Uses the desalinate mapper's table-wide overload, which maps the given table into a list of
     * CBDesalinate, and adds the whole list to the entity.
     */
    private void mapFromDataSetToEntityDesalinate(CBDesalinationConservation entity, EntryDataSet dataSet) {
        DataTableOld dataTable = dataSet.getOrCreateDataTable("desalinate");
        ArrayList<CBDesalinate> desalinates = desalinateService.getMapper().mapFromDataSetToEntity(dataSet, dataTable);
        entity.getDesalinates().addAll(desalinates);
    }

    /**
     * Same pattern as the desalinate helper, applied to drying_desalination rows.
     */
    private void mapFromDataSetToEntityDryingDesalination(CBDesalinationConservation entity, EntryDataSet dataSet) {
        DataTableOld dataTable = dataSet.getOrCreateDataTable("drying_desalination");
        ArrayList<CBDryingDesalination> dryingDesalinations = dryingDesalinationService.getMapper().mapFromDataSetToEntity(dataSet, dataTable);
        entity.getDryingDesalination().addAll(dryingDesalinations);
    }

    /**
     * Same pattern again for rinsing rows, collected into the entity's rinsing list.
     */
    private void mapFromDataSetToEntityRinsing(CBDesalinationConservation entity, EntryDataSet dataSet) {
        DataTableOld dataTable = dataSet.getOrCreateDataTable("rinsing");
        ArrayList<CBRinsing> rinsings = rinsingService.getMapper().mapFromDataSetToEntity(dataSet, dataTable);
        entity.getRinsing().addAll(rinsings);
    }

    /**
     * WithValues and WithIds share one writer; the flag decides whether child rows are copied.
     */
    @Override
    public void mapFromEntityToDataSetWithValues(CBDesalinationConservation entity, EntryDataSet dataSet) {
        mapFromEntityToDataSet(entity, dataSet, false);
    }

    @Override
    public void mapFromEntityToDataSetWithIds(CBDesalinationConservation entity, EntryDataSet dataSet) {
        mapFromEntityToDataSet(entity, dataSet, true);
    }

    /**
     * Writes the six main fields. Completed is passed as its boolean value here, unlike the yes/no
     * text used for export.
     */
    private void mapStandardValuesFromEntityToDataSet(CBDesalinationConservation entity, EntryDataSet dataSet) {
        DataRow dataRow = dataSet.getDataRowForTable("desalination_conservation");

        fillDataRow(dataRow, CBDesalinationConservationManager.PROTOCOL_NUMBER, entity.getProtocolNumber());
        fillDataRow(dataRow, CBDesalinationConservationManager.PERFORMED_BY, entity.getPerformedBy());
        fillDataRow(dataRow, CBDesalinationConservationManager.COMPLETED, entity.isCompleted());
        fillDataRow(dataRow, CBDesalinationConservationManager.COMPLETED_AT, entity.getCompletedAt());
        fillDataRow(dataRow, CBDesalinationConservationManager.EXPLANATION, entity.getExplanation());
        fillDataRow(dataRow, CBDesalinationConservationManager.METHOD, entity.getMethod());
    }

    private void mapFromEntityToDataSet(CBDesalinationConservation entity, EntryDataSet dataSet, boolean id) {
        mapStandardValuesFromEntityToDataSet(entity, dataSet);
        dataSet.getDataRowForTable("desalination_conservation");

        DataTableOld dataTable;

        // A null or empty child list creates no child table at all. Otherwise the table is fetched
        // or created before the loop.
        if (entity.getDesalinates() != null && entity.getDesalinates().size() > 0) {
            dataTable = dataSet.getOrCreateDataTable("desalinate");
            for (CBDesalinate desalinate : entity.getDesalinates()) {
                // Child rows are appended only when id is true; on the WithValues path the loop
                // runs but adds nothing.
                if (id) {
                    // The child mapper builds a separate EntryDataSet for this one desalinate. Its
                    // desalinate row is then added to this data set's table.
                    EntryDataSet entryDataSet = desalinateService.getMapper().mapFromEntityToDataSet(desalinate);
                    DataRow desalinateDataRow = entryDataSet.getDataRowForTable("desalinate");
                    dataTable.add(desalinateDataRow);
                }
            }
        }

        // Drying steps follow the same rule: they are skipped when the list is empty and copied
        // row by row only on the WithIds path.
        if (entity.getDryingDesalination() != null && entity.getDryingDesalination().size() > 0) {
            dataTable = dataSet.getOrCreateDataTable("drying_desalination");
            for (CBDryingDesalination dryingDesalination : entity.getDryingDesalination()) {
                if (id) {
                    EntryDataSet entryDataSet = dryingDesalinationService.getMapper().mapFromEntityToDataSet(dryingDesalination);
                    DataRow dryingDesalinationDataRow = entryDataSet.getDataRowForTable("drying_desalination");
                    dataTable.add(dryingDesalinationDataRow);
                }
            }
        }

        // Rinsings are handled the same way, taking each row from the child data set's rinsing
        // table.
        if (entity.getRinsing() != null && entity.getRinsing().size() > 0) {
            dataTable = dataSet.getOrCreateDataTable("rinsing");
            for (CBRinsing rinsing : entity.getRinsing()) {
                if (id) {
                    EntryDataSet entryDataSet = rinsingService.getMapper().mapFromEntityToDataSet(rinsing);
                    DataRow rinsingDataRow = entryDataSet.getDataRowForTable("rinsing");
                    dataTable.add(rinsingDataRow);
                }
            }
        }
    }

    /**
     * Completed is exported as yes/no text; each finding adds its id under FINDING_ID.
     */
    @Override
    public void mapFromEntityToExportRowWithValues(CBDesalinationConservation entity, ExportRow exportRow) {
        addValueToExportRow(exportRow, CBDesalinationConservationManager.PROTOCOL_NUMBER, entity.getProtocolNumber());
        addValueToExportRow(exportRow, CBDesalinationConservationManager.PERFORMED_BY, entity.getPerformedBy());
        addValueToExportRow(exportRow, CBDesalinationConservationManager.COMPLETED, getYesOrNoFromBoolean(entity.isCompleted()));
        addValueToExportRow(exportRow, CBDesalinationConservationManager.COMPLETED_AT, entity.getCompletedAt());
        addValueToExportRow(exportRow, CBDesalinationConservationManager.EXPLANATION, entity.getExplanation());
        addValueToExportRow(exportRow, CBDesalinationConservationManager.METHOD, entity.getMethod());

        // A null or empty findings list adds no FINDING_ID value. Otherwise one value is added per
        // finding, in list order.
        if (entity.getFindings() != null && entity.getFindings().size() > 0) {
            for (CBFinding finding : entity.getFindings()) {
                addValueToExportRow(exportRow, CBCrossLinkedFindingDesalinationConservationManager.FINDING_ID, finding.getId());
            }
        }


    }
}
