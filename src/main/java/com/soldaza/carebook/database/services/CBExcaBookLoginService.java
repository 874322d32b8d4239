/*
 * Logs a user in against the ExcaBook endpoint: the credentials go out as a JSON UserLoginDto on a
 * POST to /eb_login, and the plain response body is parsed as the numeric user ID. The type-token
 * and mapper overrides return null because no entity is deserialized here.
 */
package com.soldaza.carebook.database.services;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.xbook_spring.dto.UserLoginDto;
import com.soldaza.xbook_spring.exception.UniqueKeyConstraintFailedException;
import com.soldaza.xbook_spring.exceptions.BannedUserException;
import com.soldaza.xbook_spring.exceptions.WrongCredentialsException;
import com.soldaza.xbook_spring.services.AbstractServiceWithProject;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;

import java.io.IOException;
import java.net.HttpURLConnection;

public class CBExcaBookLoginService extends AbstractServiceWithProject {

  /**
   * Logs the given user in.
   *
   * @param username The username
   * @param password The password
   * @return The User ID
   */
  public Integer login(String username, String password) throws IOException, NotLoggedInException, BannedUserException, WrongCredentialsException {
    final HttpURLConnection con = super.getPostConnection("/eb_login");

    final UserLoginDto userDto = new UserLoginDto();
    userDto.setUsername(username);
    userDto.setPassword(password);


    String jsonString = objectMapper.writeValueAsString(userDto);

    try {
      // A body of "42" yields 42. An empty or non-numeric body throws NumberFormatException,
      // which, like a NullPointerException, becomes an access-denied NotLoggedInException.
      String userId = super.getJsonResponse(con, jsonString).toString();
      return Integer.parseInt(userId);
    } catch (NullPointerException | NumberFormatException ex) {
      throw new NotLoggedInException(NotLoggedInException.ErrorType.AccessDenied);
    } catch (UniqueKeyConstraintFailedException e) {
      // A unique-key failure returns null instead of an ID, so callers must check for null.
      // Banned-user and wrong-credential exceptions propagate as declared.
      return null;
    }
  }

  @Override
  public TypeReference getTypeReference() {
    return null;
  }

  @Override
  public TypeReference getListTypeReference() {
    return null;
  }

  @Override
  public String getTableName() {
    return "excabook";
  }

  @Override
  public AbstractMapper getMapper() {
    return null;
  }
}
