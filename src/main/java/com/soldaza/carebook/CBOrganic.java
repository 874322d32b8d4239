/*
 * Maps an organic-material record to the organic table. It holds text fields for the layer,
 * localisation, binding and surface, cascaded CBThreadSystem children and a CBFibreAnalysis
 * code-table entry, plus links to findings and image documentation.
 */
package com.soldaza.carebook;

import com.fasterxml.jackson.annotation.JsonIncludeProperties;
import com.soldaza.carebook.code_tables.CBFibreAnalysis;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Entity(name = CBOrganic.TABLE_NAME)
@Table(name = CBOrganic.TABLE_NAME)
@Getter
@Setter
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
public class CBOrganic extends CBAbstractEntity {

    public static final String TABLE_NAME = "organic";

    private String layerNameFabric;

    @Lob
    private String localisationFabric;

    private String fabricBinding;

    @Lob
    private String detailDescriptionFabric;

    @OneToMany(mappedBy = "organic", cascade = CascadeType.ALL)
    private List<CBThreadSystem> threadSystemOne = new ArrayList<>();

    @Lob
    private String otherSurface;

    /**
     * The backticks make Hibernate quote the column name, because function is a reserved word in
     * some SQL dialects.
     */
    @Lob
    @Column(name = "`function`")
    private String function;

    @ManyToOne
    private CBFibreAnalysis fibreAnalysis;

    /**
     * This is the inverse side, owned by the organic field of CBFinding, unlike
     * imageDocumentations below, which owns its own join table.
     */
    @ManyToMany(mappedBy = "organic")
    @JsonIncludeProperties({"id", "version", "findLabelNumber", "item"})
    private Set<CBFinding> findings = new HashSet<>();

    /**
     * In the JSON output each linked image is shown only by its id, version and fileName.
     */
    @ManyToMany
    @JsonIncludeProperties({"id", "version", "fileName"})
    private Set<CBImageDocumentation> imageDocumentations = new HashSet<>();

    public CBOrganic() {}

    public CBOrganic(Integer id) {
        super(id);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public String getExportValue() {
        // Exports the layer name followed by the fabric binding.
        return joinExportValues(getLayerNameFabric(), getFabricBinding());
    }

}
