/*
 * Maps one drying step of an impregnation treatment: a drying method from a code table, agent,
 * weights, a from/to period, logger and climate readings, and free comments. It points back to its
 * parent treatment. The export value joins eleven fields in declaration order and passes the
 * drying method entity itself rather than a text.
 */
package com.soldaza.carebook;

import com.fasterxml.jackson.annotation.JsonIncludeProperties;
import com.soldaza.carebook.code_tables.CBDryingMethod;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * Entity
 */
@Entity(name = "drying_impregnation")
@Table(name = "drying_impregnation")
@Getter
@Setter
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
public class CBDryingImpregnation extends CBAbstractEntity
{
    public static final String TABLE_NAME = "drying_impregnation";   
    
    @ManyToOne
    private CBDryingMethod dryingMethod;
    
    private String dryingAgent;
    private Double weight;
    private Integer dryingUnit;
    /**
     * The column names are quoted with backticks because from and to are reserved words in SQL and
     * would break the generated MySQL statements.
     */
    @Column(name = "`from`")
    private Date from;
    @Column(name = "`to`")
    private Date to;

    private Integer dataloggerNr;
    private Double temperature;
    private Integer rf;
    private Double weightLoss;

    @Lob
    private String comments;
    
    /**
     * Serializing only a few fields of the parent cuts the cycle back through the parent's list of
     * steps.
     */
    @ManyToOne
    @JoinColumn(name = "impregnation_conservation_id")
    @JsonIncludeProperties(
    {
        "id", "version",
        "protocolNumber", "impregnationMaterial"
    })
    private CBImpregnationConservation impregnationConservation;

    public CBDryingImpregnation()
    {
    }

    public CBDryingImpregnation(Integer id)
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
        return joinExportValues(getDryingMethod(), getDryingAgent(), getWeight(), getDryingUnit(), getFrom(), getTo(), getDataloggerNr(), getTemperature(), getRf(), getWeightLoss(), getComments());
    }
}
