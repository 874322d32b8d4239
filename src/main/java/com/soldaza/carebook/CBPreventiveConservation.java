/*
 * Maps a preventive conservation record to the preventive_conservation table. It covers reminder
 * settings, packaging and storage details, and climate and temperature values. Code-table links
 * cover the protective class, protective type and storage places, and findings link to it from the
 * CBFinding side. The fields are plain columns with no rules enforced here, and getExportValue
 * exports only the box number.
 */
package com.soldaza.carebook;

import com.fasterxml.jackson.annotation.JsonIncludeProperties;
import com.soldaza.carebook.code_tables.CBProtectiveClass;
import com.soldaza.carebook.code_tables.CBProtectiveType;
import com.soldaza.carebook.code_tables.CBStoragePlace;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Entity(name = CBPreventiveConservation.TABLE_NAME)
@Table(name = CBPreventiveConservation.TABLE_NAME)
@Getter
@Setter
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
public class CBPreventiveConservation extends CBAbstractEntity {

    public static final String TABLE_NAME = "preventive_conservation";

    /**
     * Boxed Integer fields can stay null when unset, unlike the primitive boolean flags, which
     * load as false.
     */
    private Integer reminder;

    private String performedBy;

    private Date monitoring;

    private Integer reminderCycle;

    private Date protectivePackagingDate;

    private boolean enBox;

    @ManyToOne
    private CBProtectiveClass protectiveClass;

    private Integer boxNumber;

    @Lob
    private String comments;

    private boolean foilBag;

    @ManyToOne
    private CBProtectiveType protectiveType;

    private Integer strength;

    private boolean belowEightPercent;

    private String percentKond;

    private boolean vacuumAtmosphere;

    private String climateRegulatingAgents;

    private String oxygenReducingAgents;

    private String paddingMaterial;

    private String other;

    private Date storageDate;

    private boolean withoutAirConditioning;

    private Integer airConditioningAt;

    private Integer coolingAt;

    private Integer freezingAt;

    @Lob
    private String explanation;

    /**
     * This is the owning side, since this entity's join table records the storage places. No
     * cascade is set, so each place must already be persisted.
     */
    @ManyToMany
    private Set<CBStoragePlace> storagePlaces = new HashSet<>();

    @ManyToMany(mappedBy = "preventiveConservations")
    @JsonIncludeProperties({"id", "version", "findLabelNumber", "item"})
    private Set<CBFinding> findings = new HashSet<>();

    public CBPreventiveConservation() {}

    public CBPreventiveConservation(Integer id) {
        super(id);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public String getExportValue() {
        // A null box number is passed to joinExportValues unchanged.
        return joinExportValues(getBoxNumber());
    }

}
