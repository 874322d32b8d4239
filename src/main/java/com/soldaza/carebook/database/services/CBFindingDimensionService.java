/*
 * Connects CBFindingDimension to the inherited project-scoped service with typed Jackson tokens,
 * the table name "inputunit_dimension" and a final mapper.
 */
package com.soldaza.carebook.database.services;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.CBFindingDimension;
import com.soldaza.carebook.database.services.mapper.CBFindingDimensionMapper;
import com.soldaza.xbook_spring.services.AbstractServiceWithProject;

import java.util.List;

public class CBFindingDimensionService extends AbstractServiceWithProject<CBFindingDimension> {

  /**
   * Final, so getMapper always returns the instance made at construction.
   */
  private final CBFindingDimensionMapper mapper = new CBFindingDimensionMapper();

  @Override
  public TypeReference<CBFindingDimension> getTypeReference() {
    return new TypeReference<CBFindingDimension>() {
    };
  }

  @Override
  public TypeReference<List<CBFindingDimension>> getListTypeReference() {
    return new TypeReference<List<CBFindingDimension>>() {
    };
  }

  @Override
  public String getTableName() {
    // The name does not follow the class name; it shares the "inputunit" prefix of the table used
    // by CBFindingService.
    return "inputunit_dimension";
  }

  @Override
  public CBFindingDimensionMapper getMapper() {
    return this.mapper;
  }
}
