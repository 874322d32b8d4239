/*
 * Holds public constants naming tables such as scale, cleaning, format or places, and otherwise
 * hands language manager, connection and database name unchanged to AbstractCodeTableManager. None
 * of the constants is read inside this class, so renaming one only changes what other code sees.
 */
package com.soldaza.carebook.database.managers.excabook;

import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractCodeTableManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.LanguageManager;

import java.sql.Connection;

public class CBExcaBookCodeTableManager extends AbstractCodeTableManager
{
	public final static String TABLENAME_SCALE = "scale";
	public final static String TABLENAME_CLEANING = "cleaning";
	public final static String TABLENAME_RECORDING_DIRECTION = "recording_direction";
	public final static String TABLENAME_BRIEF_DESCRIPTION = "brief_description";
	public final static String TABLENAME_FORMAT = "format";
	public final static String TABLENAME_MATERIAL = "material";
	public final static String TABLENAME_PLAN_CONTENT = "plan_content";	
	public final static String TABLENAME_PLACES = "places";
	public final static String TABLENAME_PRELIMINARY_DATATION = "preliminary_datation";
	public final static String TABLENAME_DATATION_REASON = "datation_reason";
	public final static String TABLENAME_POSITION_PLANUM = "position_planum";
	public final static String TABLENAME_POSITION_PROFILE = "position_profile";
	public final static String TABLENAME_MOTIVE_TYPE = "motive_type";
	/**
	 * The value is written "findinggroup", without the underscore the other multi-word names use.
	 */
	public final static String TABLENAME_FINDING_GROUP = "findinggroup";
	public final static String TABLENAME_FINALISED = "finalised";
	

	/**
	 * Adds no setup of its own; all state lives in the superclass.
	 */
	public CBExcaBookCodeTableManager(LanguageManager language, Connection connection,
			String databaseName)
	{
		super(language, connection, databaseName);

	}

}
