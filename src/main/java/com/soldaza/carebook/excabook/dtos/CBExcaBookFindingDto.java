package com.soldaza.carebook.excabook.dtos;

import com.soldaza.xbook_spring.AbstractUserAttributeEntity;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * An EB feature as offered for import into a finding, with the values of its project. The id
 * is the feature id and the version holds the feature's database number. alreadyImported tells
 * whether a finding already refers to this feature.
 */
@Getter
@Setter
public class CBExcaBookFindingDto extends AbstractUserAttributeEntity {
    /**
     * Same value as CBExcaBookProjectDto.TABLE_NAME; it names the EB service, not a table of this
     * DTO.
     */
    public static final String TABLE_NAME = "excabook";

    /**
     * Together with projectDatabaseNumber this names the feature's project, as the last two fields
     * of CBExcaBookKeyDto do.
     */
    private Integer projectID;
    private Integer projectDatabaseNumber;
    private String activityNumber;
    private String projectName;
    private String companyName;
    private Integer featureNumber;
    private String briefDescription;
    private String findLabelNumber;
    private String label;
    private String commentRestoration;
    private Date date;
    private String county;
    private String parish;
    private String bounds;
    /**
     * A primitive, so it is false unless set.
     */
    private boolean alreadyImported;

    /**
     * The EB service's name. Mapped data sets therefore keep the feature's own id and user
     * out of the "inputunit" row that the feature values are written to.
     */
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
