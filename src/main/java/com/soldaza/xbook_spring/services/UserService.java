package com.soldaza.xbook_spring.services;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.xbook_spring.User;
import com.soldaza.xbook_spring.dto.UserChangePasswordDto;
import com.soldaza.xbook_spring.dto.UserDeleteDto;
import com.soldaza.xbook_spring.dto.UserDto;
import com.soldaza.xbook_spring.dto.UserLoginDto;
import com.soldaza.xbook_spring.dto.UserResetPasswordDto;
import com.soldaza.xbook_spring.exception.UniqueKeyConstraintFailedException;
import com.soldaza.xbook_spring.exceptions.BannedUserException;
import com.soldaza.xbook_spring.exceptions.WrongCredentialsException;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Client-side access to the user endpoints, plus mapping from user entities to the API user
 * datatype. The logged-in user is kept in this instance and is only set from outside.
 */
public class UserService extends AbstractBaseService<User> {

    private User currentUser;

    /**
     * Sends a login request and if successful returns the User object.
     *
     * @param username the users username
     * @param password the users password
     * @return the User object
     * @throws NotLoggedInException      if access is denied
     * @throws BannedUserException       if the user is banned
     * @throws WrongCredentialsException if the wrong user credentials were entered
     */
    public User login(String username, String password)
            throws IOException, NotLoggedInException, BannedUserException, WrongCredentialsException {
        HttpURLConnection connection = getPostConnection("/login");
        StringBuilder jsonResponse;
        UserLoginDto userLoginDto = new UserLoginDto();
        userLoginDto.setUsername(username);
        userLoginDto.setPassword(password);
        String jsonString = objectMapper.writeValueAsString(userLoginDto);
        // a failed response surfaces as a NullPointerException and is treated as denied access
        try {
            // A NullPointerException during the request is turned into an AccessDenied
            // NotLoggedInException, so callers never see the raw NPE from a failed login.
            jsonResponse = getJsonResponse(connection, jsonString);
        } catch (NullPointerException ex) {
            throw new NotLoggedInException(NotLoggedInException.ErrorType.AccessDenied);
        } catch (UniqueKeyConstraintFailedException e) {
            // The message is a key of the form prefix>token, not display text, so the format must
            // be kept if anything splits or looks it up.
            throw new IOException("ERROR_MESSAGE>USERNAME_OR_MAIL_TAKEN");
        }
        return getObjectFromJsonResponse(jsonResponse);
    }

    /**
     * Sends a request to delete the current user.
     *
     * @param id       the user id
     * @param password the users password
     * @return true if succesful, false otherwise
     */
    public boolean deleteCurrentUser(Integer id, String password) throws IOException, NotLoggedInException {
        HttpURLConnection connection = getPostConnection("/delete_current_user");
        UserDeleteDto userDeleteDto = new UserDeleteDto();
        userDeleteDto.setId(id);
        userDeleteDto.setPassword(password);
        String jsonString = objectMapper.writeValueAsString(userDeleteDto);
        // The body is written by hand here instead of through getJsonResponse, so only the status
        // code is read and no response body is parsed.
        try (OutputStream os = connection.getOutputStream()) {
            byte[] input = jsonString.getBytes(StandardCharsets.UTF_8);
            os.write(input, 0, input.length);
        }
        int responseCode = connection.getResponseCode();
        // Any status other than 200, redirects and other 2xx codes included, is reported as false.
        return responseCode == HttpURLConnection.HTTP_OK;
    }

    /**
     * Updates the current user.
     *
     * @param userDto the data to update the user with
     * @return the updated User object
     */
    public User updateUser(UserDto userDto)
            throws IOException {
        HttpURLConnection connection = getPostConnection("/update");
        String jsonString = objectMapper.writeValueAsString(userDto);
        // If a banned or wrong-credentials exception is swallowed below, this stays null and that
        // null is passed on to getObjectFromJsonResponse.
        StringBuilder jsonResponse = null;
        try {
            jsonResponse = getJsonResponse(connection, jsonString);
        } catch (UniqueKeyConstraintFailedException e) {
            throw new IOException("ERROR_MESSAGE>USERNAME_OR_MAIL_TAKEN");
        } catch (BannedUserException | WrongCredentialsException ignored) {
        }
        // This runs even after an ignored exception, so the result for a rejected update depends
        // on how getObjectFromJsonResponse treats null.
        return getObjectFromJsonResponse(jsonResponse);
    }

