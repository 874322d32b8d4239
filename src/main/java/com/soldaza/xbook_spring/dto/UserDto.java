package com.soldaza.xbook_spring.dto;

import lombok.Getter;
import lombok.Setter;

/**
 * The profile values a user may change: display name, organisation and whether others can find
 * the user.
 */
@Getter
@Setter
public class UserDto {

    /**
     * Identifies the user; the other fields are the new profile values.
     */
    private Integer id;
    private String displayName;
    private String organisation;
    private boolean searchable;
}
