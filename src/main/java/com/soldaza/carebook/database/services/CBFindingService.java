/*
 * Serves CBFinding records through the inherited project service, with table "inputunit", and adds
 * three report fetches. Each report method opens a GET connection to /report/<report>/<project
 * ID>, reads the whole JSON body, and deserializes it with an inline TypeReference for that
 * report's row type: CBListOfImages, CBPhoto or CBFindingList. Exceptions from opening the
 * connection and reading the response reach the caller unchanged.
 */
package com.soldaza.carebook.database.services;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.CBFinding;
import com.soldaza.carebook.database.services.mapper.CBFindingMapper;
import com.soldaza.carebook.reports.CBFindingList;
import com.soldaza.carebook.reports.CBListOfImages;
import com.soldaza.carebook.reports.CBPhoto;
import com.soldaza.xbook_spring.exception.UniqueKeyConstraintFailedException;
import com.soldaza.xbook_spring.exceptions.BannedUserException;
import com.soldaza.xbook_spring.exceptions.WrongCredentialsException;
import com.soldaza.xbook_spring.services.AbstractServiceWithProject;

import de.fentalia.vetmed.xbook.api.datatype.Key;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

public class CBFindingService extends AbstractServiceWithProject<CBFinding> {

  private CBFindingMapper mapper = new CBFindingMapper();

  /**
   * Typed overrides, so callers get TypeReference<CBFinding> rather than a raw token.
   */
  @Override
  public TypeReference<CBFinding> getTypeReference() {
    return new TypeReference<CBFinding>() {
    };
  }

  @Override
  public TypeReference<List<CBFinding>> getListTypeReference() {
    return new TypeReference<List<CBFinding>>() {
    };
  }

  @Override
  public String getTableName() {
    return "inputunit";
  }

  @Override
  public CBFindingMapper getMapper() {
    return this.mapper;
  }

  /**
   * Only projectKey.getID() goes into the path, so project 12 requests
   * "/report/list_of_images/12"; the key's database number is not sent.
   */
  public List<CBListOfImages> getListOfImageEntities(Key projectKey) throws IOException, UniqueKeyConstraintFailedException, BannedUserException, WrongCredentialsException {
    final HttpURLConnection con = super.getGetConnection("/report/list_of_images/" + projectKey.getID());

    StringBuilder jsonResponse = super.getJsonResponse(con);

    // An inline TypeReference is needed here because this row type differs from the service's own
    // CBFinding tokens.
    return objectMapper.readValue(jsonResponse.toString(), new TypeReference<List<CBListOfImages>>() {
    });
  }

  public List<CBPhoto> getPhotoReportEntries(Key projectKey) throws IOException, UniqueKeyConstraintFailedException, BannedUserException, WrongCredentialsException {
    final HttpURLConnection con = super.getGetConnection("/report/photo/" + projectKey.getID());

    StringBuilder jsonResponse = super.getJsonResponse(con);

    return objectMapper.readValue(jsonResponse.toString(), new TypeReference<List<CBPhoto>>() {
    });
  }

  /**
   * Same steps as the two methods above, against "/report/finding_list/" with CBFindingList rows.
   */
  public List<CBFindingList> getFindingListEntries(Key projectKey) throws IOException, UniqueKeyConstraintFailedException, BannedUserException, WrongCredentialsException {
    final HttpURLConnection con = super.getGetConnection("/report/finding_list/" + projectKey.getID());

    StringBuilder jsonResponse = super.getJsonResponse(con);

    return objectMapper.readValue(jsonResponse.toString(), new TypeReference<List<CBFindingList>>() {
    });
  }

}
