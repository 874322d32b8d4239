/*
 * Lists ExcaBook projects for a user by delegating to the inherited multi-result URL helper. The
 * overrides supply CBExcaBookProjectDto type tokens, the table name "excabook" and a mapper. The
 * class extends the base type raw, so results come back without generic type checking.
 */
package com.soldaza.carebook.database.services;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.database.services.mapper.CBExcaBookProjectMapper;
import com.soldaza.carebook.excabook.dtos.CBExcaBookProjectDto;
import com.soldaza.xbook_spring.services.AbstractServiceWithProject;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;

import java.io.IOException;
import java.util.List;

public class CBExcaBookProjectService extends AbstractServiceWithProject {

  private CBExcaBookProjectMapper mapper = new CBExcaBookProjectMapper();

  public List<CBExcaBookProjectDto> findProjectsByUserId(Integer userId) throws IOException, NotLoggedInException {
    // The user ID is appended directly, so user 7 requests "/eb_projects/7".
    return findMultiResultWithUrl("/eb_projects/" + userId);
  }

  @Override
  public TypeReference getTypeReference() {
    return new TypeReference<CBExcaBookProjectDto>() {
    };
  }

  @Override
  public TypeReference getListTypeReference() {
    return new TypeReference<List<CBExcaBookProjectDto>>() {
    };
  }

  @Override
  public String getTableName() {
    return "excabook";
  }

  @Override
  public AbstractMapper getMapper() {
    return this.mapper;
  }
}
