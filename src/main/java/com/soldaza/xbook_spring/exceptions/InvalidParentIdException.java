package com.soldaza.xbook_spring.exceptions;

/**
 * Wird in Services geworfen wenn bei internen Berechnungen, Bäume falsch angeordnet wurden.
 */
public class InvalidParentIdException extends Exception {

    /**
     * Carries no message or cause; callers tell the case apart only by the exception type.
     */
    public InvalidParentIdException() {

    }

}
