/*
 * Describes the preventive conservation table: reminders, monitoring, packaging, storage climate
 * and protective classification. Each field is a static column with a type, a localized label and
 * a priority. The constructor registers every column declared here: twenty-three value, date and
 * boolean columns first, then the two ID columns linked to the protective_class and
 * protective_type tables. A static helper turns an export result into a short text using only the
 * box number.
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

public class CBPreventiveConservationManager extends CBAbstractBaseEntryManager {


	

	public static final String TABLE_NAME_PREVENTIVE_CONSERVATION = "preventive_conservation";

	/**
	 * Uses the YES_NO_NONE type instead of the BOOLEAN type that the other flag fields below use.
	 */
	public static final ColumnType REMINDER = new ColumnType(TABLE_NAME_PREVENTIVE_CONSERVATION + ".Reminder", ColumnType.Type.YES_NO_NONE, ColumnType.ExportType.GENERAL)
			.setDisplayName(Loc.get("REMINDER")).setPriority(10);


	/**
	 * Capped at 100 characters, like the performer fields of the mould conservation and
	 * restoration managers.
	 */
	public static final ColumnType PERFORMED_BY = new ColumnType(TABLE_NAME_PREVENTIVE_CONSERVATION + ".PerformedBy", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL)
			.setDisplayName(Loc.get("PERFORMED_BY")).setMaxInputLength(100).setPriority(20);


	/**
	 * A DATE column at priority 30. The leading six fields get priorities 10 through 60 in steps
	 * of ten, and everything else gets 900.
	 */
	public static final ColumnType MONITORING = new ColumnType(TABLE_NAME_PREVENTIVE_CONSERVATION +".Monitoring", ColumnType.Type.DATE, ColumnType.ExportType.GENERAL).
			setDisplayName(Loc.get("MONITORING")).setPriority(30);

	/**
	 * Stored as VALUE with no length cap, so this class does not check the cycle as a number.
	 */
	public static final ColumnType REMINDER_CYCLE = new ColumnType(TABLE_NAME_PREVENTIVE_CONSERVATION +".ReminderCycle", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).
			setDisplayName(Loc.get("REMINDER_CYCLE")).setPriority(40);

	/**
	 * Shares the DATE label key with STORAGE_DATE, so both show the same caption and only their
	 * column names tell them apart.
	 */
	public static final ColumnType PROTECTIVE_PACKAGING_DATE = new ColumnType(TABLE_NAME_PREVENTIVE_CONSERVATION +".ProtectivePackagingDate", ColumnType.Type.DATE, ColumnType.ExportType.GENERAL).
			setDisplayName(Loc.get("DATE")).setPriority(50);
	
	public static final ColumnType EN_BOX = new ColumnType(TABLE_NAME_PREVENTIVE_CONSERVATION + ".EnBox", ColumnType.Type.BOOLEAN, ColumnType.ExportType.GENERAL).
			setDisplayName(Loc.get("EN_BOX")).setPriority(900);

	/**
	 * An ID column linked to protective_class. Although declared here, it is appended only after
	 * all other columns in the constructor.
	 */
	public static final ColumnType PROTECTIVE_CLASS = new ColumnType(TABLE_NAME_PREVENTIVE_CONSERVATION + ".ProtectiveClass", ColumnType.Type.ID, ColumnType.ExportType.GENERAL).
			setConnectedTableName("protective_class").setDisplayName(Loc.get("CLASS")).setPriority(900);

	/**
	 * The only mandatory column in this class and the only field used by
	 * getPreventiveConservationString. It calls setMandatory without an argument, where the other
	 * managers pass true.
	 */
	public static final ColumnType BOX_NUMBER = new ColumnType(TABLE_NAME_PREVENTIVE_CONSERVATION + ".BoxNumber", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).
			setDisplayName(Loc.get("BOX_NUMBER")).setPriority(60).setMandatory();

	public static final ColumnType COMMENTS = new ColumnType(TABLE_NAME_PREVENTIVE_CONSERVATION + ".Comments", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).
			setDisplayName(Loc.get("COMMENTS")).setPriority(900);
	
	public static final ColumnType FOIL_BAG = new ColumnType(TABLE_NAME_PREVENTIVE_CONSERVATION +".FoilBag", ColumnType.Type.BOOLEAN, ColumnType.ExportType.GENERAL).
			setDisplayName(Loc.get("FOIL_BAG")).setPriority(900);
	
	/**
	 * An ID column linked to protective_type, handled like PROTECTIVE_CLASS and appended as the
	 * very last column.
	 */
	public static final ColumnType PROTECTIVE_TYPE = new ColumnType(TABLE_NAME_PREVENTIVE_CONSERVATION + ".ProtectiveType", ColumnType.Type.ID, ColumnType.ExportType.GENERAL).
			setConnectedTableName("protective_type").setDisplayName(Loc.get("TYPE")).setPriority(900);
	
	public static ColumnType STRENGTH = new ColumnType(TABLE_NAME_PREVENTIVE_CONSERVATION +".Strength", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL)
			.setDisplayName(Loc.get("STRENGTH")).setPriority(900);
	
	public static final ColumnType BELOW_EIGHT_PERCENT = new ColumnType(TABLE_NAME_PREVENTIVE_CONSERVATION +".BelowEightPercent", ColumnType.Type.BOOLEAN, ColumnType.ExportType.GENERAL).
			setDisplayName(Loc.get("BELOW_EIGHT_PERCENT")).setPriority(900);
	
	public static final ColumnType PERCENT_KOND = new ColumnType(TABLE_NAME_PREVENTIVE_CONSERVATION +".PercentKond", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).
			setDisplayName("").setPriority(900);
	
	public static final ColumnType VACUUM_ATMOSPHERE = new ColumnType(TABLE_NAME_PREVENTIVE_CONSERVATION +".VacuumAtmosphere", ColumnType.Type.BOOLEAN, ColumnType.ExportType.GENERAL).
			setDisplayName(Loc.get("VACUUM_ATMOSPHERE")).setPriority(900);
	
	/**
	 * Capped at 100 characters, as are the next three fields. Apart from PERFORMED_BY, the other
	 * free-text fields of this class set no cap.
	 */
	public static final ColumnType CLIMATE_REGULATING_AGENTS = new ColumnType(TABLE_NAME_PREVENTIVE_CONSERVATION +".ClimateRegulatingAgents", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).
			setDisplayName(Loc.get("CLIMATE_REGULATING_AGENTS")).setMaxInputLength(100).setPriority(900);

	public static final ColumnType OXYGEN_REDUCING_AGENTS = new ColumnType(TABLE_NAME_PREVENTIVE_CONSERVATION +".OxygenReducingAgents", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).
			setDisplayName(Loc.get("OXYGEN_REDUCING_AGENTS")).setMaxInputLength(100).setPriority(900);
	
	public static final ColumnType PADDING_MATERIAL = new ColumnType(TABLE_NAME_PREVENTIVE_CONSERVATION +".PaddingMaterial", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).
			setDisplayName(Loc.get("PADDING_MATERIAL")).setMaxInputLength(100).setPriority(900);
	
	public static final ColumnType OTHER = new ColumnType(TABLE_NAME_PREVENTIVE_CONSERVATION +".Other", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).
			setDisplayName(Loc.get("OTHER")).setMaxInputLength(100).setPriority(900);
	
	/**
	 * A second DATE column labelled with the same DATE key as PROTECTIVE_PACKAGING_DATE.
	 */
	public static final ColumnType STORAGE_DATE = new ColumnType(TABLE_NAME_PREVENTIVE_CONSERVATION +".StorageDate", ColumnType.Type.DATE, ColumnType.ExportType.GENERAL).
			setDisplayName(Loc.get("DATE")).setPriority(900);

	/**
	 * A boolean next to the three free-text AT fields. This class sets no rule tying the flag to
	 * whether those fields are filled.
	 */
	public static final ColumnType WITHOUT_AIR_CONDITIONING = new ColumnType(TABLE_NAME_PREVENTIVE_CONSERVATION +".WithoutAirConditioning", ColumnType.Type.BOOLEAN, ColumnType.ExportType.GENERAL).
			setDisplayName(Loc.get("WITHOUT_AIR_CONDITIONING")).setPriority(900);

	/**
	 * This and the two AT fields after it are uncapped VALUE columns, so their contents are kept
	 * as entered without numeric checks here.
	 */
	public static final ColumnType AIR_CONDITIONING_AT = new ColumnType(TABLE_NAME_PREVENTIVE_CONSERVATION +".AirConditioningAt", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).
			setDisplayName(Loc.get("AIR_CONDITIONING_AT")).setPriority(900);

	public static final ColumnType COOLING_AT = new ColumnType(TABLE_NAME_PREVENTIVE_CONSERVATION +".CoolingAt", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).
			setDisplayName(Loc.get("COOLING_AT")).setPriority(900);

	public static final ColumnType FREEZING_AT = new ColumnType(TABLE_NAME_PREVENTIVE_CONSERVATION +".FreezingAt", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).
			setDisplayName(Loc.get("FREEZING_AT")).setPriority(900);

	/**
	 * Same column suffix as the mould conservation explanation, but in this table, and without a
	 * length cap.
	 */
	public static final ColumnType EXPLANATION = new ColumnType(TABLE_NAME_PREVENTIVE_CONSERVATION +".Explanation", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).
			setDisplayName(Loc.get("EXPLANATION")).setPriority(900);
	
	public CBPreventiveConservationManager(int dbNumber, Connection connection, String databaseName, UserManager user, AbstractSynchronisationManager... manager) {
		// The base class receives the table name and the localized PREVENTIVE_CONSERVATION title
		// before the columns are appended below.
		super(TABLE_NAME_PREVENTIVE_CONSERVATION, Loc.get("PREVENTIVE_CONSERVATION"), dbNumber, connection, databaseName, user, manager);

		// Add data columns
		this.dataColumns.add(REMINDER);
		this.dataColumns.add(PERFORMED_BY);
		this.dataColumns.add(MONITORING);
		this.dataColumns.add(REMINDER_CYCLE);
		this.dataColumns.add(PROTECTIVE_PACKAGING_DATE);
		this.dataColumns.add(EN_BOX);
		this.dataColumns.add(BOX_NUMBER);
		this.dataColumns.add(COMMENTS);
		this.dataColumns.add(FOIL_BAG);
		this.dataColumns.add(STRENGTH);
		this.dataColumns.add(BELOW_EIGHT_PERCENT);
		this.dataColumns.add(PERCENT_KOND);
		this.dataColumns.add(VACUUM_ATMOSPHERE);
		this.dataColumns.add(CLIMATE_REGULATING_AGENTS);
		this.dataColumns.add(OXYGEN_REDUCING_AGENTS);
		this.dataColumns.add(PADDING_MATERIAL);
		this.dataColumns.add(OTHER);
		this.dataColumns.add(STORAGE_DATE);
		this.dataColumns.add(WITHOUT_AIR_CONDITIONING);
		this.dataColumns.add(AIR_CONDITIONING_AT);
		this.dataColumns.add(COOLING_AT);
		this.dataColumns.add(FREEZING_AT);
		this.dataColumns.add(EXPLANATION);
		
		// The two linked ID columns sit at the end of the data column list, so code that walks the
		// list meets them after every value column.
		this.dataColumns.add(PROTECTIVE_CLASS);
		this.dataColumns.add(PROTECTIVE_TYPE);
	}

	@Override
	public String toString(Key projectKey, Key entryKey, boolean html) throws StatementNotExecutedException {
		return null;
	}

	@Override
	public ArrayList<ColumnType> getConflictDisplayColumns() {
		return null;
	}

	@Override
	protected ArrayList<ColumnType> getSortColumns() {
		return null;
	}

	/**
	 * The box number is the single mandatory field, so it is the only label-to-column entry put in
	 * the map handed to the inherited getValuesFromExportResult.
	 */
	public static String getPreventiveConservationString(ExportResult r) {
		LinkedHashMap<String, ColumnType> searchFor = new LinkedHashMap<String, ColumnType>();
		searchFor.put(Loc.get("BOX_NUMBER"), BOX_NUMBER);
		return getValuesFromExportResult(r, searchFor);
	}
	
}
