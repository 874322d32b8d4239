package com.soldaza.xbook_spring.dto;

import lombok.Getter;
import lombok.Setter;

/**
 * Carries the id of the current user with the old password and the new one.
 */
@Getter
@Setter
public class UserChangePasswordDto {

    /**
     * The id of the user whose password changes; oldPassword confirms it.
     */
    private Integer id;
    private String oldPassword;
    private String newPassword;
}
