/*
 * Maps one approach taken during a mould conservation to the mould_approach table. Each row points
 * to a CBApproach code-table entry and to its parent CBMouldConservation through the
 * mould_conservation_id column. getExportValue flattens the approach, date, method and comment
 * into one export string. Lombok skips its class-level getters and setters wherever an explicit
 * getter or setter below already exists.
 */
package com.soldaza.carebook;

import com.fasterxml.jackson.annotation.JsonIncludeProperties;
import com.soldaza.carebook.code_tables.CBApproach;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * No field is marked for inclusion, so equals and hashCode rest only on the CBAbstractEntity
 * implementation.
 */
@Entity(name = CBMouldApproach.TABLE_NAME)
@Table(name = CBMouldApproach.TABLE_NAME)
@Getter
@Setter
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
public class CBMouldApproach extends CBAbstractEntity {

    public static final String TABLE_NAME = "mould_approach";

    @ManyToOne
    private CBApproach approach;

    private Date date;

    private String method;

    @Lob
    private String comment;

    /**
     * This is the owning side of the link that CBMouldConservation.mouldApproaches lists, so this
     * field alone decides the stored foreign key. In the JSON output the parent is cut down to id,
     * version and protocolNumber.
     */
    @ManyToOne
    @JoinColumn(name = "mould_conservation_id")
    @JsonIncludeProperties({"id", "version", "protocolNumber"})
    private CBMouldConservation mouldConservation;

    public CBMouldApproach() {}

    public CBMouldApproach(Integer id) {
        super(id);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public String getExportValue() {
        // The order of the arguments sets the order of the parts in the export string.
        return joinExportValues(getApproach(), getDate(), getMethod(), getComment());
    }

    /**
     * @return the approach
     */
    public CBApproach getApproach() {
        return approach;
    }

    /**
     * @return the date
     */
    public Date getDate() {
        return date;
    }

    /**
     * @return the method
     */
    public String getMethod() {
        return method;
    }

    /**
     * @return the comment
     */
    public String getComment() {
        return comment;
    }

    /**
     * @return the mouldConservation
     */
    public CBMouldConservation getMouldConservation() {
        return mouldConservation;
    }

    /**
     * @param approach the approach to set
     */
    public void setApproach(final CBApproach approach) {
        this.approach = approach;
    }

    /**
     * @param date the date to set
     */
    public void setDate(final Date date) {
        this.date = date;
    }

    /**
     * @param method the method to set
     */
    public void setMethod(final String method) {
        this.method = method;
    }

    /**
     * @param comment the comment to set
     */
    public void setComment(final String comment) {
        this.comment = comment;
    }

    /**
     * @param mouldConservation the mouldConservation to set
     */
    public void setMouldConservation(final CBMouldConservation mouldConservation) {
        this.mouldConservation = mouldConservation;
    }

}
