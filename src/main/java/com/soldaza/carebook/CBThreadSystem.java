/*
 * Maps one thread system within the structure of a CBOrganic item to a row of thread_system. It
 * combines three code-table choices (chain, thread rotation and fibre analysis) with free-text
 * measurements and two large comment fields. The organic field links the row to its parent through
 * organic_id and exposes only five of that parent's properties in JSON. getExportValue sends all
 * eleven descriptive values, code-table entities included, to joinExportValues. Equality and
 * hashing come from CBAbstractEntity.
 */
package com.soldaza.carebook;

import com.fasterxml.jackson.annotation.JsonIncludeProperties;
import com.soldaza.carebook.code_tables.CBChain;
import com.soldaza.carebook.code_tables.CBFibreAnalysis;
import com.soldaza.carebook.code_tables.CBThreadRotation;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Entity representing a thread system within an organic item's structure description.
 */
@Entity(name = "thread_system")
@Table(name = "thread_system")
public class CBThreadSystem extends CBAbstractEntity {
    public static final String TABLE_NAME = "thread_system";
    
    //// Fields
    @ManyToOne
    private CBChain chain;
    
    /**
     * No cascade is declared on these code-table links, so saving a thread system never creates or
     * changes the referenced code-table row; only its foreign key is stored.
     */
    @ManyToOne
    private CBThreadRotation threadRotation;
    
    @Lob
    private String rotationComments;
    
    /**
     * Size, density and the two lahn values are strings, not numbers, so no unit, range or numeric
     * check applies to them.
     */
    private String threadSize;
    private String threadDensity;
    private String color;

    private String lahnWidth;
    private String lahnStrength;
    
    private String fibreMaterial;
    
    @ManyToOne
    private CBFibreAnalysis fibreAnalysis;
    
    @Lob
    private String analysisComments;
    
    // Related objects
    @ManyToOne
    @JoinColumn(name = "organic_id")
    @JsonIncludeProperties({"id", "version", "layerNameFabric", "fabricBinding", "threadRotation"})
    private CBOrganic organic;

    
    //// Constructors
    public CBThreadSystem() {
        super();
    }

    public CBThreadSystem(final Integer id) {
        super(id);
    }
    
    //// Getters
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public String getExportValue() {
        // The argument order fixes the export order, and a new field is exported only if it is
        // also added here.
        return joinExportValues(
                getChain(),
                getThreadRotation(),
                getRotationComments(),
                getThreadSize(),
                getThreadDensity(),
                getColor(),
                getLahnWidth(),
                getLahnStrength(),
                getFibreMaterial(),
                getFibreAnalysis(),
                getAnalysisComments());
    }
    
    public CBChain getChain() {
        return chain;
    }

    public CBThreadRotation getThreadRotation() {
        return threadRotation;
    }

    public String getRotationComments() {
        return rotationComments;
    }

    public String getThreadSize() {
        return threadSize;
    }

    public String getThreadDensity() {
        return threadDensity;
    }

    public String getColor() {
        return color;
    }

    public String getLahnWidth() {
        return lahnWidth;
    }

    public String getLahnStrength() {
        return lahnStrength;
    }

    public String getFibreMaterial() {
        return fibreMaterial;
    }

    public CBFibreAnalysis getFibreAnalysis() {
        return fibreAnalysis;
    }

    public String getAnalysisComments() {
        return analysisComments;
    }

    public CBOrganic getOrganic() {
        return organic;
    }

    
    //// Setters
    public void setChain(final CBChain chain) {
        this.chain = chain;
    }

    public void setThreadRotation(final CBThreadRotation threadRotation) {
        this.threadRotation = threadRotation;
    }

    public void setRotationComments(final String rotationComments) {
        this.rotationComments = rotationComments;
    }

    public void setThreadSize(final String threadSize) {
        this.threadSize = threadSize;
    }

    public void setThreadDensity(final String threadDensity) {
        this.threadDensity = threadDensity;
    }

    public void setColor(final String color) {
        this.color = color;
    }

    public void setLahnWidth(final String lahnWidth) {
        this.lahnWidth = lahnWidth;
    }

    public void setLahnStrength(final String lahnStrength) {
        this.lahnStrength = lahnStrength;
    }

    public void setFibreMaterial(final String fibreMaterial) {
        this.fibreMaterial = fibreMaterial;
    }

    public void setFibreAnalysis(final CBFibreAnalysis fibreAnalysis) {
        this.fibreAnalysis = fibreAnalysis;
    }

    public void setAnalysisComments(final String analysisComments) {
        this.analysisComments = analysisComments;
    }

    public void setOrganic(final CBOrganic organic) {
        // Only this field sets organic_id; no collection on the CBOrganic side is updated here.
        this.organic = organic;
    }

    
    //// Overriding .equals(...) and .hashcode()
    public boolean equals(final Object o) {
        if(o == this) return true;
        if(!(o instanceof CBThreadSystem)) return false;
        final CBThreadSystem other = (CBThreadSystem) o;
        // A subclass that overrides canEqual can refuse equality with a plain thread system;
        // otherwise the superclass comparison decides.
        if(!other.canEqual((Object) this)) return false;
        if(!super.equals(o)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof CBThreadSystem;
    }

    public int hashCode() {
        int result = super.hashCode();
        return result;
    }
}
