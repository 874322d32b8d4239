/*
 * Converts between the xbook RightsInformation form and the per-user rights rows of one project.
 * findByProject loads a project's rows into loadedRights. getNewUserRights turns each row into a
 * RightsInformation entry with the user's display name, id, version and three right flags.
 * saveNewUserRights does the reverse: for each entry it reuses the cached row for the same user or
 * starts a new one, rewrites key and flags, and submits all of them in one saveAll call.
 * findByProject, or setLoadedRights, has to run before saving.
 */
package com.soldaza.xbook_spring.services;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.xbook_spring.ProjectRight;
import com.soldaza.xbook_spring.User;
import com.soldaza.xbook_spring.keys.UserProjectKey;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import de.fentalia.vetmed.xbook.api.datatype.right.Rights;
import de.fentalia.vetmed.xbook.api.datatype.right.RightsInformation;
import de.fentalia.vetmed.xbook.api.exception.NoRightException;
import de.fentalia.vetmed.xbook.api.exception.NotLoadedException;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.ProjectRightManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProjectRightService extends AbstractBaseService<ProjectRight> {

    /**
     * Holds the rows from the last findByProject or setLoadedRights call; saveNewUserRights
     * searches it by user id only.
     */
    private ArrayList<ProjectRight> loadedRights;

    public List<ProjectRight> findByProject(Integer projectId) throws IOException {
        List<ProjectRight> projectRight = findMultiResultWithUrl("/project/" + projectId);

        loadedRights = (ArrayList<ProjectRight>) projectRight;
        return projectRight;

    }

    @Override
    public TypeReference getTypeReference() {
        return new TypeReference<ProjectRight>() {
        };
    }

    @Override
    public TypeReference getListTypeReference() {
        return new TypeReference<List<ProjectRight>>() {
        };
    }

    @Override
    public String getTableName() {
        return "projectright";
    }

    @Override
    public AbstractMapper getMapper() {
        return null;
    }

    public ArrayList<ProjectRight> getLoadedRights() {
        return loadedRights;
    }

    public void setLoadedRights(ArrayList<ProjectRight> loadedRights) {
        this.loadedRights = loadedRights;
    }

    /**
     * Each entry in data produces exactly one entity for saveAll. Cached rows for users absent
     * from data are left untouched, and an empty data list leads to a saveAll with an empty list.
     */
    public void saveNewUserRights(ArrayList<RightsInformation> data, int projectId) throws IOException {
        List<ProjectRight> savedRightsEntities = getLoadedRights();
        ArrayList<ProjectRight> changedRightsEntities = new ArrayList<>();

        for (RightsInformation rightsInformation : data) {
            ProjectRight entity = getSavedOrNewEntity(rightsInformation, savedRightsEntities);

            // The key is rebuilt even on a reused row, so the projectId argument decides which
            // project the rows are saved under.
            setKey(entity, rightsInformation, projectId);

            setRights(entity, rightsInformation);

            changedRightsEntities.add(entity);
        }

        saveAll(changedRightsEntities);
    }

    private ProjectRight getSavedOrNewEntity(RightsInformation rightsInformation, List<ProjectRight> savedRightsEntities) {
        for (ProjectRight savedRightsEntity : savedRightsEntities) {
            // Only the user id is compared, so with rows for users 3 and 5 cached, an entry for
            // user 5 reuses that row and one for user 8 gets a new ProjectRight.
            if (rightsInformation.getID() == savedRightsEntity.getId().getUser().getId()) {
                return savedRightsEntity;
            }
        }
        return new ProjectRight();
    }


    private void setKey(ProjectRight entity, RightsInformation rightsInformation, int projectId) {
        // Only the id from the RightsInformation is set on this User.
        User user = new User();
        user.setId(rightsInformation.getID());
        UserProjectKey id = new UserProjectKey(user, projectId);
        entity.setId(id);
    }

    /**
     * Only the three ProjectRightManager column types are mapped; any other column type is
     * ignored, and a repeated type is settled by its last entry.
     */
    private void setRights(ProjectRight entity, RightsInformation rightsInformation) {
        for (Rights right : rightsInformation.getRights()) {
            if (right.getColumnType().equals(ProjectRightManager.PROJECT_RIGHTS_READ)) {
                entity.setReadRight(right.hasRight());
            } else if (right.getColumnType().equals(ProjectRightManager.PROJECT_RIGHTS_WRITE)) {
                entity.setWriteRight(right.hasRight());
            } else if (right.getColumnType().equals(ProjectRightManager.PROJECT_RIGHTS_EDIT_PROJECT)) {
                entity.setEditProjectRight(right.hasRight());
            }
        }
    }

    public ArrayList<RightsInformation> getNewUserRights(int projectId) throws NotLoggedInException, NotLoadedException, StatementNotExecutedException, NoRightException {
        try {
            // Loads through findByProject, so this also refreshes the cache saveNewUserRights
            // matches against.
            List<ProjectRight> projectRight = findByProject(projectId);

            ArrayList<RightsInformation> list = new ArrayList<>();

            for (ProjectRight right : projectRight) {
                ArrayList<Rights> rightList = new ArrayList<>();
                // Each entry always gets three rights in the fixed order read, write, edit
                // project, matching the column types that setRights accepts.
                rightList.add(new Rights(ProjectRightManager.PROJECT_RIGHTS_READ, right.isReadRight()));
                rightList.add(new Rights(ProjectRightManager.PROJECT_RIGHTS_WRITE, right.isWriteRight()));
                rightList.add(new Rights(ProjectRightManager.PROJECT_RIGHTS_EDIT_PROJECT, right.isEditProjectRight()));

                // The entry's id is the user id, which saveNewUserRights compares with cached
                // rows; the label is the user's display name.
                RightsInformation rightsInformation = new RightsInformation(right.getId().getUser().getDisplayName(), right.getId().getUser().getId(), rightList);
                rightsInformation.setVersion(right.getVersion());

                list.add(rightsInformation);

            }


            return list;

        } catch (IOException e) {
            // Request or decoding failures surface as StatementNotExecutedException carrying only
            // the message text.
            throw new StatementNotExecutedException(e.getMessage());
        }
    }


}
