/*
 * Manages group memberships, where each row links one user to one group with a rank. findByGroupId
 * and findByUserId both fetch rows and overwrite the same loadedGroupUser cache, so save can reuse
 * only rows from whichever lookup ran last. save fills the composite key, the rank and the user
 * and group references built from the ids, then passes the entity to the inherited save.
 */
package com.soldaza.xbook_spring.services;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.xbook_spring.Group;
import com.soldaza.xbook_spring.GroupUser;
import com.soldaza.xbook_spring.User;
import com.soldaza.xbook_spring.keys.UserGroupKey;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class GroupUserService extends AbstractBaseService<GroupUser> {

    /**
     * Shared by both finders and read by save, which walks it, so it has to be set before save is
     * called.
     */
    ArrayList<GroupUser> loadedGroupUser;

    @Override
    public TypeReference getTypeReference() {
        return new TypeReference<GroupUser>() {
        };
    }

    @Override
    public TypeReference getListTypeReference() {
        return new TypeReference<List<GroupUser>>() {
        };
    }

    @Override
    public String getTableName() {
        return "group_user";
    }

    @Override
    public AbstractMapper getMapper() {
        return null;
    }

    public GroupUser save(int groupId, int userId, int rankId) throws IOException {
        GroupUser groupUser = getSavedOrNewEntity(groupId, userId, getLoadedGroupUser());

        UserGroupKey key = new UserGroupKey();
        key.setUserId(userId);
        key.setGroupId(groupId);
        groupUser.setId(key);
        groupUser.setRank(rankId);

        // These references are built from the ids alone, next to the same ids in the key.
        groupUser.setUser(new User(userId));
        groupUser.setGroup(new Group(groupId));

        return save(groupUser);
    }

    private GroupUser getSavedOrNewEntity(int groupId, int userId, List<GroupUser> savedEntities) {
        for (GroupUser savedEntity : savedEntities) {
            // Both ids must match: with group 2 and user 7, only the cached row with exactly that
            // pair is reused.
            if (groupId == savedEntity.getId().getGroupId() && userId == savedEntity.getId().getUserId()) {
                return savedEntity;
            }
        }
        return new GroupUser();
    }

    public List<GroupUser> findByGroupId(Integer groupId) throws IOException {
        List<GroupUser> groupUsers = findMultiResultWithUrl("/group/" + groupId);
        this.loadedGroupUser = (ArrayList<GroupUser>) groupUsers;
        return groupUsers;
    }

    public List<GroupUser> findByUserId(Integer userId) throws IOException {
        List<GroupUser> groupUsers = findMultiResultWithUrl("/user/" + userId);
        this.loadedGroupUser = (ArrayList<GroupUser>) groupUsers;
        return groupUsers;
    }


    public ArrayList<GroupUser> getLoadedGroupUser() {
        return loadedGroupUser;
    }

    public void setLoadedGroupUser(ArrayList<GroupUser> loadedGroupUser) {
        this.loadedGroupUser = loadedGroupUser;
    }

    /**
     * The path puts userId first, so deleteById(7, 2) sends /7/2, while save takes groupId before
     * userId.
     */
    public void deleteById(int userId, int groupId) throws IOException {
        HttpURLConnection connection = getDeleteConnection("/" + userId + "/" + groupId);
        connection.getResponseCode();
        connection.disconnect();
    }


}
