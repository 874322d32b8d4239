/*
 * Provides CBMouldConservation's type tokens, the table name "mould_conservation" and a mapper to
 * the inherited project-scoped service operations.
 */
package com.soldaza.carebook.database.services;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.CBMouldConservation;
import com.soldaza.carebook.database.services.mapper.CBMouldConservationMapper;
import com.soldaza.xbook_spring.services.AbstractServiceWithProject;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import java.util.List;

public class CBMouldConservationService extends AbstractServiceWithProject<CBMouldConservation> {

  /**
   * One mapper per service instance, returned as it is by getMapper.
   */
  private CBMouldConservationMapper mapper = new CBMouldConservationMapper();

  @Override
  public TypeReference getTypeReference() {
    return new TypeReference<CBMouldConservation>() {};
  }

  @Override
  public TypeReference getListTypeReference() {
    // An anonymous subclass, so Jackson sees List<CBMouldConservation> despite type erasure; a new
    // token is made on each call.
    return new TypeReference<List<CBMouldConservation>>() {};
  }

  @Override
  public String getTableName() {
    return "mould_conservation";
  }

  @Override
  public AbstractMapper getMapper() {
    return this.mapper;
  }
}
