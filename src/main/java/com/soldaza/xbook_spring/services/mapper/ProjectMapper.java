package com.soldaza.xbook_spring.services.mapper;

import com.soldaza.xbook_spring.Project;
import com.soldaza.xbook_spring.User;

import de.fentalia.vetmed.xbook.api.database.manager.IStandardProjectColumnTypes;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.ExportRow;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.ProjectManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for project mappers; subclasses supply only the row-to-entity step, and the entry-level
 * mapper methods are left as no-ops because projects are mapped through the project-specific
 * methods here.
 */
public abstract class ProjectMapper<T extends com.soldaza.xbook_spring.Project> extends AbstractMapper<T> {

    /**
     * Converts a list of projects from Spring to XBook project datasets
     *
     * @param springProjects List of projects to convert
     *
     * @return List of XBook project datasets
     */
    public ArrayList<ProjectDataSet> mapProjectsFromEntityToDataSet(List<T> springProjects) {
        ArrayList<ProjectDataSet> dataSetProjects = new ArrayList<>();

        // convert each project and add it to the list
        for (com.soldaza.xbook_spring.Project project : springProjects) {
            // Each element is cast back to T; the list is already typed List<T>, so the cast
            // changes nothing at runtime. A null list throws before any element is read.
            dataSetProjects.add(mapProjectFromEntityToDataSet((T) project));
        }

        return dataSetProjects;
    }

    /**
     * Converts project from Spring to XBook project dataset
     *
     * @param springProject        Project to map
     * @param projectDataSet       ProjectDataSet to map to
     *
     * @return Passed empty Projectdataset that was filled with the values
     */
    public ProjectDataSet mapProjectFromEntityToDataSet(T springProject, ProjectDataSet projectDataSet) {
        // set project
        projectDataSet.setProjectKey(new Key(springProject.getId().intValue(), springProject.getVersion()));
        // The key set just above is set again inside this call, so either line alone yields the
        // same key.
        setProjectDataSetInformation(springProject, projectDataSet);

        return projectDataSet;
    }

    /**
     * Maps Spring project to XBook project dataset
     *
     * @param springProject Project to map
     *
     * @return XBook project dataset
     */
    public ProjectDataSet mapProjectFromEntityToDataSet(T springProject) {
        // Requires a project with a user; a null user throws here before any dataset is built.
        Integer projectOwnerId = springProject.getUser().getId();
        // The key pairs the entity id, narrowed to int, with its version. An id beyond the int
        // range wraps silently, e.g. 2147483648 becomes -2147483648.
        ProjectDataSet dataSet = new ProjectDataSet(
                new Key(springProject.getId().intValue(), springProject.getVersion()),
                "",
                springProject.getProjectName(),
                projectOwnerId,
                false
        );
        // The bare dataset is then filled with key, owner id, name and owner username through the
        // two-argument overload.
        return mapProjectFromEntityToDataSet(springProject, dataSet);
    }

    /**
     * Sets the project dataset information
     *
     * @param springProject        Project to map
     * @param projectDataSet       Bare ProjectDataSet
     */
    public void setProjectDataSetInformation(T springProject, ProjectDataSet projectDataSet) {
        // set project
        projectDataSet.setProjectKey(new Key(springProject.getId().intValue(), springProject.getVersion()));
        // Owner id and owner username both come from the same user object, so the dataset and its
        // project row name one owner.
        projectDataSet.setProjectOwnerId(springProject.getUser().getId());

        DataRow projectRow = projectDataSet.getProjectRow();
        projectRow.put(IStandardProjectColumnTypes.PROJECT_PROJECTNAME, springProject.getProjectName());
        // The row stores the owner's username, while setProjectOwnerId above stores the numeric
        // id.
        projectRow.put(IStandardProjectColumnTypes.PROJECT_PROJECTOWNER, springProject.getUser().getUsername());
    }

