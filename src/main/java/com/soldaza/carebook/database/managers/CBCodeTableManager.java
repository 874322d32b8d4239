/*
 * Declares the names of the code tables that hold CareBook's lookup values, such as machining
 * locations, thread rotation, drying methods and restoration solvents. The constructor only passes
 * the language manager, connection and database name to the generic code table base class, which
 * provides all other behaviour.
 */
package com.soldaza.carebook.database.managers;

import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractCodeTableManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.LanguageManager;

import java.sql.Connection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CBCodeTableManager extends AbstractCodeTableManager {

	private static final Logger logger = LogManager.getLogger(CBCodeTableManager.class);

	/**
	 * Public constants let other code refer to each lookup table through one shared name.
	 */
	public final static String TABLE_NAME_MACHINING_LOCATION = "machining_location";
	public final static String TABLE_NAME_THREAD_SYSTEM_FUNCTION = "thread_system_function";
	public final static String TABLE_NAME_THREAD_ROTATION = "thread_rotation";
	public final static String TABLE_NAME_FIBRE_ANALYSIS = "fibre_analysis";
	public final static String TABLE_NAME_MOULD_PROCEDURE = "mould_procedure";
	public final static String TABLE_NAME_WATERING_METHOD = "watering_method";
	public final static String TABLE_NAME_WATERING_SOLVENT = "watering_solvent";
	public final static String TABLE_NAME_DRYING_METHOD = "drying_method";
	public final static String TABLE_NAME_RESTORATION_TREATMENT = "restoration_treatment";
	public final static String TABLE_NAME_RESTORATION_SOLVENT = "restoration_solvent";

	public CBCodeTableManager(LanguageManager language, Connection connection, String databaseName) {
		super(language, connection, databaseName);
	}

}
