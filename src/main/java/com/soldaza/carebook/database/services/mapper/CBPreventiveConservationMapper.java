/*
 * Converts a preventive conservation record between an xbook entry data set, a
 * CBPreventiveConservation entity and an export row. Reading pulls about two dozen columns from
 * the "preventive_conservation" row, converting text to integers, dates and booleans. It wraps the
 * protective class and type in code table objects only when their values are valid. It then builds
 * storage place and finding references from their own tables. Writing goes the other way in two
 * steps: plain columns first, then the code table columns and storage places, whose form depends
 * on the id flag. The export carries only a small subset of the columns.
 */
package com.soldaza.carebook.database.services.mapper;

import com.soldaza.carebook.CBFinding;
import com.soldaza.carebook.CBPreventiveConservation;
import com.soldaza.carebook.code_tables.CBProtectiveClass;
import com.soldaza.carebook.code_tables.CBProtectiveType;
import com.soldaza.carebook.code_tables.CBStoragePlace;
import com.soldaza.carebook.database.managers.CBPreventiveConservationManager;
import com.soldaza.carebook.database.managers.cross_link.CBCrossLinkedFindingPreventiveConservationManager;
import com.soldaza.carebook.database.managers.multi_combo.CBStoragePlaceManager;

import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataTableOld;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.ExportRow;

public class CBPreventiveConservationMapper extends CBMapper<CBPreventiveConservation> {

	@Override
	public CBPreventiveConservation mapFromDataSetToEntity(EntryDataSet dataSet) {
		// Every scalar value below is read from this single row. Storage places and findings come
		// from separate tables of the same data set.
		DataRow preventiveDataRow = dataSet.getDataRowForTable("preventive_conservation");
		CBPreventiveConservation preventiveConservation = new CBPreventiveConservation();

		setStandardValues(preventiveConservation, dataSet);

		// Reminder, strength, the three climate thresholds, box number and reminder cycle are
		// parsed by the base class integer converter.
		preventiveConservation.setReminder(getIntegerFromString(preventiveDataRow.get(CBPreventiveConservationManager.REMINDER)));
		preventiveConservation.setPerformedBy(preventiveDataRow.get(CBPreventiveConservationManager.PERFORMED_BY));
		preventiveConservation.setComments(preventiveDataRow.get(CBPreventiveConservationManager.COMMENTS));
		preventiveConservation.setClimateRegulatingAgents(
				preventiveDataRow.get(CBPreventiveConservationManager.CLIMATE_REGULATING_AGENTS));
		preventiveConservation
				.setOxygenReducingAgents(preventiveDataRow.get(CBPreventiveConservationManager.OXYGEN_REDUCING_AGENTS));
		preventiveConservation.setPaddingMaterial(preventiveDataRow.get(CBPreventiveConservationManager.PADDING_MATERIAL));
		preventiveConservation.setOther(preventiveDataRow.get(CBPreventiveConservationManager.OTHER));
		preventiveConservation.setExplanation(preventiveDataRow.get(CBPreventiveConservationManager.EXPLANATION));
		preventiveConservation.setStrength(getIntegerFromString(preventiveDataRow.get(CBPreventiveConservationManager.STRENGTH)));
		preventiveConservation
				.setAirConditioningAt(getIntegerFromString(preventiveDataRow.get(CBPreventiveConservationManager.AIR_CONDITIONING_AT)));
		preventiveConservation.setCoolingAt(getIntegerFromString(preventiveDataRow.get(CBPreventiveConservationManager.COOLING_AT)));
		preventiveConservation.setFreezingAt(getIntegerFromString(preventiveDataRow.get(CBPreventiveConservationManager.FREEZING_AT)));
		// The percent column stays a string, unlike the numeric fields around it that go through
		// getIntegerFromString.
		preventiveConservation.setPercentKond(preventiveDataRow.get(CBPreventiveConservationManager.PERCENT_KOND));
		preventiveConservation.setBoxNumber(getIntegerFromString(preventiveDataRow.get(CBPreventiveConservationManager.BOX_NUMBER)));
		preventiveConservation.setReminderCycle(getIntegerFromString(preventiveDataRow.get(CBPreventiveConservationManager.REMINDER_CYCLE)));
		// The packaging, monitoring and storage dates are parsed from text by the base class date
		// converter.
		preventiveConservation.setProtectivePackagingDate(
				getDateFromString(preventiveDataRow.get(CBPreventiveConservationManager.PROTECTIVE_PACKAGING_DATE)));
		preventiveConservation.setMonitoring(getDateFromString(preventiveDataRow.get(CBPreventiveConservationManager.MONITORING)));
		preventiveConservation.setStorageDate(getDateFromString(preventiveDataRow.get(CBPreventiveConservationManager.STORAGE_DATE)));
		// The five flags (en box, foil bag, below eight percent, vacuum atmosphere, without air
		// conditioning) are converted from text by getBooleanFromString.
		preventiveConservation.setEnBox(getBooleanFromString(preventiveDataRow.get(CBPreventiveConservationManager.EN_BOX)));
		preventiveConservation.setFoilBag(getBooleanFromString(preventiveDataRow.get(CBPreventiveConservationManager.FOIL_BAG)));
		preventiveConservation
				.setBelowEightPercent(getBooleanFromString(preventiveDataRow.get(CBPreventiveConservationManager.BELOW_EIGHT_PERCENT)));
		preventiveConservation
				.setVacuumAtmosphere(getBooleanFromString(preventiveDataRow.get(CBPreventiveConservationManager.VACUUM_ATMOSPHERE)));
		preventiveConservation.setWithoutAirConditioning(
				getBooleanFromString(preventiveDataRow.get(CBPreventiveConservationManager.WITHOUT_AIR_CONDITIONING)));

		// Only a value accepted by isValueValid is wrapped in CBProtectiveClass. Otherwise the
		// setter is not called and the entity keeps its initial value.
		if (isValueValid(preventiveDataRow.get(CBPreventiveConservationManager.PROTECTIVE_CLASS))) {
			preventiveConservation.setProtectiveClass(
					new CBProtectiveClass(preventiveDataRow.get(CBPreventiveConservationManager.PROTECTIVE_CLASS)));
		}
		if (isValueValid(preventiveDataRow.get(CBPreventiveConservationManager.PROTECTIVE_TYPE))) {
			preventiveConservation.setProtectiveType(
					new CBProtectiveType(preventiveDataRow.get(CBPreventiveConservationManager.PROTECTIVE_TYPE)));
		}

		// Each row of the storage place table becomes one CBStoragePlace, built from the
		// STORAGE_PLACE column parsed as an integer.
		DataTableOld storagePlaceTable = dataSet.getOrCreateDataTable("preventive_conservation_storage_places");
		for (DataRow storagePlace : storagePlaceTable) {
			String storagePlaceId = storagePlace.get(CBStoragePlaceManager.STORAGE_PLACE);
			// Reading expects the numeric id form written when the id flag is true. A null or
			// non-numeric value makes Integer.valueOf throw NumberFormatException.
			preventiveConservation.getStoragePlaces().add(new CBStoragePlace(Integer.valueOf(storagePlaceId)));
		}

		DataTableOld findingDataTable = dataSet.getOrCreateDataTable("finding_preventive_conservation");
		// Each row of the finding link table adds one CBFinding to the entity's list, so two rows
		// yield two findings.
		for (DataRow findingDataRow : findingDataTable) {
			String id = findingDataRow.get(CBCrossLinkedFindingPreventiveConservationManager.PREVENTIVE_CONSERVATION_ID);
			preventiveConservation.getFindings().add(new CBFinding(Integer.valueOf(id)));
		}

		return preventiveConservation;
	}

