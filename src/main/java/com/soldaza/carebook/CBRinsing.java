/*
 * Maps one rinsing bath of a desalination conservation to a row of rinsing, with bath number,
 * date, volume, temperature, circulation flag, control measurement date and pH value. Each rinsing
 * points to its CBDesalinationConservation through desalination_conservation_id. In JSON that
 * parent appears only as id, version and protocolNumber. getExportValue passes the measurement
 * fields in declaration order to joinExportValues, and equality and hashing come from
 * CBAbstractEntity.
 */
package com.soldaza.carebook;

import com.fasterxml.jackson.annotation.JsonIncludeProperties;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Entity representing a rinsing step of a desalination conservation.
 */
@Entity(name = "rinsing")
@Table(name = "rinsing")
public class CBRinsing extends CBAbstractEntity {
    public static final String TABLE_NAME = "rinsing";
    
    //// Fields
    private Integer bathNumber;
    private Date date;
    private Integer volume;
    private Integer temperature;
    /**
     * Primitive, so a new rinsing starts as false and the export gets a value for it even when
     * nothing was set, unlike the nullable wrappers around it.
     */
    private boolean circulation;
    /**
     * Held as a Date, not a reading; the measured pH is kept separately in phValue.
     */
    private Date controlMeasurement;
    private Double phValue;
    
    // Related objects: desalination conservation this rinsing step was part of
    @ManyToOne
    @JoinColumn(name = "desalination_conservation_id")
    @JsonIncludeProperties({"id", "version", "protocolNumber"})
    private CBDesalinationConservation desalinationConservation;
    
    
    //// Constructors
    public CBRinsing() {
        super();
    }

    public CBRinsing(final Integer id) {
        super(id);
    }

    
    //// Getters
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public String getExportValue() {
        // The parent conservation is left out, so an exported rinsing does not say which
        // conservation it belongs to.
        return joinExportValues(
            getBathNumber(),
            getDate(),
            getVolume(),
            getTemperature(),
            isCirculation(),
            getControlMeasurement(),
            getPhValue());
    }

    public Integer getBathNumber() {
        return bathNumber;
    }

    public Date getDate() {
        return date;
    }

    public Integer getVolume() {
        return volume;
    }

    public Integer getTemperature() {
        return temperature;
    }

    public boolean isCirculation() {
        return circulation;
    }

    public Date getControlMeasurement() {
        return controlMeasurement;
    }

    public Double getPhValue() {
        return phValue;
    }

    public CBDesalinationConservation getDesalinationConservation() {
        return desalinationConservation;
    }

    
    //// Setters
    public void setBathNumber(final Integer bathNumber) {
        this.bathNumber = bathNumber;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public void setVolume(final Integer volume) {
        this.volume = volume;
    }

    public void setTemperature(final Integer temperature) {
        this.temperature = temperature;
    }

    public void setCirculation(final boolean circulation) {
        this.circulation = circulation;
    }

    public void setControlMeasurement(final Date controlMeasurement) {
        this.controlMeasurement = controlMeasurement;
    }

    public void setPhValue(final Double phValue) {
        this.phValue = phValue;
    }

    public void setDesalinationConservation(final CBDesalinationConservation desalinationConservation) {
        // Only this field sets the stored desalination_conservation_id; nothing here updates the
        // parent's side.
        this.desalinationConservation = desalinationConservation;
    }

    
    //// Overriding .equals(...) and .hashcode()
    public boolean equals(final Object o) {
        if(o == this) return true;
        if(!(o instanceof CBRinsing)) return false;
        final CBRinsing other = (CBRinsing) o;
        // A subclass that overrides canEqual can refuse equality with a plain rinsing; otherwise
        // the superclass comparison decides.
        if(!other.canEqual((Object) this)) return false;
        if(!super.equals(o)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof CBRinsing;
    }

    public int hashCode() {
        int result = super.hashCode();
        return result;
    }
}
