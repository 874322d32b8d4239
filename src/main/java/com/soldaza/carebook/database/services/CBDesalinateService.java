/*
 * Binds the generic project-scoped service to CBDesalinate records. It supplies Jackson type
 * tokens for one record and for a list, the table name "desalinate", and a single mapper instance,
 * all used through the inherited AbstractServiceWithProject operations.
 */
package com.soldaza.carebook.database.services;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.CBDesalinate;
import com.soldaza.carebook.database.services.mapper.CBDesalinateMapper;
import com.soldaza.xbook_spring.services.AbstractServiceWithProject;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import java.util.List;

public class CBDesalinateService extends AbstractServiceWithProject<CBDesalinate> {

  private CBDesalinateMapper mapper = new CBDesalinateMapper();

  @Override
  public TypeReference getTypeReference() {
    return new TypeReference<CBDesalinate>() {};
  }

  @Override
  public TypeReference getListTypeReference() {
    // The anonymous subclass keeps List<CBDesalinate> past type erasure, so Jackson can build
    // typed elements.
    return new TypeReference<List<CBDesalinate>>() {};
  }

  @Override
  public String getTableName() {
    return "desalinate";
  }

  @Override
  public AbstractMapper getMapper() {
    return this.mapper;
  }
}
