package com.soldaza.xbook_spring.dto;

import lombok.Getter;
import lombok.Setter;

/**
 * Carries the user name and password of a login request.
 */
@Getter
@Setter
public class UserLoginDto {

    /**
     * Usernames are unique, so this names at most one account.
     */
    private String username;
    private String password;
}
