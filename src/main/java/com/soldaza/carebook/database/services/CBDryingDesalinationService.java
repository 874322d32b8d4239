/*
 * Specializes AbstractServiceWithProject for CBDryingDesalination: the overrides give the base
 * class its Jackson type tokens, the table name "drying_desalination", and a mapper that lives as
 * long as the service.
 */
package com.soldaza.carebook.database.services;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.CBDryingDesalination;
import com.soldaza.carebook.database.services.mapper.CBDryingDesalinationMapper;
import com.soldaza.xbook_spring.services.AbstractServiceWithProject;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import java.util.List;

public class CBDryingDesalinationService extends AbstractServiceWithProject<CBDryingDesalination> {

  private CBDryingDesalinationMapper mapper = new CBDryingDesalinationMapper();

  @Override
  public TypeReference getTypeReference() {
    return new TypeReference<CBDryingDesalination>() {};
  }

  @Override
  public TypeReference getListTypeReference() {
    // Returns a fresh anonymous TypeReference on each call; the subclass form is what lets Jackson
    // see CBDryingDesalination as the element type.
    return new TypeReference<List<CBDryingDesalination>>() {};
  }

  @Override
  public String getTableName() {
    return "drying_desalination";
  }

  @Override
  public AbstractMapper getMapper() {
    return this.mapper;
  }
}
