/*
 * Adapts the inherited project-scoped service to CBDesalinationConservation entries by returning
 * Jackson type tokens for a single entry and for a list, the table name
 * "desalination_conservation", and one mapper created with the service.
 */
package com.soldaza.carebook.database.services;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.CBDesalinationConservation;
import com.soldaza.carebook.database.services.mapper.CBDesalinationConservationMapper;
import com.soldaza.xbook_spring.services.AbstractServiceWithProject;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import java.util.List;

public class CBDesalinationConservationService extends AbstractServiceWithProject<CBDesalinationConservation> {

  /**
   * Created once per service instance; getMapper returns this same object on every call, so all
   * callers share it.
   */
  private CBDesalinationConservationMapper mapper = new CBDesalinationConservationMapper();

  @Override
  public TypeReference getTypeReference() {
    return new TypeReference<CBDesalinationConservation>() {};
  }

  @Override
  public TypeReference getListTypeReference() {
    return new TypeReference<List<CBDesalinationConservation>>() {};
  }

  @Override
  public String getTableName() {
    return "desalination_conservation";
  }

  @Override
  public AbstractMapper getMapper() {
    return this.mapper;
  }
}
