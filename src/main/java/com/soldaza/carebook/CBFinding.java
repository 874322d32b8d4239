/*
 * Maps one find record to the table inputunit, holding its identification, location, condition
 * flags and conservation text, plus links to code-table values and to related documentation and
 * treatment records. None of its many-to-many sets declares mappedBy, so this side owns their join
 * tables, while dimensions are owned by CBFindingDimension. JSON output of most related records is
 * cut to the listed properties, and getExportValue combines the label number and the item through
 * the inherited joinExportValues.
 */
package com.soldaza.carebook;

import com.fasterxml.jackson.annotation.JsonIncludeProperties;
import com.soldaza.carebook.code_tables.CBBasicMaterial;
import com.soldaza.carebook.code_tables.CBMoreMaterials;
import com.soldaza.carebook.code_tables.CBProcessingLocation;
import com.soldaza.carebook.code_tables.CBTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The entity name equals the table name, so JPQL queries refer to this class as inputunit. With
 * onlyExplicitlyIncluded and no field marked for inclusion, equals and hashCode come from the
 * superclass alone.
 */
@Entity(name = CBFinding.TABLE_NAME)
@Table(name = CBFinding.TABLE_NAME)
@Getter
@Setter
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
@NoArgsConstructor
public class CBFinding extends CBAbstractEntity {
  public static final String TABLE_NAME = "inputunit";

  private Integer ebFeatureId;
  private Integer ebFeatureDatabaseNumber;
  private Integer ebFeatureProjectID;
  private Integer ebFeatureProjectDatabaseNumber;
  private String activityNumber;
  private String activityName;
  private String community;
  private String district;
  private String county;
  private String excavationCompany;
  private Integer findingNumber;
  private String shortDescription;
  private Integer excavationNumber;
  private String findLabelNumber;
  private String otherNumbers;
  private String findAddress;
  private Date findDate;
  private boolean attention;
  private String comment;
  private String editor;
  private Date periodFrom;
  private Date periodTo;
  private String item;
  @ManyToOne
  private CBProcessingLocation processingLocation;
  @ManyToOne
  private CBBasicMaterial basicMaterial;
  @ManyToOne
  private CBTime time;
  /**
   * Serialization of each linked material is limited to id, version and value, and the set starts
   * empty so a new finding never holds a null collection.
   */
  @ManyToMany
  @JsonIncludeProperties({"id", "version", "value"})
  private Set<CBMoreMaterials> moreMaterials = new HashSet<>();
  @Lob
  private String comments;
  private boolean wet;
  private boolean earthMoist;
  private boolean dry;
  private boolean mouldy;
  private boolean fragmented;
  private boolean deformed;
  private boolean corroded;
  private boolean antiqueDamaged;
  private boolean recentDamaged;
  private boolean disturbed;
  private String overlays;
  private String pretreatedWith;
  @Lob
  private String explanation;
  private Double weight;
  @Lob
  private String cbFindDescription;
  @Lob
  private String technologicalInvestigation;
  @Lob
  private String results;
  private String commentRestoration;
  @ManyToMany
  @JsonIncludeProperties({"id", "version", "layerNameFabric", "fabricBinding", "threadRotation"})
  private Set<CBOrganic> organic = new HashSet<>();
  /**
   * Linked images are written as id, version and fileName only, leaving out the stored image
   * content, so a serialized finding does not carry the large text.
   */
  @ManyToMany
  @JsonIncludeProperties({"id", "version", "fileName"})
  private Set<CBImageDocumentation> imageDocumentations = new HashSet<>();
  @ManyToMany
  private Set<CBFindRecovery> findRecoveries = new HashSet<>();
  @ManyToMany
  @JsonIncludeProperties({"id", "version", "boxNumber"})
  private Set<CBPreventiveConservation> preventiveConservations = new HashSet<>();
  @ManyToMany
  @JsonIncludeProperties({"id", "version", "protocolNumber"})
  private Set<CBMouldConservation> mouldConservations = new HashSet<>();
  @ManyToMany
  @JsonIncludeProperties({"id", "version", "protocolNumber"})
  private Set<CBDesalinationConservation> desalinationConservations = new HashSet<>();
  @ManyToMany
  @JsonIncludeProperties({"id", "version", "protocolNumber", "impregnationMaterial"})
  private Set<CBImpregnationConservation> impregnationConservations = new HashSet<>();
  @ManyToMany
  @JsonIncludeProperties({"id", "version", "protocolNumber", "performedBy"})
  private Set<CBRestoration> restorations = new HashSet<>();
  /**
   * The dimension's finding field holds the inputunit_id column, so adding to this list alone
   * stores no link; set finding on each dimension as well. Cascade ALL carries persist, merge and
   * remove from a finding to its dimensions.
   */
  @OneToMany(mappedBy = "finding", cascade = CascadeType.ALL)
  private List<CBFindingDimension> findingDimensions = new ArrayList<>();

  public CBFinding(Integer id) {
    super(id);
  }

  @Override
  public String getTableName() {
    return CBFinding.TABLE_NAME;
  }

  /**
   * Export text is built from the label number and the item, in that order, by the inherited
   * joinExportValues.
   */
  public String getExportValue() {
    return joinExportValues(getFindLabelNumber(), getItem());
  }
}
