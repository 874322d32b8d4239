/*
 * Adapts the inherited project service to CBMouldApproach with typed Jackson tokens, the table
 * name "mould_approach" and a final mapper.
 */
package com.soldaza.carebook.database.services;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.CBMouldApproach;
import com.soldaza.carebook.database.services.mapper.CBMouldApproachMapper;
import com.soldaza.xbook_spring.services.AbstractServiceWithProject;

import java.util.List;

public class CBMouldApproachService extends AbstractServiceWithProject<CBMouldApproach> {

  /**
   * Final and created once, so getMapper always yields the same instance.
   */
  private final CBMouldApproachMapper mapper = new CBMouldApproachMapper();

  /**
   * A typed override, unlike the raw ones in sibling services, so callers get
   * TypeReference<CBMouldApproach> without casts.
   */
  @Override
  public TypeReference<CBMouldApproach> getTypeReference() {
    return new TypeReference<CBMouldApproach>() {
    };
  }

  @Override
  public TypeReference<List<CBMouldApproach>> getListTypeReference() {
    return new TypeReference<List<CBMouldApproach>>() {
    };
  }

  @Override
  public String getTableName() {
    return "mould_approach";
  }

  @Override
  public CBMouldApproachMapper getMapper() {
    return this.mapper;
  }
}
