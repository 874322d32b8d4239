/*
 * Maps one impregnation-and-conservation treatment to the impregnation_conservation table for
 * storage and JSON output. The database derives the protocol number from the id, and the materials
 * are kept as plain strings in their own collection table. Waterings and drying steps are cascaded
 * children of this record, while findings link to it from the CBFinding side.
 */
package com.soldaza.carebook;

import com.fasterxml.jackson.annotation.JsonIncludeProperties;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.CollectionTable;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.Formula;

@Entity(name = CBImpregnationConservation.TABLE_NAME)
@Table(name = CBImpregnationConservation.TABLE_NAME)
@Getter
@Setter
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
public class CBImpregnationConservation extends CBAbstractEntity {

    public static final String TABLE_NAME = "impregnation_conservation";

    /**
     * Computed by the database when the row is loaded and never written back: id 7 is padded to
     * "007", giving "T007", while id 1234 already has more than three digits and stays "T1234".
     */
    @Formula("CONCAT('T', LPAD(id, GREATEST(3, LENGTH(id)), 0))")
    private String protocolNumber;

    private String performedBy;

    private boolean completed;

    private Date completedAt;

    public static final String IMPREGNATION_MATERIAL_TABLE_NAME = "impregnation_conservation_impregnation_material";

    @ElementCollection
    @CollectionTable(name = IMPREGNATION_MATERIAL_TABLE_NAME)
    private List<String> impregnationMaterial = new ArrayList<>();

    @Lob
    private String machiningBeforeConservation;

    @Lob
    private String machiningAfterConservation;

    /**
     * The child's impregnationConservation field owns the foreign key, so a child only counts as
     * linked once that field is set; persist, merge and remove cascade to the children.
     */
    @OneToMany(mappedBy = "impregnationConservation", cascade = CascadeType.ALL)
    private List<CBWatering> waterings = new ArrayList<>();

    @OneToMany(mappedBy = "impregnationConservation", cascade = CascadeType.ALL)
    private List<CBDryingImpregnation> dryingImpregnations = new ArrayList<>();

    /**
     * This is the inverse side, because CBFinding owns the join table, so changing only this set
     * leaves the stored links as they were.
     */
    @ManyToMany(mappedBy = "impregnationConservations")
    @JsonIncludeProperties({"id", "version", "findLabelNumber", "item"})
    private Set<CBFinding> findings = new HashSet<>();

    public CBImpregnationConservation() {}

    public CBImpregnationConservation(Integer id) {
        super(id);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public String getExportValue() {
        // The materials ["A", "B"] become "A | B", and an empty list gives an empty string.
        return joinExportValues(getProtocolNumber(), String.join(" | ", getImpregnationMaterial()));
    }
}
