package com.soldaza.carebook.export;

import com.soldaza.carebook.database.managers.CBProjectManager;

import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;
import de.fentalia.vetmed.xbook.implementation.xbook.export.AbstractExport;

import java.io.File;

/**
 * Export that names its default file after the project number of the exported project.
 */
public class CBExport extends AbstractExport {

	/**
	 * Get a default File named after the project number of the given project.
	 */
	@Override
	protected File getDefaultFile(ProjectDataSet p) {
		// Expects a row named "project" in the data set; the file path is the bare project number
		// with no extension or folder.
		DataRow projectRow = p.getDataRow("project");
		return new File(projectRow.get(CBProjectManager.PROJECT_NUMBER));
	}
}
