/*
 * A checked exception carrying no message, cause or extra state.
 */
package com.soldaza.xbook_spring.exceptions;

public class NoRightsException extends Exception {

    public NoRightsException() {

    }

}
