/*
 * Maps one measured dimension of a find to inputunit_dimension, each row pointing to its finding
 * through the inputunit_id column.
 */
package com.soldaza.carebook;

import com.fasterxml.jackson.annotation.JsonIncludeProperties;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity(name = CBFindingDimension.TABLE_NAME)
@Table(name = CBFindingDimension.TABLE_NAME)
@Getter
@Setter
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
@NoArgsConstructor
public class CBFindingDimension extends CBAbstractEntity {
  public static final String TABLE_NAME = "inputunit_dimension";

  private String size;
  private String localisation;
  private Double dimensionsInCM;
  @Lob
  private String remark;
  /**
   * This side owns the foreign key, and its JSON shows only the finding's id, version, label
   * number and item, which keeps serialization from looping back through findingDimensions.
   */
  @ManyToOne
  @JoinColumn(name = "inputunit_id")
  @JsonIncludeProperties({"id", "version", "findLabelNumber", "item"})
  private CBFinding finding;

  public CBFindingDimension(Integer id) {
    super(id);
  }

  @Override
  public String getTableName() {
    return CBFindingDimension.TABLE_NAME;
  }

  /**
   * Joins size, localisation, the centimetre figure and the remark for export.
   */
  public String getExportValue() {
    return joinExportValues(getSize(), getLocalisation(), getDimensionsInCM(), getRemark());
  }
}
