/*
 * Defines the columns of feature entries held in the inputunit table and registers them with
 * AbstractInputUnitManager. Each column is a static ColumnType configured by chained setters for
 * label, mandatory flag, listing visibility and section. The constructor swaps the standard
 * USER_ID_INPUTUNIT column for PERSON_IN_CHARGE and adds the rest to the inherited dataColumns.
 * The conflict overrides return the ACPP and location reference pairs as special columns and the
 * feature number as the only display column. getFeatureString builds a short text label from a
 * feature number and an ACPP string.
 */
package com.soldaza.carebook.database.managers.excabook;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.database.manager.IDefaultSectionAssignments;
import de.fentalia.vetmed.xbook.api.database.manager.IStandardInputUnitColumnTypes;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractInputUnitManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractSynchronisationManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.LanguageManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.UserManager;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class CBExcaBookFeatureManager extends AbstractInputUnitManager implements IStandardInputUnitColumnTypes
{

	
	
	private final static Logger logger = LogManager.getLogger(CBExcaBookFeatureManager.class);

	

	/**
	 * Mandatory and shown in listings. It is also the only column returned by
	 * getConflictDisplayColumns and getSortColumns.
	 */
	public static  ColumnType FEATURE_NUMBER =
			new ColumnType("inputunit.FeatureNumber", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL)
					.setDisplayName(Loc.get("FEATURE_NUMBER"))
					.setMandatory(true)
					.setForListing(true)
					.setPriority(1989);



	public static  ColumnType BRIEF_DESCRIPTION = new ColumnType("inputunit.BriefDescription", ColumnType.Type.VALUE,
			ColumnType.ExportType.GENERAL)
					.setDisplayName(Loc.get("BRIEF_DESCRIPTION"))
					.setPriority(1995)
					.setMandatory(true);
	
	
	/**
	 * ACPP_ID and ACPP_DATABASE_NUMBER form one reference. The ID is mandatory but hidden in
	 * listings, while the database number is kept out of displayed sections and not exported.
	 */
	public static ColumnType ACPP_ID = new ColumnType("inputunit.ACPPID", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL)
			.setDisplayName(Loc.get("ACPP"))
			
			.setMandatory(true)
			.setHiddenInListing(true)
			.setPriority(1997);

	public static ColumnType ACPP_DATABASE_NUMBER = new ColumnType("inputunit.ACPPDatabaseNumber", ColumnType.Type.VALUE, ColumnType.ExportType.NONE)
			.setDisplayName(Loc.get("ACPP_DATABASE_NUMBER"))
			.setPriority(2000)
			.setSectionProperty(IDefaultSectionAssignments.SECTION_NO_DISPLAY); 

	
	public static  ColumnType DESCRIPTION = new ColumnType("inputunit.Description", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL)
			.setDisplayName(Loc.get("DESCRIPTION"))
			.setMandatory(true)
			.setPriority(2000);

	public static final ColumnType INTERPRETATION = new ColumnType("inputunit.Interpretation", ColumnType.Type.VALUE,
			ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("INTERPRETATION"))
					.setMandatory(true)
					.setPriority(2007);
	
	
	public static  ColumnType COMMENTS = new ColumnType("inputunit.Comments", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL)
			.setDisplayName(Loc.get("COMMENTS"))
			.setPriority(2010);

	public static  ColumnType NN_UP = new ColumnType("inputunit.NN_Up", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL)
			.setDisplayName(Loc.get("NN_UP"))
			.setPriority(2015);

	public static  ColumnType NN_DOWN = new ColumnType("inputunit.NN_Down", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL)
			.setDisplayName(Loc.get("NN_DOWN"))
			.setPriority(2020);

	public static  ColumnType LENGTH = new ColumnType("inputunit.Length", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL)
			.setDisplayName(Loc.get("LENGTH"))
			.setPriority(2030);

	public static  ColumnType WIDTH = new ColumnType("inputunit.Width", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL)
			.setDisplayName(Loc.get("WIDTH"))
			.setPriority(2040);

	public static  ColumnType DEPTH = new ColumnType("inputunit.Depth", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL)
			.setDisplayName(Loc.get("DEPTH"))
			.setPriority(2050);

	public static  ColumnType DIAMETER = new ColumnType("inputunit.Diameter", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL)
			.setDisplayName(Loc.get("DIAMETER"))
			.setPriority(2060);
	
	public static final ColumnType PRELIMINARY_DATATION = new ColumnType("inputunit.PreliminaryDatation", ColumnType.Type.VALUE,
			ColumnType.ExportType.GENERAL)
					.setDisplayName(Loc.get("PRELIMINARY_DATATION"))
					.setPriority(2070);

			
	/**
	 * The only ID-typed column here, and the only one flagged as a language column.
	 */
	public static final ColumnType DATATION_REASON = new ColumnType("inputunit.DatationReason", ColumnType.Type.ID,
			ColumnType.ExportType.GENERAL)
					.setIsLanguage(true)
					.setDisplayName(Loc.get("DATATION_REASON"))
					.setPriority(2080);
	
	
	
	/**
	 * Labeled with the LAND_PARCEL_NUMBER key. Like the ACPP reference, it pairs with the next
	 * column, a database number that has no display section and no export.
	 */
	public static  ColumnType LOCATION_DESCRIPTION_ID = new ColumnType("inputunit.LocationDescriptionID", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL)
			.setDisplayName(Loc.get("LAND_PARCEL_NUMBER"))
			.setMandatory(true)
			.setHiddenInListing(true);
	
	public static  ColumnType LOCATION_DESCRIPTION_DATABASE_NUMBER = new ColumnType("inputunit.LocationDescriptionDatabaseNumber",
			ColumnType.Type.VALUE, ColumnType.ExportType.NONE).setDisplayName(Loc.get("LOCATION_DESCRIPTION_DATABASENUMBER"))
					.setSectionProperty(IDefaultSectionAssignments.SECTION_NO_DISPLAY);

	public static final ColumnType PERSON_IN_CHARGE = new ColumnType("inputunit.PersonInCharge", ColumnType.Type.VALUE,
			ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("PERSON_IN_CHARGE"))
					.setMandatory(true)
					.setPriority(3200);

	/**
	 * Typed DATE, unlike the plain value columns above.
	 */
	public static  ColumnType DATE = new ColumnType("inputunit.Date", ColumnType.Type.DATE, ColumnType.ExportType.GENERAL)
			.setDisplayName(Loc.get("DATE"))
			.setMandatory(true)
			.setPriority(3210);

	/**
	 * Stored as CheckedPrintingApproval and typed BOOLEAN.
	 */
	public static final ColumnType PRINTING_APPROVAL = new ColumnType("inputunit.CheckedPrintingApproval", ColumnType.Type.BOOLEAN,
			ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("CHECK_PRINT_APPROVAL"))
					.setPriority(3220);

	/**
	 * Overwritten by every constructor call, so it holds the most recently created manager.
	 */
	private static CBExcaBookFeatureManager INSTACE;

	public CBExcaBookFeatureManager(int dbNumber, Connection connection, String databaseName, UserManager user,
			LanguageManager language, AbstractSynchronisationManager... manager)
	{
		super(Loc.get("FEATURE_DESCRIPTION"), dbNumber, connection, databaseName, user, language, manager);
		INSTACE = this;
		// dataColumns is inherited, and this removal acts on what the superclass constructor left
		// in it. The next line puts PERSON_IN_CHARGE in place of the removed user column.
		dataColumns.remove(USER_ID_INPUTUNIT);
		dataColumns.add(PERSON_IN_CHARGE);
		// A column declared above but not added here is not part of dataColumns.
		dataColumns.add(COMMENTS);
		dataColumns.add(DATE);
		dataColumns.add(DEPTH);
		dataColumns.add(DESCRIPTION);
		dataColumns.add(BRIEF_DESCRIPTION);
		dataColumns.add(DIAMETER);
		dataColumns.add(FEATURE_NUMBER);
		dataColumns.add(ACPP_ID);
		dataColumns.add(ACPP_DATABASE_NUMBER);
		dataColumns.add(LENGTH);
		dataColumns.add(LOCATION_DESCRIPTION_ID);
		dataColumns.add(LOCATION_DESCRIPTION_DATABASE_NUMBER);
		dataColumns.add(NN_UP);
		dataColumns.add(NN_DOWN);
		dataColumns.add(WIDTH);
		dataColumns.add(PRINTING_APPROVAL);
		dataColumns.add(INTERPRETATION);
		dataColumns.add(PRELIMINARY_DATATION);
		dataColumns.add(DATATION_REASON);
		
		
		
		
	}

	@Override
	protected List<ColumnType> getSepcialColumnsForConflict()
	{
		// A fresh list on each call, holding both ID/database-number pairs: ACPP first, then
		// location.
		ArrayList<ColumnType> types = new ArrayList<>();
		types.add(ACPP_ID);
		types.add(ACPP_DATABASE_NUMBER);	
		types.add(LOCATION_DESCRIPTION_ID);
		types.add(LOCATION_DESCRIPTION_DATABASE_NUMBER);
		return types;
	}

	@Override
	public String toString(Key projectKey, Key entryKey, boolean html)
			throws StatementNotExecutedException
	{
		return null;
	}

	@Override
	public ArrayList<ColumnType> getConflictDisplayColumns()
	{

		ArrayList<ColumnType> list = new ArrayList<>();

		// Entries in a conflict are told apart by feature number alone.
		list.add(FEATURE_NUMBER);

		return list;
	}

	public static String getFeatureString(String featureNumber, String accpString)
	{
		// A value counts as missing when it is null, "-1" or "-1.0"; an empty string is not
		// missing. For example, ("12","A3") gives "Bef.Nr: 12, A3", (null,"A3") gives "A3" and
		// ("12","-1.0") gives "Bef.Nr: 12".
		String value = "";
		if (!(featureNumber == null || featureNumber.equals("-1")
				|| featureNumber.equals("-1.0")))
		{
			value += "Bef.Nr: " + featureNumber;
		}

		if (!(accpString == null || accpString.equals("-1")
				|| accpString.equals("-1.0")))
		{
			// The separator is written only when a feature part precedes the ACPP part.
			if (!value.isEmpty())
			{
				value += ", ";
			}
			value += accpString;
		}

		// When both parts are missing, as with ("-1", null), the result is the literal "error"
		// instead of an empty string.
		if (value.equals(""))
		{
			return "error";
		}
		return value;
	}

	/**
	 * Columns to sort by: the feature number
	 *
	 * @return
	 */
	protected ArrayList<ColumnType> getSortColumns() {
		{
			// Builds a new list on each call, so a caller changing it does not affect later calls.
			ArrayList<ColumnType> columnTypes = new ArrayList<>();
			columnTypes.add(FEATURE_NUMBER);
			return columnTypes;
		}
	}

}
