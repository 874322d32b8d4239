package com.soldaza.carebook;

import com.soldaza.xbook_spring.Project;

import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A project of the program: the base project plus the project number.
 */
@Entity(name = CBProject.TABLE_NAME)
@Table(name = CBProject.TABLE_NAME)
@Getter
@Setter
public class CBProject extends Project {

    /**
     * Held as text, so a project number with leading zeros or letters is kept as given.
     */
    private String projectNumber;
}
