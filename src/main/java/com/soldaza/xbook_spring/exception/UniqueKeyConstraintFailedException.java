package com.soldaza.xbook_spring.exception;

/**
 * Exception thrown if an attempt was made to insert an entity that already exists.
 */
public class UniqueKeyConstraintFailedException extends Exception {
}
