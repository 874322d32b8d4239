/*
 * Configures the project-scoped base service for CBImpregnationConservation: Jackson tokens for
 * single and list deserialization, the table "impregnation_conservation", and a mapper stored once
 * per service.
 */
package com.soldaza.carebook.database.services;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.CBImpregnationConservation;
import com.soldaza.carebook.database.services.mapper.CBImpregnationConservationMapper;
import com.soldaza.xbook_spring.services.AbstractServiceWithProject;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import java.util.List;

public class CBImpregnationConservationService extends AbstractServiceWithProject<CBImpregnationConservation> {

  private CBImpregnationConservationMapper mapper = new CBImpregnationConservationMapper();

  @Override
  public TypeReference getTypeReference() {
    return new TypeReference<CBImpregnationConservation>() {};
  }

  @Override
  public TypeReference getListTypeReference() {
    // The return type is raw, but the anonymous subclass still records
    // List<CBImpregnationConservation> for Jackson to resolve at runtime.
    return new TypeReference<List<CBImpregnationConservation>>() {};
  }

  @Override
  public String getTableName() {
    // A constant name, independent of any project or caller input.
    return "impregnation_conservation";
  }

  @Override
  public AbstractMapper getMapper() {
    return this.mapper;
  }
}
