/*
 * Maps one watering bath of an impregnation conservation to a row of watering, recording method,
 * bath number, impregnation unit, from and to dates, agent, concentration, solvent, volume,
 * temperature, pH and comments. The impregnationConservation field links each row to its parent
 * through impregnation_conservation_id and serializes only four of the parent's properties.
 * getExportValue passes the twelve recorded values, with the parent excluded, to joinExportValues
 * in declaration order. Equality and hashing are inherited from CBAbstractEntity.
 */
package com.soldaza.carebook;

import com.fasterxml.jackson.annotation.JsonIncludeProperties;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Entity representing a watering step of an impregnation conservation.
 */
@Entity(name = "watering")
@Table(name = "watering")
public class CBWatering extends CBAbstractEntity {
    public static final String TABLE_NAME = "watering";
    
    //// Fields
    private String method;
    
    /**
     * Nullable Integer wrappers, so an unset bath number or unit stays null rather than zero.
     */
    private Integer bathNumber;
    private Integer impregnationUnit;
    
    // "from" and "to" are SQL keywords, so the column names are quoted
    @Column(name = "`from`")
    private Date from;
    
    /**
     * Nothing here checks that to falls after from, and either date may be null.
     */
    @Column(name = "`to`")
    private Date to;
    
    private String impregnationAgent;
    /**
     * Concentration is a whole number, while volume, temperature and pH below are Double and take
     * fractional readings, unlike CBRinsing, where volume and temperature are Integer.
     */
    private Integer concentration;
    private String solvent;
    
    private Double volume;
    private Double temperature;
    private Double phValue;
    
    @Lob
    private String comments;
    
    // Related objects: impregnation conservation this watering step was part of
    @ManyToOne
    @JoinColumn(name = "impregnation_conservation_id")
    @JsonIncludeProperties({"id", "version", "protocolNumber",
                            "impregnationMaterial"})
    private CBImpregnationConservation impregnationConservation;
    
    
    //// Constructors
    public CBWatering() {
        super();
    }

    public CBWatering(final Integer id) {
        super(id);
    }

    
    //// Getters
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public String getExportValue() {
        // The argument order fixes the export order; both dates are passed as Date objects, so
        // their text form is left to joinExportValues.
        return joinExportValues(
            getMethod(),
            getBathNumber(),
            getImpregnationUnit(),
            getFrom(),
            getTo(),
            getImpregnationAgent(),
            getConcentration(),
            getSolvent(),
            getVolume(),
            getTemperature(),
            getPhValue(),
            getComments());
    }

    public String getMethod() {
        return method;
    }

    public Integer getBathNumber() {
        return bathNumber;
    }

    public Integer getImpregnationUnit() {
        return impregnationUnit;
    }

    public Date getFrom() {
        return from;
    }

    public Date getTo() {
        return to;
    }

    public String getImpregnationAgent() {
        return impregnationAgent;
    }

    public Integer getConcentration() {
        return concentration;
    }

    public String getSolvent() {
        return solvent;
    }

    public Double getVolume() {
        return volume;
    }

    public Double getTemperature() {
        return temperature;
    }

    public Double getPhValue() {
        return phValue;
    }

    public String getComments() {
        return comments;
    }

    public CBImpregnationConservation getImpregnationConservation() {
        return impregnationConservation;
    }

    
    //// Setters
    public void setMethod(final String method) {
        this.method = method;
    }

    public void setBathNumber(final Integer bathNumber) {
        this.bathNumber = bathNumber;
    }

    public void setImpregnationUnit(final Integer impregnateUnit) {
        this.impregnationUnit = impregnateUnit;
    }

    public void setFrom(final Date from) {
        this.from = from;
    }

    public void setTo(final Date to) {
        this.to = to;
    }

    public void setImpregnationAgent(final String impregnationAgent) {
        this.impregnationAgent = impregnationAgent;
    }

    public void setConcentration(final Integer concentration) {
        this.concentration = concentration;
    }

    public void setSolvent(final String solvent) {
        this.solvent = solvent;
    }

    public void setVolume(final Double volume) {
        this.volume = volume;
    }

    public void setTemperature(final Double temperature) {
        this.temperature = temperature;
    }

    public void setPhValue(final Double phValue) {
        this.phValue = phValue;
    }

    public void setComments(final String comments) {
        this.comments = comments;
    }

    public void setImpregnationConservation(final CBImpregnationConservation impregnationConservation) {
        // Only this field sets impregnation_conservation_id; the parent's side is not touched
        // here.
        this.impregnationConservation = impregnationConservation;
    }

    
    //// Overriding .equals(...) and .hashcode()
    public boolean equals(final Object o) {
        if(o == this) return true;
        if(!(o instanceof CBWatering)) return false;
        final CBWatering other = (CBWatering) o;
        // A subclass that overrides canEqual can refuse equality with a plain watering; otherwise
        // the superclass comparison decides.
        if(!other.canEqual((Object) this)) return false;
        if(!super.equals(o)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof CBWatering;
    }

    public int hashCode() {
        // Adds nothing to the superclass hash, matching equals, which compares no field of its
        // own.
        int result = super.hashCode();
        return result;
    }
}
