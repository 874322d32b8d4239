/*
 * Maps one step of a restoration to a row of restoration_approach, holding a treatment chosen from
 * a code table along with resources, concentration, solvent, method and a free description. The
 * restoration field owns the link to CBRestoration through the restoration_id column, so its value
 * is the one written. In JSON that parent shows only the four listed properties. getExportValue
 * passes every step field except the parent to joinExportValues, and equality and hashing defer to
 * CBAbstractEntity.
 */
package com.soldaza.carebook;

import com.fasterxml.jackson.annotation.JsonIncludeProperties;
import com.soldaza.carebook.code_tables.CBRestorationTreatment;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Entity representing a step in a restoration procedure.
 */
@Entity(name = "restoration_approach")
@Table(name = "restoration_approach")
public class CBRestorationApproach extends CBAbstractEntity {
    public static final String TABLE_NAME = "restoration_approach";

    //// Fields
    @ManyToOne
    private CBRestorationTreatment treatment;
    
    private String resources;
    /**
     * Integer wrapper, so null stands for an unrecorded concentration; no unit or range is
     * enforced here.
     */
    private Integer concentration;
    private String solvent; 
    private String method;
    
    @Lob
    private String description;

    // Related objects: restoration measure this approach/step is part of
    @ManyToOne
    @JoinColumn(name = "restoration_id")
    @JsonIncludeProperties({"id", "version", "protocolNumber", "performedBy"})
    private CBRestoration restoration;

    
    //// Constructors
    public CBRestorationApproach() {
        super();
    }

    public CBRestorationApproach(final Integer id) {
        super(id);
    }

    
    //// Getters
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public String getExportValue() {
        // The treatment entity itself is passed rather than a label, and the argument order fixes
        // the order of the exported values.
        return joinExportValues(
            getTreatment(),
            getResources(),
            getConcentration(),
            getSolvent(),
            getMethod(),
            getDescription());
    }

    public CBRestorationTreatment getTreatment() {
        return treatment;
    }

    public String getResources() {
        return resources;
    }

    public Integer getConcentration() {
        return concentration;
    }

    public String getSolvent() {
        return solvent;
    }

    public String getMethod() {
        return method;
    }

    public String getDescription() {
        return description;
    }

    public CBRestoration getRestoration() {
        return restoration;
    }

    
    //// Setters
    public void setTreatment(final CBRestorationTreatment treatment) {
        this.treatment = treatment;
    }

    public void setResources(final String resources) {
        this.resources = resources;
    }

    public void setConcentration(final Integer concentration) {
        this.concentration = concentration;
    }

    public void setSolvent(final String solvent) {
        this.solvent = solvent;
    }

    public void setMethod(final String method) {
        this.method = method;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setRestoration(final CBRestoration restoration) {
        // This value alone decides the stored restoration_id; the parent's restorationApproaches
        // list is not updated here.
        this.restoration = restoration;
    }

    
    //// Overriding .equals(...) and .hashcode()
    public boolean equals(final Object o) {
        if(o == this) return true;
        if(!(o instanceof CBRestorationApproach)) return false;
        final CBRestorationApproach other = (CBRestorationApproach) o;
        // A subclass that overrides canEqual can refuse equality with a plain approach; otherwise
        // the superclass comparison decides.
        if(!other.canEqual((Object) this)) return false;
        if(!super.equals(o)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof CBRestorationApproach;
    }

    public int hashCode() {
        int result = super.hashCode();
        return result;
    }
}
