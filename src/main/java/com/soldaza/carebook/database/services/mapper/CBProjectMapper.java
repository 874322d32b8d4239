/*
 * Maps project records between the xbook data structures and CBProject, adding the project number
 * on top of what ProjectMapper already handles. Reading builds a fresh entity from the project
 * name and number columns. Export and data-set writing first let the superclass fill its part and
 * then add the number under CBProjectManager.PROJECT_NUMBER.
 */
package com.soldaza.carebook.database.services.mapper;

import com.soldaza.carebook.CBProject;
import com.soldaza.carebook.database.managers.CBProjectManager;
import com.soldaza.xbook_spring.services.mapper.ProjectMapper;

import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.ExportRow;
import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.ProjectManager;

public class CBProjectMapper extends ProjectMapper<CBProject> {

    @Override
    protected CBProject mapProjectFromDataRowToEntity(DataRow projectDataRow) {
        // Only the name and the number are read here; any other CBProject field stays as the
        // constructor leaves it.
        CBProject entity = new CBProject();
        entity.setProjectName(projectDataRow.get(ProjectManager.PROJECT_PROJECTNAME));
        entity.setProjectNumber(projectDataRow.get(CBProjectManager.PROJECT_NUMBER));
        return entity;
    }

    @Override
    public void mapFromEntityToExportRowWithValues(CBProject entity, ExportRow exportRow) {
        super.mapFromEntityToExportRowWithValues(entity, exportRow);
        addValueToExportRow(exportRow, CBProjectManager.PROJECT_NUMBER, entity.getProjectNumber());
    }

    @Override
    public ProjectDataSet mapProjectFromEntityToDataSet(CBProject entity, ProjectDataSet projectDataSet) {
        // The number is written into the data set the superclass returns, so callers should use
        // the return value rather than assume the argument was filled.
        ProjectDataSet newProjectDataSet = super.mapProjectFromEntityToDataSet(entity, projectDataSet);
        this.mapFromEntityToDataSet(entity, newProjectDataSet, true);
        return newProjectDataSet;
    }

    private void mapFromEntityToDataSet(CBProject entity, ProjectDataSet dataSet, boolean id) {
        this.mapStandardValuesFromEntityToDataSet(entity, dataSet);
    }

    private void mapStandardValuesFromEntityToDataSet(CBProject entity, ProjectDataSet dataSet) {
        DataRow dataRow = dataSet.getDataRowForTable("project");
        this.fillDataRow(dataRow, CBProjectManager.PROJECT_NUMBER, entity.getProjectNumber());
    }

}
