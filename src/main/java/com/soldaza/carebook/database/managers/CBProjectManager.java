/*
 * Extends the generic project manager with a mandatory project number column. It caps the
 * inherited project name at 150 characters and hides it in listings. toString renders a project
 * data set as its project number.
 */
package com.soldaza.carebook.database.managers;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.datatype.DataTableOld;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractProjectManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.UserManager;

import java.sql.Connection;

public class CBProjectManager extends AbstractProjectManager {


	/**
	 * Applies a 150-character cap and hides it from listings through setters called on the
	 * inherited PROJECT_PROJECTNAME column.
	 */
	public static final ColumnType PROJECT_PROJECTNAME = AbstractProjectManager.PROJECT_PROJECTNAME.setMaxInputLength(150).setHiddenInListing(true);
	
	/**
	 * Names its column project.projectNumber directly instead of building it from a table
	 * constant. It uses export type ALL, where the entry managers use GENERAL.
	 */
	public static final ColumnType PROJECT_NUMBER = new ColumnType("project.projectNumber", ColumnType.Type.VALUE, ColumnType.ExportType.ALL).setDisplayName(Loc.get("PROJECT_NUMBER")).
			setMaxInputLength(100).setMandatory(true);
	
	public CBProjectManager(int dbNumber, Connection connection, String databaseName, UserManager user) {
		super("project", Loc.get("PROJECT"), dbNumber, connection, databaseName, user);
		
		// The only column appended on top of whatever the base constructor registers.
		this.dataColumns.add(PROJECT_NUMBER);
	}
	
	@Override
	public String toString(DataSetOld dataSet) {
		// Reads the project table from the data set and overwrites activityNumber once per row, so
		// the last row visited wins. With rows holding A1 and then B2 the result is B2, and with
		// no rows the empty string is returned.
		DataTableOld tableProject = dataSet.getOrCreateDataTable("project");
		
		String activityNumber = "";
		for(DataRow d : tableProject) {
			activityNumber = d.get(PROJECT_NUMBER);
		}
		return activityNumber;
	}

}
