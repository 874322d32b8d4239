/*
 * Carries the username and e-mail address for a password reset request, each readable and settable
 * through plain getters and setters.
 */
package com.soldaza.xbook_spring.dto;

public class UserResetPasswordDto {

    private String username;
    private String eMail;


    public String getUsername() {

        return username;
    }

    public String getEMail() {

        return eMail;
    }

    public void setUsername( final String username ) {

        this.username = username;
    }

    public void setEMail( final String eMail ) {

        this.eMail = eMail;
    }

    /**
     * The no-argument constructor leaves both fields null until the setters are called.
     */
    public UserResetPasswordDto() {

    }

    public UserResetPasswordDto( final String username,
                                 final String eMail ) {

        this.username = username;
        this.eMail = eMail;
    }
}
