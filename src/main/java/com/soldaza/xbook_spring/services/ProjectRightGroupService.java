/*
 * Converts between the xbook RightsInformation form and the per-group rights rows of one project.
 * findByProject loads a project's rows into loadedRights. getNewGroupRights turns those rows into
 * RightsInformation entries holding read, write and edit-project flags plus the group's name, id
 * and version. saveNewGroupRights goes the other way: for each incoming entry it reuses the cached
 * row with the same group id or starts a new one, rewrites its key and flags, and sends them all
 * in one saveAll call. The cache therefore has to be loaded before saving.
 */
package com.soldaza.xbook_spring.services;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.xbook_spring.Group;
import com.soldaza.xbook_spring.ProjectRightGroup;
import com.soldaza.xbook_spring.keys.GroupProjectKey;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import de.fentalia.vetmed.xbook.api.datatype.right.Rights;
import de.fentalia.vetmed.xbook.api.datatype.right.RightsInformation;
import de.fentalia.vetmed.xbook.api.exception.NoRightException;
import de.fentalia.vetmed.xbook.api.exception.NotLoadedException;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.GroupManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.ProjectRightManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProjectRightGroupService extends AbstractBaseService<ProjectRightGroup> {

    /**
     * Holds the rows from the last findByProject or setLoadedRights call; saveNewGroupRights
     * matches against it by group id only.
     */
    private ArrayList<ProjectRightGroup> loadedRights;

    public List<ProjectRightGroup> findByProject(Integer projectId) throws IOException {
        List<ProjectRightGroup> projectRights = findMultiResultWithUrl("/project/" + projectId);

        loadedRights = (ArrayList<ProjectRightGroup>) projectRights;
        return projectRights;

    }

    @Override
    public TypeReference getTypeReference() {
        return new TypeReference<ProjectRightGroup>() {
        };
    }

    @Override
    public TypeReference getListTypeReference() {
        return new TypeReference<List<ProjectRightGroup>>() {
        };
    }

    @Override
    public String getTableName() {
        return "projectright_group";
    }

    @Override
    public AbstractMapper getMapper() {
        return null;
    }

    public ArrayList<ProjectRightGroup> getLoadedRights() {
        return loadedRights;
    }

    public void setLoadedRights(ArrayList<ProjectRightGroup> loadedRights) {
        this.loadedRights = loadedRights;
    }

    /**
     * Each entry in data produces exactly one entity for saveAll. Cached rows whose group is
     * missing from data are neither changed nor removed here, and an empty data list leads to a
     * saveAll with an empty list.
     */
    public void saveNewGroupRights(ArrayList<RightsInformation> data, int projectId) throws IOException {
        List<ProjectRightGroup> savedRightsEntities = getLoadedRights();
        ArrayList<ProjectRightGroup> changedRightsEntities = new ArrayList<>();

        for (RightsInformation rightsInformation : data) {
            ProjectRightGroup entity = getSavedOrNewEntity(rightsInformation, savedRightsEntities);

            // The key is rebuilt even on a reused row, so the projectId argument alone decides
            // which project the rows are saved under.
            setKey(entity, rightsInformation, projectId);

            setRights(entity, rightsInformation);

            changedRightsEntities.add(entity);
        }

        saveAll(changedRightsEntities);
    }

    private ProjectRightGroup getSavedOrNewEntity(RightsInformation rightsInformation, List<ProjectRightGroup> savedRightsEntities) {
        for (ProjectRightGroup savedRightsEntity : savedRightsEntities) {
            // Only the group id is compared, not the project, so the cache has to come from
            // findByProject for the same projectId.
            if (rightsInformation.getID() == savedRightsEntity.getId().getGroup().getId()) {
                return savedRightsEntity;
            }
        }
        return new ProjectRightGroup();
    }


    private void setKey(ProjectRightGroup entity, RightsInformation rightsInformation, int projectId) {
        // Only the id from the RightsInformation is set on this Group.
        Group group = new Group();
        group.setId(rightsInformation.getID());
        GroupProjectKey id = new GroupProjectKey(group, projectId);
        entity.setId(id);
    }

    /**
     * Accepts both the GroupManager PROJECT_RIGHT_GROUP_* and the ProjectRightManager
     * PROJECT_RIGHTS_* column types and maps each pair onto the same flag. Because
     * getNewGroupRights emits the ProjectRightManager types, its output can be passed straight
     * back. If both variants of one flag appear, the later entry wins.
     */
    private void setRights(ProjectRightGroup entity, RightsInformation rightsInformation) {
        for (Rights right : rightsInformation.getRights()) {
            if (right.getColumnType().equals(GroupManager.PROJECT_RIGHT_GROUP_READ)) {
                entity.setReadRight(right.hasRight());
            } else if (right.getColumnType().equals(GroupManager.PROJECT_RIGHT_GROUP_WRITE)) {
                entity.setWriteRight(right.hasRight());
            } else if (right.getColumnType().equals(GroupManager.PROJECT_RIGHT_GROUP_EDIT_PROJECT)) {
                entity.setEditProjectRight(right.hasRight());
            } else if (right.getColumnType().equals(ProjectRightManager.PROJECT_RIGHTS_READ)) {
                entity.setReadRight(right.hasRight());
            } else if (right.getColumnType().equals(ProjectRightManager.PROJECT_RIGHTS_WRITE)) {
                entity.setWriteRight(right.hasRight());
            } else if (right.getColumnType().equals(ProjectRightManager.PROJECT_RIGHTS_EDIT_PROJECT)) {
                entity.setEditProjectRight(right.hasRight());
            }
        }
    }

    public ArrayList<RightsInformation> getNewGroupRights(int projectId) throws NotLoggedInException, NotLoadedException, StatementNotExecutedException, NoRightException {
        try {
            // Loads through findByProject, so calling this also refreshes the cache that
            // saveNewGroupRights matches against.
            List<ProjectRightGroup> projectRight = findByProject(projectId);

            ArrayList<RightsInformation> list = new ArrayList<>();
            for (ProjectRightGroup right : projectRight) {
                ArrayList<Rights> rightList = new ArrayList<>();
                // Each entry always gets three rights in the fixed order read, write, edit
                // project, all using the ProjectRightManager column types.
                rightList.add(new Rights(ProjectRightManager.PROJECT_RIGHTS_READ, right.isReadRight()));
                rightList.add(new Rights(ProjectRightManager.PROJECT_RIGHTS_WRITE, right.isWriteRight()));
                rightList.add(new Rights(ProjectRightManager.PROJECT_RIGHTS_EDIT_PROJECT, right.isEditProjectRight()));

                // The entry's id is the group id, which is the value saveNewGroupRights later
                // compares with cached rows; the label is the group's name.
                RightsInformation rightsInformation = new RightsInformation(right.getId().getGroup().getName(), right.getId().getGroup().getId(), rightList);
                rightsInformation.setVersion(right.getVersion());

                list.add(rightsInformation);
            }

            return list;
        } catch (IOException e) {
            // Request or decoding failures surface as StatementNotExecutedException carrying only
            // the message text; the original exception is not attached as a cause.
            throw new StatementNotExecutedException(e.getMessage());
        }
    }


}
