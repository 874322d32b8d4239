/*
 * A checked exception for a banned user, carrying the USER_BANNED status in a public static field.
 */
package com.soldaza.xbook_spring.exceptions;

import com.soldaza.xbook_spring.helper.CustomHttpStatus;

public class BannedUserException extends Exception {

    public static CustomHttpStatus HTTP_STATUS = CustomHttpStatus.USER_BANNED;

    public BannedUserException() {

    }

}
