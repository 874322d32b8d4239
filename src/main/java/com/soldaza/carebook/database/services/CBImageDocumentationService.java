/*
 * Ties CBImageDocumentation to the inherited project-scoped service: type tokens for one record
 * and for a list, the table name "image_documentation", and a mapper built with the service.
 */
package com.soldaza.carebook.database.services;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.CBImageDocumentation;
import com.soldaza.carebook.database.services.mapper.CBImageDocumentationMapper;
import com.soldaza.xbook_spring.services.AbstractServiceWithProject;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import java.util.List;

public class CBImageDocumentationService extends AbstractServiceWithProject<CBImageDocumentation> {

  /**
   * Shared by every getMapper call on this service instance rather than created per request.
   */
  private CBImageDocumentationMapper mapper = new CBImageDocumentationMapper();

  @Override
  public TypeReference getTypeReference() {
    // A new token on each call; the anonymous subclass records CBImageDocumentation for Jackson.
    return new TypeReference<CBImageDocumentation>() {};
  }

  @Override
  public TypeReference getListTypeReference() {
    return new TypeReference<List<CBImageDocumentation>>() {};
  }

  @Override
  public String getTableName() {
    return "image_documentation";
  }

  @Override
  public AbstractMapper getMapper() {
    return this.mapper;
  }
}
