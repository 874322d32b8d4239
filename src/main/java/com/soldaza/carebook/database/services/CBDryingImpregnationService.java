/*
 * Configures the inherited project-scoped service for CBDryingImpregnation rows, supplying type
 * tokens for single and list deserialization, the table name "drying_impregnation", and the mapper
 * kept in a field.
 */
package com.soldaza.carebook.database.services;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.CBDryingImpregnation;
import com.soldaza.carebook.database.services.mapper.CBDryingImpregnationMapper;
import com.soldaza.xbook_spring.services.AbstractServiceWithProject;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import java.util.List;

public class CBDryingImpregnationService extends AbstractServiceWithProject<CBDryingImpregnation> {

  /**
   * One mapper per service object, returned unchanged by getMapper, so any state it holds is
   * shared across calls.
   */
  private CBDryingImpregnationMapper mapper = new CBDryingImpregnationMapper();

  @Override
  public TypeReference getTypeReference() {
    return new TypeReference<CBDryingImpregnation>() {};
  }

  @Override
  public TypeReference getListTypeReference() {
    return new TypeReference<List<CBDryingImpregnation>>() {};
  }

  @Override
  public String getTableName() {
    return "drying_impregnation";
  }

  @Override
  public AbstractMapper getMapper() {
    return this.mapper;
  }
}