	@Override
	public void mapFromEntityToDataSetWithValues(CBPreventiveConservation entity, EntryDataSet dataSet) {
		// The value variant passes false, so the protective class, protective type and storage
		// places are written in their value form instead of their ids.
		this.mapFromEntityToDataSet(entity, dataSet, false);
	}

	@Override
	public void mapFromEntityToDataSetWithIds(CBPreventiveConservation entity, EntryDataSet dataSet) {
		// The id variant passes true, so the protective class, protective type and storage places
		// are written as ids.
		this.mapFromEntityToDataSet(entity, dataSet, true);
	}

	private void mapStandardValuesFromEntityToDataSet(CBPreventiveConservation entity, EntryDataSet dataSet) {
		// Holds only the columns whose form does not depend on the id flag. The two code table
		// columns are written afterwards by mapFromEntityToDataSet.
		DataRow preventiveDataRow = dataSet.getDataRowForTable("preventive_conservation");

		// Integer, date and boolean fields are handed to fillDataRow as they are, and the overload
		// chosen by the argument type does any conversion.
		this.fillDataRow(preventiveDataRow, CBPreventiveConservationManager.REMINDER, entity.getReminder());
		this.fillDataRow(preventiveDataRow, CBPreventiveConservationManager.PERFORMED_BY, entity.getPerformedBy());
		this.fillDataRow(preventiveDataRow, CBPreventiveConservationManager.COMMENTS, entity.getComments());
		this.fillDataRow(preventiveDataRow, CBPreventiveConservationManager.CLIMATE_REGULATING_AGENTS,
				entity.getClimateRegulatingAgents());
		this.fillDataRow(preventiveDataRow, CBPreventiveConservationManager.OXYGEN_REDUCING_AGENTS,
				entity.getOxygenReducingAgents());
		this.fillDataRow(preventiveDataRow, CBPreventiveConservationManager.PADDING_MATERIAL, entity.getPaddingMaterial());
		this.fillDataRow(preventiveDataRow, CBPreventiveConservationManager.OTHER, entity.getOther());
		this.fillDataRow(preventiveDataRow, CBPreventiveConservationManager.EXPLANATION, entity.getExplanation());
		this.fillDataRow(preventiveDataRow, CBPreventiveConservationManager.STRENGTH, entity.getStrength());
		this.fillDataRow(preventiveDataRow, CBPreventiveConservationManager.AIR_CONDITIONING_AT, entity.getAirConditioningAt());
		this.fillDataRow(preventiveDataRow, CBPreventiveConservationManager.COOLING_AT, entity.getCoolingAt());
		this.fillDataRow(preventiveDataRow, CBPreventiveConservationManager.FREEZING_AT, entity.getFreezingAt());
		this.fillDataRow(preventiveDataRow, CBPreventiveConservationManager.PERCENT_KOND, entity.getPercentKond());
		this.fillDataRow(preventiveDataRow, CBPreventiveConservationManager.BOX_NUMBER, entity.getBoxNumber());
		this.fillDataRow(preventiveDataRow, CBPreventiveConservationManager.REMINDER_CYCLE, entity.getReminderCycle());
		this.fillDataRow(preventiveDataRow, CBPreventiveConservationManager.PROTECTIVE_PACKAGING_DATE,
				entity.getProtectivePackagingDate());
		this.fillDataRow(preventiveDataRow, CBPreventiveConservationManager.MONITORING, entity.getMonitoring());
		this.fillDataRow(preventiveDataRow, CBPreventiveConservationManager.STORAGE_DATE, entity.getStorageDate());
		// The boolean flags mirror the five getBooleanFromString reads on the way in.
		this.fillDataRow(preventiveDataRow, CBPreventiveConservationManager.EN_BOX, entity.isEnBox());
		this.fillDataRow(preventiveDataRow, CBPreventiveConservationManager.FOIL_BAG, entity.isFoilBag());
		this.fillDataRow(preventiveDataRow, CBPreventiveConservationManager.BELOW_EIGHT_PERCENT, entity.isBelowEightPercent());
		this.fillDataRow(preventiveDataRow, CBPreventiveConservationManager.VACUUM_ATMOSPHERE, entity.isVacuumAtmosphere());
		this.fillDataRow(preventiveDataRow, CBPreventiveConservationManager.WITHOUT_AIR_CONDITIONING,
				entity.isWithoutAirConditioning());
	}

