/*
 * Group service that names the group table and has Group and List<Group> JSON decoded through the
 * base service. It adds one delete keyed by a group id and a user id, which reports a missing
 * right as an IOException.
 */
package com.soldaza.xbook_spring.services;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.xbook_spring.Group;
import com.soldaza.xbook_spring.helper.CustomHttpStatus;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import de.fentalia.vetmed.xbook.api.Loc;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

public class GroupService extends AbstractBaseService<Group> {

    @Override
    public TypeReference getTypeReference() {
        return new TypeReference<Group>() {
        };
    }

    @Override
    public TypeReference getListTypeReference() {
        return new TypeReference<List<Group>>() {
        };
    }

    @Override
    public String getTableName() {
        return "group";
    }

    @Override
    public AbstractMapper getMapper() {
        return null;
    }

    /**
     * Deletes via /{groupId}/{userId}. A response code equal to CustomHttpStatus.NO_RIGHTS becomes
     * an IOException with the localized no-rights message; any other code is accepted without
     * further checks.
     */
    public void deleteByGroupIdAndUserId(Integer groupId, Integer userId) throws IOException {
        HttpURLConnection connection = getDeleteConnection("/" + groupId + "/" + userId);
        int responseCode = connection.getResponseCode();
        if (responseCode == CustomHttpStatus.NO_RIGHTS.getStatusCode()) {
            throw new IOException(Loc.get("ERROR_MESSAGE>NO_RIGHTS"));
        }
        connection.disconnect();
    }

}
