/*
 * Maps a row of the restoration table to an entity that records who performed and commissioned the
 * work, why it was done, whether and when it was completed, and free-text explanation and
 * evaluation. Its steps are held in restorationApproaches, a link owned by each
 * CBRestorationApproach's restoration field. Its findings come through a set owned by CBFinding.
 * Equality and hashing are left to CBAbstractEntity, and getExportValue hands a two-value summary
 * to the inherited joinExportValues.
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

import org.hibernate.annotations.Formula;

/**
 * Entity representing restoration work performed on findings.
 */
@Entity(name = "restoration")
@Table(name = "restoration")
public class CBRestoration extends CBAbstractEntity {
    public static final String TABLE_NAME = "restoration";
    
    //// Fields
    @Formula("CONCAT('R', LPAD(id, GREATEST(3, LENGTH(id)), 0))")
    private String protocolNumber;
    
    private String performedBy;
    private String commissionedBy;
    
    private String reason;
    
    /**
     * Primitive, so a new restoration starts as false and can never be null; no code here keeps it
     * in step with completedAt.
     */
    private boolean completed;
    
    private Date completedAt;
    
    // Restoration approaches/steps
    @OneToMany(mappedBy = "restoration", cascade = CascadeType.ALL)
    private List<CBRestorationApproach> restorationApproaches = new ArrayList<>();
    
    @Lob
    private String explanation;
    @Lob
    private String evaluation;
    
    // Related objects: find(s) that are part of this restoration
    @ManyToMany(mappedBy = "restorations")
    @JsonIncludeProperties({"id", "version", "findLabelNumber", "item"})
    private Set<CBFinding> findings = new HashSet<>();
    
    
    //// Constructors
    public CBRestoration() {
        super();
    }

    public CBRestoration(final Integer id) {
        super(id);
    }

    
    //// Getters
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public String getExportValue() {
        // The protocol number is filled only when Hibernate loads the row through the @Formula, so
        // a freshly created, unloaded instance exports a null for it.
        return joinExportValues(
                getProtocolNumber(),
                getPerformedBy());
    }

    /**
     * Read-only in practice: the value comes from the database formula, so for a row with id 7 it
     * reads "R007", and with id 1234 it reads "R1234", since the pad length is never shorter than the id.
     */
    public String getProtocolNumber() {
        return protocolNumber;
    }

    public String getPerformedBy() {
        return performedBy;
    }

    public String getCommissionedBy() {
        return commissionedBy;
    }

    public String getReason() {
        return reason;
    }

    public boolean isCompleted() {
        return completed;
    }

    public Date getCompletedAt() {
        return completedAt;
    }

    public List<CBRestorationApproach> getRestorationApproaches() {
        // Returns the live list. An approach added here gets its restoration_id stored only if its
        // setRestoration is also called, because CBRestorationApproach.restoration owns the link.
        // CascadeType.ALL makes persisting, merging or removing this restoration do the same to
        // every listed approach.
        return restorationApproaches;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getEvaluation() {
        return evaluation;
    }

    public Set<CBFinding> getFindings() {
        return findings;
    }

    
    //// Setters
    public void setProtocolNumber(final String protocolNumber) {
        // Hibernate never writes @Formula properties, so this changes only the in-memory value
        // until the row is reloaded.
        this.protocolNumber = protocolNumber;
    }

    public void setPerformedBy(final String performedBy) {
        this.performedBy = performedBy;
    }

    public void setCommissionedBy(final String commissionedBy) {
        this.commissionedBy = commissionedBy;
    }

    public void setReason(final String reason) {
        this.reason = reason;
    }

    public void setCompleted(final boolean completed) {
        this.completed = completed;
    }

    public void setCompletedAt(final Date completedAt) {
        this.completedAt = completedAt;
    }

    public void setRestorationApproaches(final List<CBRestorationApproach> restorationApproaches) {
        this.restorationApproaches = restorationApproaches;
    }

    public void setExplanation(final String explanation) {
        this.explanation = explanation;
    }

    public void setEvaluation(final String evaluation) {
        this.evaluation = evaluation;
    }

    public void setFindings(final Set<CBFinding> findings) {
        // The set is mapped by CBFinding.restorations, so only changes made on that side reach the
        // database.
        this.findings = findings;
    }
    

    //// Overriding .equals(...) and .hashcode()
    public boolean equals(final Object o) {
        if(o == this) return true;
        if(!(o instanceof CBRestoration)) return false;
        final CBRestoration other = (CBRestoration) o;
        // Asking the other object lets a subclass that overrides canEqual refuse equality with a
        // plain CBRestoration; if both sides accept, the superclass comparison decides.
        if(!other.canEqual((Object) this)) return false;
        if(!super.equals(o)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof CBRestoration;
    }

    public int hashCode() {
        int result = super.hashCode();
        return result;
    }
}
