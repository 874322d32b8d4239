/*
 * Converts a thread-system entity in three ways: from the "thread_system" row of an entry data
 * set, back into that row, and into an export row. The two public data-set writers share
 * mapFromEntityToDataSet, which writes the plain columns through
 * mapStandardValuesFromEntityToDataSet and then adds the three code-table columns. A boolean picks
 * whether those columns hold code-table ids or display values. Reading reverses this, rebuilding
 * chain, thread rotation and fibre analysis objects from their stored text.
 */
package com.soldaza.carebook.database.services.mapper;

import com.soldaza.carebook.CBThreadSystem;
import com.soldaza.carebook.code_tables.CBChain;
import com.soldaza.carebook.code_tables.CBFibreAnalysis;
import com.soldaza.carebook.code_tables.CBThreadRotation;
import com.soldaza.carebook.database.managers.tables.CBThreadSystemTableManager;

import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.ExportRow;

public class CBThreadSystemMapper extends CBMapper<CBThreadSystem> {

	/**
	 * Writes each code-table field as its getValue() text, so the row carries labels rather than
	 * ids.
	 */
	@Override
	public void mapFromEntityToDataSetWithValues(CBThreadSystem entity, EntryDataSet dataSet) {
		mapFromEntityToDataSet(entity, dataSet, false);
	}

	/**
	 * Writes each code-table field as its id turned into a string: a chain whose getId() is 3 puts
	 * "3" into the FUNCTION column.
	 */
	@Override
	public void mapFromEntityToDataSetWithIds(CBThreadSystem entity, EntryDataSet dataSet) {
		mapFromEntityToDataSet(entity, dataSet, true);
	}

	/**
	 * Builds a new entity on each call and applies the data set's standard values first; the id,
	 * version and column values from the thread_system row are then set on it.
	 */
	@Override
	public CBThreadSystem mapFromDataSetToEntity(EntryDataSet dataSet) {
		DataRow threadSystemDataRow = dataSet.getDataRowForTable("thread_system");
		CBThreadSystem threadSystemOne = new CBThreadSystem();
		setStandardValues(threadSystemOne, dataSet);

		threadSystemOne.setId(getIntegerFromString(threadSystemDataRow.get(CBThreadSystemTableManager.ID)));
		// DATABASE_ID becomes the version only when it is present and non-empty, so
		// getIntegerFromString is never given an empty string here and a missing value leaves the
		// version as the new entity has it.
		if (null != threadSystemDataRow.get(CBThreadSystemTableManager.DATABASE_ID) && !threadSystemDataRow.get(CBThreadSystemTableManager.DATABASE_ID).isEmpty()) {
			threadSystemOne.setVersion(getIntegerFromString(threadSystemDataRow.get(CBThreadSystemTableManager.DATABASE_ID)));
		}
		// These eight text columns are copied unchanged, nulls included.
		threadSystemOne.setRotationComments(threadSystemDataRow.get(CBThreadSystemTableManager.ROTATION_COMMENTS));
		threadSystemOne.setThreadSize(threadSystemDataRow.get(CBThreadSystemTableManager.THREAD_SIZE));
		threadSystemOne.setThreadDensity(threadSystemDataRow.get(CBThreadSystemTableManager.THREAD_DENSITY));
		threadSystemOne.setColor(threadSystemDataRow.get(CBThreadSystemTableManager.COLOR));
		threadSystemOne.setLahnWidth(threadSystemDataRow.get(CBThreadSystemTableManager.LAHN_WIDTH));
		threadSystemOne.setLahnStrength(threadSystemDataRow.get(CBThreadSystemTableManager.LAHN_STRENGTH));
		threadSystemOne.setFibreMaterial(threadSystemDataRow.get(CBThreadSystemTableManager.FIBRE_MATERIAL));
		threadSystemOne.setAnalysisComments(threadSystemDataRow.get(CBThreadSystemTableManager.ANALYSIS_COMMENTS));

		// The chain is read from the FUNCTION column; each code-table object is built only when
		// isValueValid accepts the stored text, otherwise its field stays unset on the new entity.
		if (isValueValid(threadSystemDataRow.get(CBThreadSystemTableManager.FUNCTION))) {
			threadSystemOne.setChain(new CBChain(threadSystemDataRow.get(CBThreadSystemTableManager.FUNCTION)));
		}
		if (isValueValid(threadSystemDataRow.get(CBThreadSystemTableManager.THREAD_ROTATION))) {
			threadSystemOne.setThreadRotation(new CBThreadRotation(threadSystemDataRow.get(CBThreadSystemTableManager.THREAD_ROTATION)));
		}
		if (isValueValid(threadSystemDataRow.get(CBThreadSystemTableManager.FIBRE_ANALYSIS))) {
			threadSystemOne.setFibreAnalysis(new CBFibreAnalysis(threadSystemDataRow.get(CBThreadSystemTableManager.FIBRE_ANALYSIS)));
		}

		return threadSystemOne;
	}

