/*
 * Converts a mould conservation record between three forms: the xbook entry data set, the
 * CBMouldConservation entity and an export row. Reading takes the scalar columns from the
 * "mould_conservation" row and converts the completed flag and date from text. It then hands the
 * "mould_approach" table to the mould approach mapper and collects the linked findings. Writing
 * fills the same row and, only in the id variant, copies each approach's row from the nested
 * mapper into the "mould_approach" table. One approach service is created per mapper and is shared
 * by both directions.
 */
package com.soldaza.carebook.database.services.mapper;

import com.soldaza.carebook.CBFinding;
import com.soldaza.carebook.CBMouldApproach;
import com.soldaza.carebook.CBMouldConservation;
import com.soldaza.carebook.database.managers.CBMouldConservationManager;
import com.soldaza.carebook.database.managers.cross_link.CBCrossLinkedFindingMouldConservationManager;
import com.soldaza.carebook.database.services.CBMouldApproachService;

import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataTableOld;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.ExportRow;

import java.util.ArrayList;

public class CBMouldConservationMapper extends CBMapper<CBMouldConservation> {

	/**
	 * Supplies the nested mapper for mould approaches. It is assigned in the constructor, so it is
	 * set before any mapping method runs.
	 */
	private CBMouldApproachService mouldApproachService;
	
	public CBMouldConservationMapper() {
		mouldApproachService = new CBMouldApproachService();
	}
	
	@Override
	public CBMouldConservation mapFromDataSetToEntity(EntryDataSet dataSet) {
		DataRow dataRow = dataSet.getDataRowForTable("mould_conservation");
		CBMouldConservation entity = new CBMouldConservation();
		
		setStandardValues(entity, dataSet);
		
		entity.setProtocolNumber(dataRow.get(CBMouldConservationManager.PROTOCOL_NUMBER));
		entity.setPerformedBy(dataRow.get(CBMouldConservationManager.PERFORMED_BY));
		// The completed flag and date arrive as text and go through the base-class converters. The
		// write side hands the boolean and the date object to fillDataRow.
		entity.setCompleted(getBooleanFromString(dataRow.get(CBMouldConservationManager.COMPLETED)));
		entity.setCompletedAt(getDateFromString(dataRow.get(CBMouldConservationManager.COMPLETED_AT)));
		entity.setExplanation(dataRow.get(CBMouldConservationManager.EXPLANATION));
		
		// Approaches are read after the scalar fields and appended to the entity's approach list
		// with addAll, not swapped in.
		this.mapFromDataSetToEntityMouldApproach(entity, dataSet);
		
		DataTableOld findingDataTable = dataSet.getOrCreateDataTable("finding_mould_conservation");
		for (DataRow findingDataRow : findingDataTable) {
			String id = findingDataRow.get(CBCrossLinkedFindingMouldConservationManager.MOULD_CONSERVATION_ID);
			// Integer.valueOf throws NumberFormatException when the column is null or not numeric,
			// which aborts the whole read.
			entity.getFindings().add(new CBFinding(Integer.valueOf(id)));
		}
		
		return entity;
	}
	
	private void mapFromDataSetToEntityMouldApproach(CBMouldConservation entity, EntryDataSet dataSet) {
		DataTableOld dataTable = dataSet.getOrCreateDataTable("mould_approach");
		// The nested mapper turns the rows of the approach table into approach entities and also
		// receives the whole data set.
		ArrayList<CBMouldApproach> mouldApproachEntities = mouldApproachService.getMapper().mapFromDataSetToEntity(dataSet, dataTable);
		entity.getMouldApproaches().addAll(mouldApproachEntities);
	}

	@Override
	public void mapFromEntityToDataSetWithValues(CBMouldConservation entity, EntryDataSet dataSet) {
		// Passing false means the scalar columns are written but no approach rows are added.
		this.mapFromEntityToDataSet(entity, dataSet, false);
	}

	@Override
	public void mapFromEntityToDataSetWithIds(CBMouldConservation entity, EntryDataSet dataSet) {
		this.mapFromEntityToDataSet(entity, dataSet, true);
	}

	@Override
	public void mapFromEntityToExportRowWithValues(CBMouldConservation entity, ExportRow exportRow) {
		this.addValueToExportRow(exportRow, CBMouldConservationManager.PROTOCOL_NUMBER, entity.getProtocolNumber());
		this.addValueToExportRow(exportRow, CBMouldConservationManager.PERFORMED_BY, entity.getPerformedBy());
		// The export shows completed as a yes/no word, while the data set stores the raw boolean.
		this.addValueToExportRow(exportRow, CBMouldConservationManager.COMPLETED,
				getYesOrNoFromBoolean(entity.isCompleted()));
		this.addValueToExportRow(exportRow, CBMouldConservationManager.COMPLETED_AT, entity.getCompletedAt());
		this.addValueToExportRow(exportRow, CBMouldConservationManager.EXPLANATION, entity.getExplanation());
		// One value is added per finding under the same FINDING_ID column, so three findings give
		// three entries. A null or empty list adds none.
		if (entity.getFindings() != null && entity.getFindings().size() > 0) {
			for (CBFinding finding : entity.getFindings()) {
				this.addValueToExportRow(exportRow, CBCrossLinkedFindingMouldConservationManager.FINDING_ID,
						finding.getId());
			}
		}
	}
	
	private void mapStandardValuesFromEntityToDataSet(CBMouldConservation entity, EntryDataSet dataSet) {
		DataRow dataRow = dataSet.getDataRowForTable("mould_conservation");
		
		fillDataRow(dataRow, CBMouldConservationManager.PROTOCOL_NUMBER, entity.getProtocolNumber());
		fillDataRow(dataRow, CBMouldConservationManager.PERFORMED_BY, entity.getPerformedBy());
		fillDataRow(dataRow, CBMouldConservationManager.COMPLETED, entity.isCompleted());
		fillDataRow(dataRow, CBMouldConservationManager.COMPLETED_AT, entity.getCompletedAt());
		fillDataRow(dataRow, CBMouldConservationManager.EXPLANATION, entity.getExplanation());
	}
	
	private void mapFromEntityToDataSet(CBMouldConservation entity, EntryDataSet dataSet, boolean id) {
		this.mapStandardValuesFromEntityToDataSet(entity, dataSet);
		
		dataSet.getDataRowForTable("mould_conservation");
		
		if (entity.getMouldApproaches() != null && entity.getMouldApproaches().size() > 0) {
			DataTableOld dataTable = dataSet.getOrCreateDataTable("mould_approach");
			for (CBMouldApproach mouldApproach : entity.getMouldApproaches()) {
				// mould approaches are only written when mapping with ids
				if (id) {
					// Each approach is mapped into its own new data set, and only that set's
					// "mould_approach" row is moved into this data set's table.
					EntryDataSet entryDataSet = mouldApproachService.getMapper().mapFromEntityToDataSet(mouldApproach);
					DataRow mouldApproachDataRow = entryDataSet.getDataRowForTable("mould_approach");
			
					dataTable.add(mouldApproachDataRow);
				}
			}
		}
	}
}
