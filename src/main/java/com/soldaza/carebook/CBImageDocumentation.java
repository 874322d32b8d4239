/*
 * Maps an image record to image_documentation, holding its type and specification codes, file
 * name, stored content and authorship. Findings, organics and find recoveries link to it through
 * their imageDocumentations sets, which own the join tables; the sets here are inverse views, and
 * export uses only the file name.
 */
package com.soldaza.carebook;

import com.fasterxml.jackson.annotation.JsonIncludeProperties;
import com.soldaza.carebook.code_tables.CBImageType;
import com.soldaza.carebook.code_tables.CBSpecification;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity(name = CBImageDocumentation.TABLE_NAME)
@Table(name = CBImageDocumentation.TABLE_NAME)
@Getter
@Setter
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
@NoArgsConstructor
public class CBImageDocumentation extends CBAbstractEntity {
  public static final String TABLE_NAME = "image_documentation";

  @ManyToOne
  private CBImageType imageType;
  @ManyToOne
  private CBSpecification specification;
  /**
   * When the schema is generated from these mappings, the database rejects a second record with
   * the same file name.
   */
  @Column(unique = true)
  private String fileName;
  @Lob
  private String imageContent;
  private String author;
  private Date date;
  private String path;
  /**
   * As the inverse side, changes to this set are not written; a link exists only once the image is
   * added to the finding's imageDocumentations.
   */
  @ManyToMany(mappedBy = "imageDocumentations")
  @JsonIncludeProperties({"id", "version", "findLabelNumber", "item"})
  private Set<CBFinding> findings = new HashSet<>();
  @ManyToMany(mappedBy = "imageDocumentations")
  @JsonIncludeProperties({"id", "version", "layerNameFabric", "fabricBinding", "threadRotation"})
  private Set<CBOrganic> organics = new HashSet<>();
  @ManyToMany(mappedBy = "imageDocumentations")
  private Set<CBFindRecovery> findRecoveries = new HashSet<>();

  public CBImageDocumentation(Integer id) {
    super(id);
  }

  @Override
  public String getTableName() {
    return CBImageDocumentation.TABLE_NAME;
  }

  public String getExportValue() {
    return joinExportValues(getFileName());
  }
}
