/*
 * A checked exception for wrong credentials, exposing the WRONG_CREDENTIALS status through a
 * public static field.
 */
package com.soldaza.xbook_spring.exceptions;

import com.soldaza.xbook_spring.helper.CustomHttpStatus;

public class WrongCredentialsException extends Exception {

    public static CustomHttpStatus HTTP_STATUS = CustomHttpStatus.WRONG_CREDENTIALS;

    public WrongCredentialsException() {

    }

}
