/*
 * Converts impregnation conservation records between EntryDataSet form and
 * CBImpregnationConservation entities, and flattens them into export rows. Reading fills scalar
 * fields from the "impregnation_conservation" row and hands the "watering" and
 * "drying_impregnation" tables to the mappers of two service objects held in fields. It also
 * collects impregnation materials and finding links from their own tables. Writing fills the main
 * row and the material table and, in ids mode, one nested row per watering and drying
 * impregnation, each produced by the nested mapper. Export writes the scalar fields, with the
 * completion flag as yes/no, then the material list.
 */
package com.soldaza.carebook.database.services.mapper;

import com.soldaza.carebook.CBDryingImpregnation;
import com.soldaza.carebook.CBFinding;
import com.soldaza.carebook.CBImpregnationConservation;
import com.soldaza.carebook.CBWatering;
import com.soldaza.carebook.database.managers.CBImpregnationConservationManager;
import com.soldaza.carebook.database.managers.cross_link.CBCrossLinkedFindingImpregnationConservationManager;
import com.soldaza.carebook.database.managers.multi_combo.CBImpregnationMaterialManager;
import com.soldaza.carebook.database.services.CBDryingImpregnationService;
import com.soldaza.carebook.database.services.CBWateringService;

import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataTableOld;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.ExportRow;

import java.util.ArrayList;

public class CBImpregnationConservationMapper extends CBMapper<CBImpregnationConservation>
{
	/**
	 * Each mapper instance creates its own pair of services; only their getMapper() results are
	 * used, for reading and writing nested rows.
	 */
	private final CBWateringService wateringService = new CBWateringService();
	private final CBDryingImpregnationService dryingImpregnationService = new CBDryingImpregnationService();

	@Override
	public CBImpregnationConservation mapFromDataSetToEntity(EntryDataSet dataSet)
	{
		DataRow dataRow = dataSet.getDataRowForTable("impregnation_conservation");
		CBImpregnationConservation entity = new CBImpregnationConservation();
		setStandardValues(entity, dataSet);
		entity.setProtocolNumber(dataRow.get(CBImpregnationConservationManager.PROTOCOL_NUMBER));
		entity.setPerformedBy(dataRow.get(CBImpregnationConservationManager.PERFORMED_BY));
		// Completion is stored as a string and turned into a boolean here. On write it is filled
		// from isCompleted(), and on export it is shown through getYesOrNoFromBoolean.
		entity.setCompleted(getBooleanFromString(dataRow.get(CBImpregnationConservationManager.COMPLETED)));
		entity.setCompletedAt(getDateFromString(dataRow.get(CBImpregnationConservationManager.COMPLETED_AT)));
		entity.setMachiningAfterConservation(dataRow.get(CBImpregnationConservationManager.MACHINING_AFTER_CONSERVATION));
		entity.setMachiningBeforeConservation(dataRow
				.get(CBImpregnationConservationManager.MACHINING_BEFORE_CONSERVATION));

		// Nested records are read after the main row's fields, and each helper appends to the
		// entity's existing list with addAll rather than replacing it.
		mapFromDataSetToEntityWatering(entity, dataSet);
		mapFromDataSetToEntityDryingImpregnations(entity, dataSet);

		// Each material row contributes its raw string, and an empty table leaves the list
		// untouched. This is the read side of mapFromCodeTableEntityListToDataTable below.
		DataTableOld materialTable = dataSet.getOrCreateDataTable("impregnation_conservation_impregnation_material");
		for(DataRow materialRow : materialTable){
			String material = materialRow.get(CBImpregnationMaterialManager.IMPREGNATION_MATERIAL);
			entity.getImpregnationMaterial().add(material);
		}

		DataTableOld findingDataTable = dataSet.getOrCreateDataTable("finding_impregnation_conservation");
		for(DataRow findingDataRow : findingDataTable){
			// Each link row becomes a CBFinding built from the parsed integer, e.g. "7" gives new
			// CBFinding(7); a null or non-numeric value makes Integer.valueOf throw
			// NumberFormatException.
			String id = findingDataRow.get(CBCrossLinkedFindingImpregnationConservationManager.IMPREGNATION_CONSERVATION_ID);
			entity.getFindings().add(new CBFinding(Integer.valueOf(id)));
		}

		return entity;
	}

	private void mapFromDataSetToEntityWatering(CBImpregnationConservation entity, EntryDataSet dataSet)
	{
		DataTableOld dataTable = dataSet.getOrCreateDataTable("watering");
		// The nested mapper receives both the full data set and the watering table, and returns an
		// ArrayList that is appended as a whole.
		ArrayList<CBWatering> waterings = wateringService.getMapper().mapFromDataSetToEntity(dataSet, dataTable);
		entity.getWaterings().addAll(waterings);
	}

	private void mapFromDataSetToEntityDryingImpregnations(CBImpregnationConservation entity, EntryDataSet dataSet)
	{
		DataTableOld dataTable = dataSet.getOrCreateDataTable("drying_impregnation");
		ArrayList<CBDryingImpregnation> dryingImpregnations = dryingImpregnationService.getMapper().mapFromDataSetToEntity(dataSet, dataTable);
		entity.getDryingImpregnations().addAll(dryingImpregnations);

	}

