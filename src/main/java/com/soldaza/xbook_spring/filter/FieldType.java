package com.soldaza.xbook_spring.filter;

/**
 * The type the server converts a filter's values to before comparing.
 */
public enum FieldType {
    BOOLEAN,
    CHAR,
    DATE,
    DOUBLE,
    INTEGER,
    LONG,
    STRING
}
