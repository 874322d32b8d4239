package com.soldaza.carebook.excabook.dtos;

import lombok.Getter;
import lombok.Setter;

/**
 * Identifies an EB feature: the feature's id and database number together with the id and
 * database number of its project.
 */
@Getter
@Setter
public class CBExcaBookKeyDto {

    /**
     * The pair (id, databaseNumber) names the feature; the pair below names its project.
     */
    private Integer id;
    private Integer databaseNumber;
    private Integer projectID;
    private Integer projectDatabaseNumber;
}
