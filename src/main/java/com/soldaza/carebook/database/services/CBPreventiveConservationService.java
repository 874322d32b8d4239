/*
 * Serves CBPreventiveConservation records through the inherited project service, with table
 * "preventive_conservation". It adds a per-user notification lookup that delegates to the
 * inherited multi-result URL helper.
 */
package com.soldaza.carebook.database.services;

import com.fasterxml.jackson.core.type.TypeReference;
import com.soldaza.carebook.CBPreventiveConservation;
import com.soldaza.carebook.database.services.mapper.CBPreventiveConservationMapper;
import com.soldaza.xbook_spring.services.AbstractServiceWithProject;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import java.io.IOException;
import java.util.List;

public class CBPreventiveConservationService extends AbstractServiceWithProject<CBPreventiveConservation> {

  private CBPreventiveConservationMapper mapper = new CBPreventiveConservationMapper();

  @Override
  public TypeReference getTypeReference() {
    return new TypeReference<CBPreventiveConservation>() {};
  }

  @Override
  public TypeReference getListTypeReference() {
    return new TypeReference<List<CBPreventiveConservation>>() {};
  }

  @Override
  public String getTableName() {
    return "preventive_conservation";
  }

  @Override
  public AbstractMapper getMapper() {
    return this.mapper;
  }

  /**
   * The user ID is appended to the path as it is, so user 5 requests "/notification_preventive/5".
   * A null ID would produce "/notification_preventive/null" through string concatenation.
   */
  public List<CBPreventiveConservation> findNotifications(Integer userId) throws IOException {
    return findMultiResultWithUrl("/notification_preventive/" + userId);
  }
}
