package com.soldaza.xbook_spring.dto;

import lombok.Getter;
import lombok.Setter;

/**
 * Carries the id of the current user and the password that confirms the deletion of the account.
 */
@Getter
@Setter
public class UserDeleteDto {

    /**
     * The id of the account to delete, which is the current user's own.
     */
    private Integer id;
    private String password;
}
