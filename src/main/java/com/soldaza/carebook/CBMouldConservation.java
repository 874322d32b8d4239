/*
 * Maps one mould conservation treatment to the mould_conservation table, with a protocol number
 * derived by the database, cascaded CBMouldApproach children and findings linked from the
 * CBFinding side.
 */
package com.soldaza.carebook;

import com.fasterxml.jackson.annotation.JsonIncludeProperties;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.Formula;

@Entity(name = CBMouldConservation.TABLE_NAME)
@Table(name = CBMouldConservation.TABLE_NAME)
@Getter
@Setter
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
public class CBMouldConservation extends CBAbstractEntity {

    public static final String TABLE_NAME = "mould_conservation";

    /**
     * Follows the same padding rule as the impregnation protocol but uses a DK prefix: id 42
     * becomes "DK042" and id 5000 stays "DK5000".
     */
    @Formula("CONCAT('DK', LPAD(id, GREATEST(3, LENGTH(id)), 0))")
    private String protocolNumber;

    private String performedBy;

    private boolean completed;

    private Date completedAt;

    /**
     * Persist, merge and remove cascade to the approaches, but each approach's mouldConservation
     * field must also be set for the link to be stored.
     */
    @OneToMany(mappedBy = "mouldConservation", cascade = CascadeType.ALL)
    private List<CBMouldApproach> mouldApproaches = new ArrayList<>();

    @Lob
    private String explanation;

    @ManyToMany(mappedBy = "mouldConservations")
    @JsonIncludeProperties({"id", "version", "findLabelNumber", "item"})
    private Set<CBFinding> findings = new HashSet<>();

    public CBMouldConservation() {}

    public CBMouldConservation(Integer id) {
        super(id);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public String getExportValue() {
        // Only the protocol number is exported; the approaches and the explanation are left out.
        return joinExportValues(getProtocolNumber());
    }

}