	private void mapFromEntityToDataSet(CBPreventiveConservation entity, EntryDataSet dataSet, boolean id) {
		// The plain columns are filled first, and the same table's row is then fetched again to
		// add the two code table columns.
		this.mapStandardValuesFromEntityToDataSet(entity, dataSet);

		DataRow preventiveDataRow = dataSet.getDataRowForTable("preventive_conservation");

		// This overload also receives the id flag, so the helper can store either the code table
		// id or its value.
		this.fillDataRow(preventiveDataRow, CBPreventiveConservationManager.PROTECTIVE_CLASS, entity.getProtectiveClass(),
				id);
		this.fillDataRow(preventiveDataRow, CBPreventiveConservationManager.PROTECTIVE_TYPE, entity.getProtectiveType(),
				id);

		// Null and empty lists are both skipped, so no storage place table is requested when there
		// is nothing to write.
		if (entity.getStoragePlaces() != null && !entity.getStoragePlaces().isEmpty()) {
			DataTableOld storagePlaceTable = dataSet.getOrCreateDataTable("preventive_conservation_storage_places");
			for (CBStoragePlace storagePlace : entity.getStoragePlaces()) {
				// A new row is created for every storage place, so each one lands as a separate
				// row of the table.
				DataRow storagePlaceDataRow = new DataRow("preventive_conservation_storage_places");
				storagePlaceDataRow.put(CBStoragePlaceManager.STORAGE_PLACE,
						id ? storagePlace.getId() + "" : storagePlace.getValue());
				storagePlaceTable.add(storagePlaceDataRow);
			}
		}
	}

	@Override
	public void mapFromEntityToExportRowWithValues(CBPreventiveConservation entity, ExportRow exportRow) {
		// Only six columns are exported: reminder, performed by, monitoring, reminder cycle,
		// packaging date and box number. Storage places, findings and the protective codes are
		// left out.
		this.addValueToExportRow(exportRow, CBPreventiveConservationManager.REMINDER, entity.getReminder());
		this.addValueToExportRow(exportRow, CBPreventiveConservationManager.PERFORMED_BY, entity.getPerformedBy());
		this.addValueToExportRow(exportRow, CBPreventiveConservationManager.MONITORING, entity.getMonitoring());
		this.addValueToExportRow(exportRow, CBPreventiveConservationManager.REMINDER_CYCLE, entity.getReminderCycle());
		this.addValueToExportRow(exportRow, CBPreventiveConservationManager.PROTECTIVE_PACKAGING_DATE,
				entity.getProtectivePackagingDate());
		this.addValueToExportRow(exportRow, CBPreventiveConservationManager.BOX_NUMBER, entity.getBoxNumber());
	}
}
