/*
 * Supplies AbstractServiceWithProject with what it needs for CBFindRecovery entries: Jackson
 * tokens for one record and for a list, the table name "find_recovery", and a mapper held in a
 * field for the service's lifetime.
 */
package com.soldaza.carebook.database.services;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.CBFindRecovery;
import com.soldaza.carebook.database.services.mapper.CBFindRecoveryMapper;
import com.soldaza.xbook_spring.services.AbstractServiceWithProject;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import java.util.List;

public class CBFindRecoveryService extends AbstractServiceWithProject<CBFindRecovery> {

  private CBFindRecoveryMapper mapper = new CBFindRecoveryMapper();

  @Override
  public TypeReference getTypeReference() {
    return new TypeReference<CBFindRecovery>() {};
  }

  @Override
  public TypeReference getListTypeReference() {
    // The anonymous subclass keeps the element type CBFindRecovery visible to Jackson despite
    // erasure.
    return new TypeReference<List<CBFindRecovery>>() {};
  }

  @Override
  public String getTableName() {
    return "find_recovery";
  }

  @Override
  public AbstractMapper getMapper() {
    return this.mapper;
  }
}