    /**
     * Update password for the current user.
     *
     * @param userChangePasswordDto contains the current and the new password
     * @return true if update was succesful, false otherwise
     */
    public boolean changePassword(UserChangePasswordDto userChangePasswordDto)
            throws IOException {
        HttpURLConnection connection = getPostConnection("/change_password");

        String jsonString = objectMapper.writeValueAsString(userChangePasswordDto);
        try (OutputStream os = connection.getOutputStream()) {
            byte[] input = jsonString.getBytes(StandardCharsets.UTF_8);
            os.write(input, 0, input.length);
        }
        int responseCode = connection.getResponseCode();
        // This method disconnects after reading the status, but deleteCurrentUser does not.
        connection.disconnect();
        return responseCode == HttpURLConnection.HTTP_OK;
    }

    /**
     * Get all users that are visible.
     * @return a list of users
     */
    public List<User> getVisibleUsers() throws IOException {
        return findMultiResultWithUrl("/user_visible");
    }

    /**
     * Get user by user name
     *
     * @param username the username
     * @return the found user
     */
    public User findByUserName(String username) throws IOException {
        // The username goes into the path unescaped, so characters such as '/', '?' or '#' change
        // the URL that is requested.
        return findSingleResultWithUrl("/username/" + username);
    }

    @Override
    public TypeReference<User> getTypeReference() {
        return new TypeReference<>() {
        };
    }

    @Override
    public TypeReference<List<User>> getListTypeReference() {
        return new TypeReference<>() {
        };
    }

    @Override
    public String getTableName() {
        return "user";
    }

    @Override
    public AbstractMapper getMapper() {
        // There is no mapper for users, so any caller that calls getMapper() on this service gets
        // null.
        return null;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    public de.fentalia.vetmed.xbook.api.datatype.User mapEntityToDataType(User entity) {
        // intValue() narrows the id, and an id of null throws a NullPointerException here.
        return new de.fentalia.vetmed.xbook.api.datatype.User(
                entity.getId().intValue(),
                entity.getUsername(),
                entity.getDisplayName(),
                entity.getOrganisation(),
                entity.isSearchable());
    }

    public ArrayList<de.fentalia.vetmed.xbook.api.datatype.User> mapEntitiesToDataTypes(ArrayList<User> entities) {
        ArrayList<de.fentalia.vetmed.xbook.api.datatype.User> datatypes = new ArrayList<>();
        for (User entity : entities) {
            datatypes.add(mapEntityToDataType(entity));
        }
        return datatypes;
    }

    public boolean hasReadRights(Integer projectId, Integer userId) throws IOException {
        // The ids are concatenated as they are, so a null id becomes the literal text "null" in
        // the path.
        return getBooleanFromGetConnection("/read_rights/" + projectId + "/" + userId);
    }

    public boolean hasWriteRights(Integer projectId, Integer userId) throws IOException {
        return getBooleanFromGetConnection("/write_rights/" + projectId + "/" + userId);
    }

    public boolean hasEditProjectRights(Integer projectId, Integer userId) throws IOException {
        return getBooleanFromGetConnection("/edit_rights/" + projectId + "/" + userId);
    }

    public boolean hasEditGroupRights(Integer groupId, Integer userId) throws IOException {
        return getBooleanFromGetConnection("/edit_group_rights/" + groupId + "/" + userId);
    }

    private boolean getBooleanFromGetConnection(String url) throws IOException {
        HttpURLConnection connection = getGetConnection(url);
        StringBuilder response = null;
        try {
            // The three exceptions below are ignored, and the response then stays null, which
            // reads as "no right".
            response = getJsonResponse(connection);
        } catch (UniqueKeyConstraintFailedException | WrongCredentialsException | BannedUserException ignored) {
        }
        connection.disconnect();
        // Only a body equal to "true", ignoring case, gives true. Anything else, including an
        // empty or null body, gives false.
        return response != null && Boolean.parseBoolean(response.toString());
    }

    /**
     * Sends a request to reset the users password.
     *
     * @param username the users username
     * @param email    the users email
     * @return true if successful, false otherwise
     */
    public boolean resetPassword(String username, String email) throws IOException {
        HttpURLConnection connection = getPostConnection("/reset_password");
        String jsonString = objectMapper.writeValueAsString(new UserResetPasswordDto(username, email));
        try {
            // The body is discarded. The result depends only on the status code, which is read
            // after any of the ignored exceptions.
            getJsonResponse(connection, jsonString);
        } catch (UniqueKeyConstraintFailedException | WrongCredentialsException | BannedUserException ignored) {
        }
        return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
    }
}
