/*
 * Configures the inherited project service for CBOrganic entries: Jackson tokens for a record and
 * for a list, the table "organic", and one mapper held for the service's lifetime.
 */
package com.soldaza.carebook.database.services;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.CBOrganic;
import com.soldaza.carebook.database.services.mapper.CBOrganicMapper;
import com.soldaza.xbook_spring.services.AbstractServiceWithProject;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import java.util.List;

public class CBOrganicService extends AbstractServiceWithProject<CBOrganic> {

  private CBOrganicMapper mapper = new CBOrganicMapper();

  @Override
  public TypeReference getTypeReference() {
    return new TypeReference<CBOrganic>() {};
  }

  @Override
  public TypeReference getListTypeReference() {
    // The anonymous subclass lets Jackson recover CBOrganic as the list element type.
    return new TypeReference<List<CBOrganic>>() {};
  }

  @Override
  public String getTableName() {
    return "organic";
  }

  @Override
  public AbstractMapper getMapper() {
    return this.mapper;
  }
}
