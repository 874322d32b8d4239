package com.soldaza.carebook.excabook.dtos;

import com.soldaza.xbook_spring.AbstractUserAttributeEntity;

import lombok.Getter;
import lombok.Setter;

/**
 * An EB project as listed for import. The id is the EB project id and the version
 * holds its database number, so the listing key is (id, database number).
 */
@Getter
@Setter
public class CBExcaBookProjectDto extends AbstractUserAttributeEntity {
    /**
     * Same value as CBExcaBookFindingDto.TABLE_NAME.
     */
    public static final String TABLE_NAME = "excabook";

    /**
     * Named as in CBExcaBookFindingDto.
     */
    private Integer projectDatabaseNumber;
    private String projectName;
    private String activityNumber;

    /**
     * The EB service's name; the DTO is never stored on its own.
     */
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