	/**
	 * Exports display values only, never code-table ids; id and version are not exported, and a
	 * null code-table field adds nothing for its column.
	 */
	@Override
	public void mapFromEntityToExportRowWithValues(CBThreadSystem entity, ExportRow exportRow) {
		addValueToExportRow(exportRow, CBThreadSystemTableManager.ROTATION_COMMENTS, entity.getRotationComments());
		addValueToExportRow(exportRow, CBThreadSystemTableManager.THREAD_SIZE, entity.getThreadSize());
		addValueToExportRow(exportRow, CBThreadSystemTableManager.THREAD_DENSITY, entity.getThreadDensity());
		addValueToExportRow(exportRow, CBThreadSystemTableManager.COLOR, entity.getColor());
		addValueToExportRow(exportRow, CBThreadSystemTableManager.LAHN_WIDTH, entity.getLahnWidth());
		addValueToExportRow(exportRow, CBThreadSystemTableManager.LAHN_STRENGTH, entity.getLahnStrength());
		addValueToExportRow(exportRow, CBThreadSystemTableManager.FIBRE_MATERIAL, entity.getFibreMaterial());
		addValueToExportRow(exportRow, CBThreadSystemTableManager.ANALYSIS_COMMENTS, entity.getAnalysisComments());
		if (null != entity.getThreadRotation()) {
			addValueToExportRow(exportRow, CBThreadSystemTableManager.THREAD_ROTATION, entity.getThreadRotation().getValue());
		}
		if (null != entity.getFibreAnalysis()) {
			addValueToExportRow(exportRow, CBThreadSystemTableManager.FIBRE_ANALYSIS, entity.getFibreAnalysis().getValue());
		}
		if (null != entity.getChain()) {
			addValueToExportRow(exportRow, CBThreadSystemTableManager.FUNCTION, entity.getChain().getValue());
		}
	}

	/**
	 * Writes id, version and the eight text columns. getId() must be non-null because intValue()
	 * unboxes it; the version is written as returned.
	 */
	protected void mapStandardValuesFromEntityToDataSet(CBThreadSystem entity, EntryDataSet dataSet) {
		DataRow threadSystemDataRow = dataSet.getDataRowForTable("thread_system");
		threadSystemDataRow.put(CBThreadSystemTableManager.ID, entity.getId().intValue());
		threadSystemDataRow.put(CBThreadSystemTableManager.DATABASE_ID, entity.getVersion());
		threadSystemDataRow.put(CBThreadSystemTableManager.ROTATION_COMMENTS, entity.getRotationComments());
		threadSystemDataRow.put(CBThreadSystemTableManager.THREAD_SIZE, entity.getThreadSize());
		threadSystemDataRow.put(CBThreadSystemTableManager.THREAD_DENSITY, entity.getThreadDensity());
		threadSystemDataRow.put(CBThreadSystemTableManager.COLOR, entity.getColor());
		threadSystemDataRow.put(CBThreadSystemTableManager.LAHN_WIDTH, entity.getLahnWidth());
		threadSystemDataRow.put(CBThreadSystemTableManager.LAHN_STRENGTH, entity.getLahnStrength());
		threadSystemDataRow.put(CBThreadSystemTableManager.FIBRE_MATERIAL, entity.getFibreMaterial());
		threadSystemDataRow.put(CBThreadSystemTableManager.ANALYSIS_COMMENTS, entity.getAnalysisComments());
	}

	/**
	 * For each code-table field the id flag chooses between getId() joined with "" and getValue();
	 * a null field leaves its column unwritten. The plain columns are written first, then the same
	 * row is looked up again for the code-table columns.
	 */
	protected void mapFromEntityToDataSet(CBThreadSystem entity, EntryDataSet dataSet, boolean id) {
		mapStandardValuesFromEntityToDataSet(entity, dataSet);

		DataRow threadSystemDataRow = dataSet.getDataRowForTable("thread_system");
		if (null != entity.getChain()) {
			threadSystemDataRow.put(CBThreadSystemTableManager.FUNCTION, id ? entity.getChain().getId() + "" : entity.getChain().getValue());
		}
		if (null != entity.getThreadRotation()) {
			threadSystemDataRow.put(CBThreadSystemTableManager.THREAD_ROTATION, id ? entity.getThreadRotation().getId() + "" : entity.getThreadRotation().getValue());
		}
		if (null != entity.getFibreAnalysis()) {
			threadSystemDataRow.put(CBThreadSystemTableManager.FIBRE_ANALYSIS, id ? entity.getFibreAnalysis().getId() + "" : entity.getFibreAnalysis().getValue());
		}
	}

}
