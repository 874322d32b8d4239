/*
 * Maps one drying step of a desalination treatment: date, type, temperature and a free-text
 * duration. Its export value joins these four fields in order. Equality comes only from the
 * superclass, because no field here is marked for inclusion.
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
@Entity(name = "drying_desalination")
@Table(name = "drying_desalination")
@Getter
@Setter
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
public class CBDryingDesalination extends CBAbstractEntity
{
    public static final String TABLE_NAME = "drying_desalination";   
    
    private Date date;
    private String type;
    private Integer temperature;
    private String duration;

    /**
     * Only the parent's id, version and protocol number are serialized, which keeps the parent's
     * lists of steps out of the output.
     */
    @ManyToOne
    @JoinColumn(name = "desalination_conservation_id")
    @JsonIncludeProperties(
    {
        "id", "version",
        "protocolNumber"
    })
    private CBDesalinationConservation desalinationConservation;

    public CBDryingDesalination()
    {
    }

    public CBDryingDesalination(Integer id)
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
        return joinExportValues(getDate(), getType(), getTemperature(), getDuration());
    }
}