	@Override
	public void mapFromEntityToDataSetWithValues(CBImpregnationConservation entity, EntryDataSet dataSet)
	{
		// Both write entry points share one routine, and the flag decides whether nested waterings
		// and drying impregnations are written.
		mapFromEntityToDataSet(entity, dataSet, false);
	}

	@Override
	public void mapFromEntityToDataSetWithIds(CBImpregnationConservation entity, EntryDataSet dataSet)
	{
		mapFromEntityToDataSet(entity, dataSet, true);
	}

	private void mapStandardValuesFromEntityToDataSet(CBImpregnationConservation entity, EntryDataSet dataSet)
	{
		DataRow dataRow = dataSet.getDataRowForTable("impregnation_conservation");
		// Every scalar column goes through fillDataRow, and none of them depends on the id flag.
		fillDataRow(dataRow, CBImpregnationConservationManager.PROTOCOL_NUMBER, entity.getProtocolNumber());
		fillDataRow(dataRow, CBImpregnationConservationManager.PERFORMED_BY, entity.getPerformedBy());
		fillDataRow(dataRow, CBImpregnationConservationManager.COMPLETED, entity.isCompleted());
		fillDataRow(dataRow, CBImpregnationConservationManager.COMPLETED_AT, entity.getCompletedAt());
		fillDataRow(dataRow, CBImpregnationConservationManager.MACHINING_AFTER_CONSERVATION, entity.getMachiningAfterConservation());
		fillDataRow(dataRow, CBImpregnationConservationManager.MACHINING_BEFORE_CONSERVATION, entity.getMachiningBeforeConservation());
	}

	private void mapFromEntityToDataSet(CBImpregnationConservation entity, EntryDataSet dataSet, boolean id)
	{
		mapStandardValuesFromEntityToDataSet(entity, dataSet);
		dataSet.getDataRowForTable("impregnation_conservation");

		// Materials are written to the same table name and column that mapFromDataSetToEntity
		// reads back in its material loop.
		mapFromCodeTableEntityListToDataTable(dataSet, entity.getImpregnationMaterial(),
				"impregnation_conservation_impregnation_material", CBImpregnationMaterialManager.IMPREGNATION_MATERIAL);

		// Nested waterings and drying impregnations are only written when mapping with ids
		if (entity.getWaterings() != null && entity.getWaterings().size() > 0)
		{
			// The table is requested whenever the list is non-empty, even in values mode, where
			// the loop adds no rows.
			DataTableOld dataTable = dataSet.getOrCreateDataTable("watering");
			for (CBWatering watering : entity.getWaterings())
			{
				if (id)
				{
					// Each watering is mapped into a fresh EntryDataSet of its own, and only its
					// "watering" row is copied into this set's table; any other tables in that
					// nested set are dropped.
					EntryDataSet entryDataSet = wateringService.getMapper().mapFromEntityToDataSet(watering);
					DataRow wateringDataRow = entryDataSet.getDataRowForTable("watering");
					dataTable.add(wateringDataRow);
				}
			}
		}

		if (entity.getDryingImpregnations() != null && entity.getDryingImpregnations().size() > 0)
		{
			DataTableOld dataTable = dataSet.getOrCreateDataTable("drying_impregnation");
			for (CBDryingImpregnation dryingImpregnation : entity.getDryingImpregnations())
			{
				if (id)
				{
					// Drying impregnations are copied the same way: only the "drying_impregnation"
					// row of each nested set is kept.
					EntryDataSet entryDataSet = dryingImpregnationService.getMapper().mapFromEntityToDataSet(dryingImpregnation);
					DataRow dryingImpregnationDataRow = entryDataSet.getDataRowForTable("drying_impregnation");
					dataTable.add(dryingImpregnationDataRow);
				}
			}
		}
	}

	@Override
	public void mapFromEntityToExportRowWithValues(CBImpregnationConservation entity, ExportRow exportRow)
	{
		addValueToExportRow(exportRow, CBImpregnationConservationManager.PROTOCOL_NUMBER, entity.getProtocolNumber());
		addValueToExportRow(exportRow, CBImpregnationConservationManager.PERFORMED_BY, entity.getPerformedBy());
		addValueToExportRow(exportRow, CBImpregnationConservationManager.COMPLETED, getYesOrNoFromBoolean(entity.isCompleted()));
		addValueToExportRow(exportRow, CBImpregnationConservationManager.COMPLETED_AT, entity.getCompletedAt());
		addValueToExportRow(exportRow, CBImpregnationConservationManager.MACHINING_AFTER_CONSERVATION, entity
				.getMachiningAfterConservation());
		addValueToExportRow(exportRow, CBImpregnationConservationManager.MACHINING_BEFORE_CONSERVATION, entity
				.getMachiningBeforeConservation());

		// Additional values for tables with n:m relations
		addCodeTableValueToExportRow(exportRow, CBImpregnationMaterialManager.IMPREGNATION_MATERIAL, entity
				.getImpregnationMaterial());
	}
}