    /**
     * Converts XBook project dataset to Spring project
     *
     * @param dataSetProject       Project dataset to convert
     * @param projectOwnerId       Id of the project owner
     *
     * @return Spring project
     */
    public Project mapProjectFromDataSetToEntity(DataSetOld dataSetProject, int projectOwnerId) {
        // Reads the row stored under the "project" table name; the entity's id and version are not
        // set on this path, unlike the ProjectDataSet overload.
        DataRow dataRow = dataSetProject.getDataRow("project");

        // mapping from dataset to project
        T entity = mapProjectFromDataRowToEntity(dataRow);

        // mapping project owner
        setProjectOwnerId(entity, projectOwnerId);

        // add additional external information from dataset
        addExternalTablesToProjectDataSet(entity, dataSetProject);

        return entity;
    }

   /**
    * Converts one Xbook project dataset to Spring project
    *
    * @param dataSetProject       Project to convert
    *
    * @return Spring project
    */
   public Project mapProjectFromDataSetToEntity(DataSetOld dataSetProject) {
       // Only the row is mapped: no owner is attached and the external-table hook is not called.
       DataRow dataRow = dataSetProject.getDataRow("project");

       // mapping from dataset to project
       return mapProjectFromDataRowToEntity(dataRow);
   }

    /**
     * Converts one Xbook project dataset to Spring project
     *
     * @param dataSetProject       Project to convert
     *
     * @return Spring project
     */
    public Project mapProjectFromDataSetToEntity(ProjectDataSet dataSetProject) {
        DataRow dataRow = dataSetProject.getProjectRow();

        // mapping from dataset to project
        T project = mapProjectFromDataRowToEntity(dataRow);
        // The id is copied from the project id and the version from the project database id,
        // mirroring the Key(id, version) built in the entity-to-dataset direction.
        project.setId(dataSetProject.getProjectId());
        project.setVersion(dataSetProject.getProjectDatabaseId());

        // mapping project owner
        setProjectOwnerId(project, dataSetProject.getProjectOwnerId());

        // add additional external information from dataset
        addExternalTablesToProjectDataSet(project, dataSetProject);

        return project;
    }

    /**
     * Sets the project owner
     *
     * @param project          Spring project
     * @param projectOwnerId   Id of the project owner
     */
    private void setProjectOwnerId(T project, int projectOwnerId) {
        // The owner is a fresh User carrying only the id; its other fields stay unset, so later
        // code reading e.g. the username from this entity gets nothing.
        User projectOwner = new User();
        projectOwner.setId(projectOwnerId);
        project.setUser(projectOwner);
    }


    /**
     * Placeholder in case a mapper might need an external table to map a particular attribute of the project.
     *
     * @param entity        Spring project
     * @param dataSet       Project dataset
     */
    protected void addExternalTablesToProjectDataSet(T entity, DataSetOld dataSet) {
    }

    /**
     * Converts XBook project dataset to Spring project
     *
     * @param dataRow       Project row
     *
     * @return Spring project
     */
    abstract protected T mapProjectFromDataRowToEntity(DataRow dataRow);

    // the following methods are only needed for dataset helpers (like TagHelper). But for projects these method can be omitted.
    @Override
    public T mapFromDataSetToEntity(EntryDataSet dataSet) {
        // Projects are not entry datasets, so this returns null rather than an entity; callers of
        // the generic mapper must handle that.
        return null;
    }

    @Override
    public void mapFromEntityToDataSetWithValues(T entity, EntryDataSet dataSet) {

    }

    @Override
    public void mapFromEntityToDataSetWithIds(T entity, EntryDataSet dataSet) {

    }

    @Override
    public void mapFromEntityToExportRowWithValues(T entity, ExportRow exportRow) {
        // Only the project name reaches the export row.
        this.addValueToExportRow(exportRow, ProjectManager.PROJECT_PROJECTNAME, entity.getProjectName());
    }
}
