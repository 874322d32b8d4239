/*
 * Maps a block recovery record with long text fields for status, procedure, plan description and
 * result, linked to many findings and many image documentations. The findings side owns the link
 * to findings, while this entity owns the link to images.
 */
package com.soldaza.carebook;

import com.fasterxml.jackson.annotation.JsonIncludeProperties;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * Entity
 */
@Entity(name = "find_recovery")
@Table(name = "find_recovery")
@Getter
@Setter
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
public class CBFindRecovery extends CBAbstractEntity
{
    public static final String TABLE_NAME = "find_recovery";
    
    @Lob
    private String statusDescription;
    
    @Lob
    private String technicalProcedure;
    
    @Lob
    private String descriptionPlana;
    
    @Lob
    private String result;
    
    @ManyToMany(mappedBy = "findRecoveries")
    @JsonIncludeProperties(
    {
        "id", "version",
        "findLabelNumber", "item"
    })
    private Set<CBFinding> findings = new HashSet<>();
    
    /**
     * There is no mappedBy here, so this side owns the join table, and changes to this set are the
     * ones that get stored.
     */
    @ManyToMany
    @JsonIncludeProperties(
    {
        "id", "version",
        "fileName"
    })
    private Set<CBImageDocumentation> imageDocumentations = new HashSet<>();

    public CBFindRecovery()
    {
    }

    public CBFindRecovery(Integer id)
    {
        super(id);
    }

    @Override
    public String getTableName()
    {
        return TABLE_NAME;
    }

    /**
     * Returns the same fixed label for every record, and none of the fields are used.
     */
    public String getExportValue()
    {
        return "aus Blockbergung";
    }
}
