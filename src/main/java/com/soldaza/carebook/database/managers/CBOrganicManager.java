/*
 * Describes the organic table with six static column definitions, each tied to an organic column
 * name with a type, localized label and priority. Three columns are mandatory, and one points at
 * the fabric_binding table and is hidden in listings. The constructor appends all six to the
 * inherited data column list. A static helper builds a short text for a record from the layer name
 * and fabric binding found in an export result.
 */
package com.soldaza.carebook.database.managers;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ExportResult;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractSynchronisationManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.UserManager;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CBOrganicManager extends CBAbstractBaseEntryManager{

	public static final String TABLE_NAME_ORGANIC = "organic";
	
	/**
	 * Mandatory and capped at 100 characters; its label key LAYER_NAME is reused as the map key in
	 * getOrganicString.
	 */
	public static final ColumnType LAYER_NAME_FABRIC = new ColumnType(TABLE_NAME_ORGANIC + ".LayerNameFabric", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("LAYER_NAME")).
			setMaxInputLength(100).setPriority(10).setMandatory(true);
	
	/**
	 * Mandatory like the layer name, but no input length cap is set.
	 */
	public static final ColumnType LOCALISATION_FABRIC = new ColumnType(TABLE_NAME_ORGANIC + ".LocalisationFabric", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("LOCALISATION")).
			setPriority(20).setMandatory(true);
	
	/**
	 * The third mandatory column, placed at priority 900 with the free-text fields rather than
	 * among the low numbers.
	 */
	public static final ColumnType DETAIL_DESCRIPTION_FABRIC = new ColumnType(TABLE_NAME_ORGANIC + ".DetailDescriptionFabric", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("DETAIL_DESCRIPTION")).
			setPriority(900).setMandatory(true);
	
	/**
	 * Priority 30, although the constructor appends it last to the data column list.
	 */
	public static final ColumnType FUNCTION = new ColumnType(TABLE_NAME_ORGANIC + ".Function", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("FUNCTION")).setPriority(30);
	
	/**
	 * Links to the fabric_binding table through setConnectedTableName and is hidden in listings,
	 * yet it keeps the VALUE type rather than ID.
	 */
	public static final ColumnType FABRIC_BINDING = new ColumnType(TABLE_NAME_ORGANIC +".FabricBinding", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).
			setConnectedTableName("fabric_binding").setDisplayName(Loc.get("FABRIC_BINDING")).setPriority(900).setHiddenInListing(true);
	
	public static final ColumnType OTHER_SURFACE = new ColumnType(TABLE_NAME_ORGANIC +".OtherSurface", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).
			setDisplayName(Loc.get("OTHER_SURFACE")).setPriority(900);

	public CBOrganicManager(int dbNumber, Connection connection, String databaseName, UserManager user, AbstractSynchronisationManager... manager) {
		// Uses the ORGANIC_INPUT key for the title rather than a key matching the table name.
		super(TABLE_NAME_ORGANIC, Loc.get("ORGANIC_INPUT"), dbNumber, connection, databaseName, user, manager);
		
		// Add data columns
		this.dataColumns.add(LAYER_NAME_FABRIC);
		// Appended second although its priority is 900. In this class the list order and the
		// priority values follow different sequences, so neither can be derived from the other.
		this.dataColumns.add(FABRIC_BINDING);
		this.dataColumns.add(LOCALISATION_FABRIC);
		this.dataColumns.add(DETAIL_DESCRIPTION_FABRIC);
		this.dataColumns.add(OTHER_SURFACE);
		this.dataColumns.add(FUNCTION);
		
	}

	@Override
	protected ArrayList<ColumnType> getSortColumns() {
		return null;
	}

	@Override
	public String toString(Key projectKey, Key entryKey, boolean html) throws StatementNotExecutedException {
		return null;
	}

	@Override
	public ArrayList<ColumnType> getConflictDisplayColumns() {
		return null;
	}
	
	/**
	 * The insertion-ordered map puts the layer name before the fabric binding. Map keys are the
	 * localized labels, so if both keys resolve to the same text, the second put replaces the
	 * first and only the fabric binding column is looked up.
	 */
	public static String getOrganicString(ExportResult r) {
		LinkedHashMap<String, ColumnType> searchFor = new LinkedHashMap<String, ColumnType>();
		searchFor.put(Loc.get("LAYER_NAME"), LAYER_NAME_FABRIC);
		searchFor.put(Loc.get("FABRIC_BINDING"), FABRIC_BINDING);
		return getValuesFromExportResult(r, searchFor);
	}
}
