package com.soldaza.xbook_spring.filter;

/**
 * How a filter compares a field with its value(s). BETWEEN uses value and valueTo, IN uses the
 * list of values.
 */
public enum Operator {
    EQUAL,
    NOT_EQUAL,
    LIKE,
    IN,
    BETWEEN,
    GREATER_THAN,
    LESS_THAN
}
