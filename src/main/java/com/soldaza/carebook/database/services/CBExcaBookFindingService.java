/*
 * Looks up findings from a remote ExcaBook source over HTTP, on top of the inherited project
 * service. The single and batch lookups turn each EntryKey into a CBExcaBookKeyDto that carries
 * the entry ID, entry database number, project ID and project database number. They post it as
 * JSON and read the reply with this class's type tokens, while the per-project lookup goes through
 * the inherited URL helper. Both POST paths turn a NullPointerException from the response read
 * into an access-denied NotLoggedInException, and wrap the credential and unique-key exceptions in
 * IOException.
 */
package com.soldaza.carebook.database.services;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.database.services.mapper.CBExcaBookFindingMapper;
import com.soldaza.carebook.excabook.dtos.CBExcaBookFindingDto;
import com.soldaza.carebook.excabook.dtos.CBExcaBookKeyDto;
import com.soldaza.xbook_spring.exception.UniqueKeyConstraintFailedException;
import com.soldaza.xbook_spring.exceptions.BannedUserException;
import com.soldaza.xbook_spring.exceptions.WrongCredentialsException;
import com.soldaza.xbook_spring.services.AbstractServiceWithProject;

import de.fentalia.vetmed.xbook.api.datatype.EntryKey;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class CBExcaBookFindingService extends AbstractServiceWithProject<CBExcaBookFindingDto> {

  private final CBExcaBookFindingMapper mapper = new CBExcaBookFindingMapper();

  /**
   * Posts one key to /eb_finding and deserializes the reply as a single CBExcaBookFindingDto.
   */
  public CBExcaBookFindingDto findFinding(EntryKey entryKey) throws IOException, NotLoggedInException {
    final HttpURLConnection con = super.getPostConnection("/eb_finding");

    final CBExcaBookKeyDto keyDto = new CBExcaBookKeyDto();
    keyDto.setId(entryKey.getEntryKey().getID());
    keyDto.setDatabaseNumber(entryKey.getEntryKey().getDBID());
    keyDto.setProjectID(entryKey.getProjectKey().getID());
    keyDto.setProjectDatabaseNumber(entryKey.getProjectKey().getDBID());

    final String jsonString = objectMapper.writeValueAsString(keyDto);

    StringBuilder jsonResponse = null;
    try {
      jsonResponse = super.getJsonResponse(con, jsonString);
    } catch (NullPointerException ex) {
      throw new NotLoggedInException(NotLoggedInException.ErrorType.AccessDenied);
    } catch (UniqueKeyConstraintFailedException |
        BannedUserException |
        WrongCredentialsException e) {
      // The wrapped exception is kept as the cause, so callers that catch the IOException can
      // still reach its type and message.
      throw new IOException(e.getMessage(), e);
    }

    return objectMapper.readValue(jsonResponse.toString(), getTypeReference());
  }

  /**
   * Builds one key DTO per EntryKey, in list order, and posts them as a JSON array to
   * /multiple_eb_findings; an empty list sends "[]". The reply is read as a list of findings
   * through getListTypeReference.
   */
  public List<CBExcaBookFindingDto> findMultipleFindings(List<EntryKey> entryKeys) throws IOException, NotLoggedInException {
    final HttpURLConnection con = super.getPostConnection("/multiple_eb_findings");

    final List<CBExcaBookKeyDto> keyDtos = new ArrayList<>();
    for (EntryKey entryKey : entryKeys) {
      final CBExcaBookKeyDto keyDto = new CBExcaBookKeyDto();
      keyDto.setId(entryKey.getEntryKey().getID());
      keyDto.setDatabaseNumber(entryKey.getEntryKey().getDBID());
      keyDto.setProjectID(entryKey.getProjectKey().getID());
      keyDto.setProjectDatabaseNumber(entryKey.getProjectKey().getDBID());

      keyDtos.add(keyDto);
    }

    final String jsonString = objectMapper.writeValueAsString(keyDtos);

    StringBuilder jsonResponse = null;
    try {
      jsonResponse = super.getJsonResponse(con, jsonString);
    } catch (NullPointerException ex) {
      throw new NotLoggedInException(NotLoggedInException.ErrorType.AccessDenied);
    } catch (UniqueKeyConstraintFailedException |
        WrongCredentialsException |
        BannedUserException e) {
      throw new IOException(e.getMessage(), e);
    }

    return objectMapper.readValue(jsonResponse.toString(), getListTypeReference());
  }

  /**
   * Both numbers are concatenated into the path, so project 3 in database 1 requests
   * "/eb_findings/3/1". Unlike the two POST lookups, this method declares only IOException.
   */
  public List<CBExcaBookFindingDto> findFindingsByProject(Integer projectId, Integer projectDatabaseNumber) throws IOException {
    return findMultiResultWithUrl("/eb_findings/" + projectId + "/" + projectDatabaseNumber);
  }

  @Override
  public TypeReference<CBExcaBookFindingDto> getTypeReference() {
    return new TypeReference<CBExcaBookFindingDto>() {
    };
  }

  @Override
  public TypeReference<List<CBExcaBookFindingDto>> getListTypeReference() {
    return new TypeReference<List<CBExcaBookFindingDto>>() {
    };
  }

  @Override
  public String getTableName() {
    return "excabook";
  }

  @Override
  public CBExcaBookFindingMapper getMapper() {
    return this.mapper;
  }
}
