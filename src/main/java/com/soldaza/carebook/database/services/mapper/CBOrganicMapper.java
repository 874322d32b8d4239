/*
 * Converts an organic fabric record between an xbook entry data set, a CBOrganic entity and an
 * export row. Reading copies six text columns from the "organic" row and lets the thread system
 * mapper turn the "thread_system" table into entities. It then builds finding and image
 * documentation references from their link tables. Writing puts the six columns back unchanged
 * and, only when ids are requested, appends one row per thread system taken from the nested
 * mapper. A single thread system service, fixed at construction, serves both directions.
 */
package com.soldaza.carebook.database.services.mapper;

import com.soldaza.carebook.CBFinding;
import com.soldaza.carebook.CBImageDocumentation;
import com.soldaza.carebook.CBOrganic;
import com.soldaza.carebook.CBThreadSystem;
import com.soldaza.carebook.database.managers.CBOrganicManager;
import com.soldaza.carebook.database.managers.cross_link.CBCrossLinkedFindingOrganicManager;
import com.soldaza.carebook.database.managers.cross_link.CBCrossLinkedOrganicImageDocumentationManager;
import com.soldaza.carebook.database.services.CBThreadSystemService;

import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataTableOld;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.ExportRow;

import java.util.ArrayList;

/**
 * Handles entities/data sets of {@link CBOrganic} elements.
 */
public class CBOrganicMapper extends CBMapper<CBOrganic> {

	/**
	 * Final and assigned once in the constructor, so every call of this mapper shares the same
	 * nested thread system mapper.
	 */
	private final CBThreadSystemService threadSystemService;
	
	public CBOrganicMapper() {
		this.threadSystemService = new CBThreadSystemService();
	}
	
	@Override
	public CBOrganic mapFromDataSetToEntity(EntryDataSet dataSet) {
		DataRow dataRow = dataSet.getDataRowForTable("organic");
		CBOrganic organic = new CBOrganic();

		setStandardValues(organic, dataSet);

		// All six fabric columns are copied as the raw strings returned by the row, with no
		// conversion.
		organic.setLayerNameFabric(dataRow.get(CBOrganicManager.LAYER_NAME_FABRIC));
		organic.setLocalisationFabric(dataRow.get(CBOrganicManager.LOCALISATION_FABRIC));
		organic.setDetailDescriptionFabric(dataRow.get(CBOrganicManager.DETAIL_DESCRIPTION_FABRIC));
		organic.setOtherSurface(dataRow.get(CBOrganicManager.OTHER_SURFACE));
		organic.setFunction(dataRow.get(CBOrganicManager.FUNCTION));
		organic.setFabricBinding(dataRow.get(CBOrganicManager.FABRIC_BINDING));

		// Thread systems are appended to the entity's threadSystemOne list, so entries already in
		// that list stay.
		this.mapFromDataSetToEntityThreadSystem(organic, dataSet);
		
		DataTableOld findingDataTable = dataSet.getOrCreateDataTable("finding_organic");
		for (DataRow findingDataRow : findingDataTable) {
			String findingId = findingDataRow.get(CBCrossLinkedFindingOrganicManager.ORGANIC_ID);
			// A null or non-numeric value makes Integer.valueOf throw NumberFormatException and
			// stops the mapping.
			organic.getFindings().add(new CBFinding(Integer.valueOf(findingId)));
		}

		DataTableOld imageDocDataTable = dataSet.getOrCreateDataTable("organic_image_documentation");
		// Each row of the "organic_image_documentation" table yields one CBImageDocumentation
		// built from a parsed integer, so five rows give five references.
		for (DataRow imageDocDataRow : imageDocDataTable) {
			String imageDocId = imageDocDataRow.get(CBCrossLinkedOrganicImageDocumentationManager.ORGANIC_ID);
			organic.getImageDocumentations().add(new CBImageDocumentation(Integer.valueOf(imageDocId)));
		}

		return organic;
	}

	private void mapFromDataSetToEntityThreadSystem(CBOrganic organic, EntryDataSet dataSet) {
		DataTableOld threadSystemOneTable = dataSet.getOrCreateDataTable("thread_system");
		ArrayList<CBThreadSystem> threadSystemOneEntities = threadSystemService.getMapper().mapFromDataSetToEntity(dataSet, threadSystemOneTable);
		organic.getThreadSystemOne().addAll(threadSystemOneEntities);
	}

	@Override
	public void mapFromEntityToDataSetWithValues(CBOrganic entity, EntryDataSet dataSet) {
		this.mapFromEntityToDataSet(entity, dataSet, false);
	}

	@Override
	public void mapFromEntityToDataSetWithIds(CBOrganic entity, EntryDataSet dataSet) {
		this.mapFromEntityToDataSet(entity, dataSet, true);
	}

	@Override
	public void mapFromEntityToExportRowWithValues(CBOrganic entity, ExportRow exportRow) {
		// The export covers four of the six fabric columns. Thread systems, findings and image
		// documentation links are not exported.
		this.addValueToExportRow(exportRow, CBOrganicManager.LAYER_NAME_FABRIC, entity.getLayerNameFabric());
		this.addValueToExportRow(exportRow, CBOrganicManager.LOCALISATION_FABRIC, entity.getLocalisationFabric());
		this.addValueToExportRow(exportRow, CBOrganicManager.FUNCTION, entity.getFunction());
		this.addValueToExportRow(exportRow, CBOrganicManager.FABRIC_BINDING, entity.getFabricBinding());
	}

	private void mapStandardValuesFromEntityToDataSet(CBOrganic entity, EntryDataSet dataSet) {
		DataRow dataRow = dataSet.getDataRowForTable("organic");

		// The values are put directly into the row rather than through fillDataRow, so whatever
		// the getters return is stored unchanged.
		dataRow.put(CBOrganicManager.LAYER_NAME_FABRIC, entity.getLayerNameFabric());
		dataRow.put(CBOrganicManager.LOCALISATION_FABRIC, entity.getLocalisationFabric());
		dataRow.put(CBOrganicManager.DETAIL_DESCRIPTION_FABRIC, entity.getDetailDescriptionFabric());
		dataRow.put(CBOrganicManager.OTHER_SURFACE, entity.getOtherSurface());
		dataRow.put(CBOrganicManager.FUNCTION, entity.getFunction());
		dataRow.put(CBOrganicManager.FABRIC_BINDING, entity.getFabricBinding());
	}

	private void mapFromEntityToDataSet(CBOrganic entity, EntryDataSet dataSet, boolean id) {
		this.mapStandardValuesFromEntityToDataSet(entity, dataSet);

		// Null and empty lists are both skipped, so no "thread_system" table is requested for an
		// organic record without thread systems.
		if (entity.getThreadSystemOne() != null && entity.getThreadSystemOne().size() > 0) {
			DataTableOld threadSystemOneTable = dataSet.getOrCreateDataTable("thread_system");
			for (CBThreadSystem threadSystemOne : entity.getThreadSystemOne()) {
				// thread systems are only written when mapping with ids
				if(id) {
					// The nested mapper builds a separate data set per thread system, and only its
					// "thread_system" row is copied into this data set's table.
					EntryDataSet entryDataSet = threadSystemService.getMapper().mapFromEntityToDataSet(threadSystemOne);
					DataRow threadSystemOneDataRow = entryDataSet.getDataRowForTable("thread_system");
					
					threadSystemOneTable.add(threadSystemOneDataRow);
				}
			}
		}
	}
}
