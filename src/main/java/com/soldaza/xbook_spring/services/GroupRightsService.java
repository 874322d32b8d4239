/*
 * Reads and writes the rights of each rank in a group, keyed by group id and rank, through the
 * base service's URL helpers. findByGroupId fetches all rank rows of a group and keeps them in
 * loadedGroupRights. save(group, rank, name, rights) then picks the cached row for that group and
 * rank, or a new one, and fills in its key, description and right flags. It passes the row to the
 * inherited save. findByGroupId or setLoadedGroupRights must run before save, because save walks
 * the cached list.
 */
package com.soldaza.xbook_spring.services;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.xbook_spring.Group;
import com.soldaza.xbook_spring.GroupRights;
import com.soldaza.xbook_spring.keys.GroupRankKey;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import de.fentalia.vetmed.xbook.api.datatype.right.Rights;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.GroupManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class GroupRightsService extends AbstractBaseService<GroupRights> {

    /**
     * Holds the list from the last findByGroupId or setLoadedGroupRights call; save searches it so
     * it can reuse an existing row for the same group and rank, and it is null until one of those
     * runs.
     */
    private ArrayList<GroupRights> loadedGroupRights;


    @Override
    public TypeReference getTypeReference() {
        return new TypeReference<GroupRights>() {
        };
    }

    @Override
    public TypeReference getListTypeReference() {
        return new TypeReference<List<GroupRights>>() {
        };
    }

    @Override
    public String getTableName() {
        return "group_rights";
    }

    @Override
    public AbstractMapper getMapper() {
        return null;
    }

    /**
     * Builds the suffix /user_rank/{groupId}/{userId}, so group 4 and user 9 give /user_rank/4/9,
     * and returns the single row the base helper decodes.
     */
    public GroupRights getUserRank(int groupId,  int userId) throws IOException {
        return findSingleResultWithUrl("/user_rank/"+ groupId+ "/"+ userId);
    }

    public GroupRights findByGroupIdAndRank(int groupId, int rank) throws IOException {
        return findSingleResultWithUrl("/" + groupId + "/" + rank);
    }


    public List<GroupRights> findByGroupId(int groupId) throws IOException {
        List<GroupRights> groupRights = findMultiResultWithUrl("/group/" + groupId);

        // Keeps the fetched rows so a later save for this group updates a known row instead of
        // starting a new entity.
        loadedGroupRights = (ArrayList<GroupRights>) groupRights;
        return groupRights;

    }

    public GroupRights save(int group, int rank, String name, ArrayList<Rights> rights)  throws IOException {
        // A cached row that matches both group and rank is reused with its other fields intact;
        // otherwise a fresh GroupRights is filled. Key, description and flags are written on both
        // paths.
        GroupRights groupRights = getSavedOrNewEntity(group, rank, getLoadedGroupRights());
        GroupRankKey groupRankKey = new GroupRankKey();

        groupRankKey.setGroup(new Group(group));
        groupRankKey.setRank(rank);
        groupRights.setId(groupRankKey);
        groupRights.setDescription(name);
        setRights(groupRights, rights);

        return save(groupRights);

    }

    /**
     * Maps each Rights entry onto one flag by its column type. Entries of any other column type
     * are ignored, and if one type appears twice the later entry wins.
     */
    private void setRights(GroupRights entity, ArrayList<Rights> rights) {
        for (Rights right : rights) {
            if (right.getColumnType().equals(GroupManager.GROUP_RIGHTS_READ)) {
                entity.setReadRight(right.hasRight());
            } else if (right.getColumnType().equals(GroupManager.GROUP_RIGHTS_WRITE)) {
                entity.setWriteRight(right.hasRight());
            } else if (right.getColumnType().equals(GroupManager.GROUP_RIGHTS_EDIT_PROJECT)) {
                entity.setEditProjectRight(right.hasRight());
            } else if (right.getColumnType().equals(GroupManager.GROUP_RIGHTS_EDIT_GROUP)) {
                entity.setChangeGroup(right.hasRight());
            }
        }
    }


    private GroupRights getSavedOrNewEntity(int groupId, int rank, List<GroupRights> savedEntities) {
        for (GroupRights savedEntity : savedEntities) {
            // Both ids must match: a cached row for group 4 rank 2 is not reused when saving group
            // 4 rank 3.
            if (groupId == savedEntity.getId().getGroup().getId() && rank == savedEntity.getId().getRank()) {
                return savedEntity;
            }
        }
        return new GroupRights();
    }


    public ArrayList<GroupRights> getLoadedGroupRights() {
        return loadedGroupRights;
    }

    public void setLoadedGroupRights(ArrayList<GroupRights> loadedGroupRights) {
        this.loadedGroupRights = loadedGroupRights;
    }

    public void deleteById(int groupId, int rank) throws IOException {
        // Sends a delete for /{groupId}/{rank}; reading the response code makes the request
        // actually go out, and the code itself is discarded.
        HttpURLConnection connection = getDeleteConnection("/" + groupId +"/"+ rank);
        connection.getResponseCode();
        connection.disconnect();
    }


}
