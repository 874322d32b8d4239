/*
 * Maps a desalination treatment that groups its desalination baths, rinsings and drying steps and
 * is linked to the findings it treats. The child records hold the foreign key, and the findings
 * side owns the many-to-many link. Its export value is only the protocol number that the database
 * computes.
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

/**
 * Entity
 */
@Entity(name = "desalination_conservation")
@Table(name = "desalination_conservation")
@Getter
@Setter
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
public class CBDesalinationConservation extends CBAbstractEntity
{
    public static final String TABLE_NAME = "desalination_conservation";   
    
    /**
     * Computed by the database and read-only: id 7 gives "E007", and id 1234 stays "E1234" because
     * the pad length is never shorter than the id itself.
     */
    @Formula("CONCAT('E', LPAD(id, GREATEST(3, LENGTH(id)), 0))")
    private String protocolNumber;

    private String performedBy;
    
    private boolean completed;
    private Date completedAt;
    
    /**
     * The child's desalinationConservation field owns the foreign key, so a child added only to
     * this list is not linked until that field is set. The cascade makes saving or removing this
     * record do the same to its children.
     */
    @OneToMany(mappedBy = "desalinationConservation", cascade = CascadeType.ALL)
    private List<CBDesalinate> desalinates = new ArrayList<>();

    @OneToMany(mappedBy = "desalinationConservation", cascade = CascadeType.ALL)
    private List<CBRinsing> rinsing = new ArrayList<>();

    @OneToMany(mappedBy = "desalinationConservation", cascade = CascadeType.ALL)
    private List<CBDryingDesalination> dryingDesalination = new ArrayList<>();
    
    private String method;
    @Lob
    private String explanation;

    /**
     * This is the inverse side: links changed only in this set are not stored, so they must be
     * changed on the finding.
     */
    @ManyToMany(mappedBy = "desalinationConservations")
    @JsonIncludeProperties(
    {
        "id", "version",
        "findLabelNumber", "item"
    })
    private Set<CBFinding> findings = new HashSet<>();

    public CBDesalinationConservation()
    {
    }

    public CBDesalinationConservation(Integer id)
    {
        super(id);
    }
    
    @Override
    public String getTableName()
    {
        return TABLE_NAME;
    }
    
    /**
     * The protocol number is a formula read when the record is loaded, so on a new instance it
     * stays null until the record is saved and read back.
     */
    public String getExportValue()
    {
        return joinExportValues(getProtocolNumber());
    }
}
