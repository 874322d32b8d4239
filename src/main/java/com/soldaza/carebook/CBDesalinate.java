/*
 * Maps one desalination bath, with its measured values, to the desalinate table and links it to
 * the desalination conservation that owns it. Its export value joins the measurements in a fixed
 * order through the shared helper. The values are read through the getters Lombok generates, with
 * isCirculation for the boolean.
 */
package com.soldaza.carebook;

import com.fasterxml.jackson.annotation.JsonIncludeProperties;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * Entity
 */
@Entity(name = "desalinate")
@Table(name = "desalinate")
@Getter
@Setter
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
public class CBDesalinate extends CBAbstractEntity
{
    public static final String TABLE_NAME = "desalinate";   
    
    private Integer bathNumber;
    private Date date;
    private Integer volume;   
    private Integer temperature;    
    private boolean circulation;
    private Date dateSample;    
    private Integer chloride;
    private Double phValue;

    /**
     * Only identifying fields of the parent are serialized, so the parent's list of baths is left
     * out and the cycle between parent and child is cut.
     */
    @ManyToOne
    @JoinColumn(name = "desalination_conservation_id")
    @JsonIncludeProperties(
    {
        "id", "version",
        "protocolNumber"
    })
    private CBDesalinationConservation desalinationConservation;

    public CBDesalinate()
    {
    }

    public CBDesalinate(Integer id)
    {
        super(id);
    }

    @Override
    public String getTableName()
    {
        return TABLE_NAME;
    }

    public String getExportValue()
    {
        return joinExportValues(getBathNumber(), getDate(), getVolume(), getTemperature(),
            isCirculation(), getDateSample(), getChloride(), getPhValue());
    }
}
