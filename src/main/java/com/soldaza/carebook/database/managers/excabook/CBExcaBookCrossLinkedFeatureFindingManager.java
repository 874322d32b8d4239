/*
 * Maps features to findings through map_feature_finding, where each link stores an ID and a
 * database number for both sides. The table name "inputunit" marks the feature side as first, and
 * every other name counts as the finding side. getId and getDbid choose their column from that
 * test, and setManagers wires the manager for each side into the base class.
 */
package com.soldaza.carebook.database.managers.excabook;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ExportResult;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.datatype.SearchEntryInfo;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractCrossLinkedManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractInputUnitManager;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Cross linked table linking feature ({@link CBExcaBookFeatureManager}) to finding ({@link CBExcaBookFindingManager})
 *
 */
public class CBExcaBookCrossLinkedFeatureFindingManager extends AbstractCrossLinkedManager
{

	public static final String	TABLENAME_MAP_FEATURE_FINDING	= "map_feature_finding";
	public static ColumnType FEATURE_ID =
			new ColumnType(TABLENAME_MAP_FEATURE_FINDING + ".FeatureID", ColumnType.Type.VALUE, ColumnType.ExportType.NONE)
					.setDisplayName(Loc.get("FEATURE_NUMBERS"));
	public static ColumnType FEATURE_DATABASE_NUMBER = new ColumnType(TABLENAME_MAP_FEATURE_FINDING + ".FeatureDatabaseNumber",
			ColumnType.Type.VALUE, ColumnType.ExportType.NONE);

	public static ColumnType FINDING_ID = new ColumnType(TABLENAME_MAP_FEATURE_FINDING + ".FindingID", ColumnType.Type.VALUE,
			ColumnType.ExportType.NONE)
					.setDisplayName("¤ " + Loc.get("FINDING"))
					.setPriority(2170);
	public static ColumnType FINDING_DATABASE_NUMBER = new ColumnType(TABLENAME_MAP_FEATURE_FINDING + ".FindingDatabaseNumber",
			ColumnType.Type.VALUE, ColumnType.ExportType.NONE);

	/**
	 * ACPP_ID is declared here but is not among the columns given to the base constructor.
	 */
	public static ColumnType ACPP_ID = new ColumnType(TABLENAME_MAP_FEATURE_FINDING + ".AcppID", ColumnType.Type.VALUE,
			ColumnType.ExportType.NONE)
					.setDisplayName("¤ " + Loc.get("ACPP"))
					.setPriority(1990);

	public CBExcaBookCrossLinkedFeatureFindingManager( int dbNumber, Connection connection, String databaseName)
	{
		// Only the two ID/database-number pairs become link columns, feature pair first and
		// finding pair second.
		super(TABLENAME_MAP_FEATURE_FINDING, Loc.get("MAP_FEATURE_FINDING"), dbNumber, connection, databaseName, FEATURE_ID, FEATURE_DATABASE_NUMBER,
				FINDING_ID, FINDING_DATABASE_NUMBER);

	}

	/**
	 * Side one accepts any AbstractInputUnitManager, while side two must be a
	 * CBExcaBookFindingManager.
	 */
	public void setManagers(AbstractInputUnitManager managerOne, CBExcaBookFindingManager managerTwo)
	{
		setManagerOne(managerOne);
		setManagerTwo(managerTwo);
	}

	/**
	 * Both deprecated flags return constants, whatever table is in use.
	 */
	@Deprecated
	public boolean isFeature()
	{
		return true;
	}

	@Deprecated
	public boolean isFinding()
	{
		return false;
	}

	@Override
	public ColumnType getId(String linkedTableName, boolean getThisLinkedTable)
	{
		// The flag starts as "is the feature side" and is inverted when the other side is wanted.
		// So ("inputunit", true) gives FEATURE_ID, ("inputunit", false) gives FINDING_ID, and
		// ("finding", false) gives FEATURE_ID.
		boolean b = isFirst(linkedTableName);

		if (!getThisLinkedTable)
		{
			b = !b;
		}
		if (b)
		{
			return FEATURE_ID;
		}
		else
		{
			return FINDING_ID;
		}
	}

	@Override
	public ColumnType getDbid(String linkedTableName, boolean getThisLinkedTable)
	{
		// Same side choice as getId, returning the database-number column of that side.
		boolean b = isFirst(linkedTableName);
		if (!getThisLinkedTable)
		{
			b = !b;
		}

		if (b)
		{

			return FEATURE_DATABASE_NUMBER;
		}
		else
		{
			return FINDING_DATABASE_NUMBER;
		}
	}

	@Override
	public ExportResult getEntryData(ExportResult result, Key project, String tableToCheck, ArrayList<ColumnType> filterColumns,
			ColumnType.ExportType type, boolean forInput, ArrayList<Key> entries, HashMap<ColumnType, SearchEntryInfo> query,
			boolean showMultipleEntriesOnly) throws StatementNotExecutedException
	{
		
		// Only the inputunit side loads data; for any other table the given result comes back
		// untouched. The super call's return value is ignored, and the object passed in is
		// returned. A null tableToCheck throws NullPointerException.
		if (tableToCheck.equals("inputunit"))
		{
			super.getEntryData(result, project, tableToCheck, filterColumns, type, forInput, entries, query, showMultipleEntriesOnly);			
			return result;
		}
		return result;

	}

	@Override
	public boolean isFirst(String tableName)
	{
		// Exact, case-sensitive match; a null name throws NullPointerException.
		return tableName.equals("inputunit");
	}

}
