package de.fentalia.vetmed.xbook.implementation.xbook.database.order_by_information;

/**
 * Marks a column as one that listings and history views may order their entries by. A column
 * carrying a plain instance is ordered by its own value.
 */
public class OrderByInformation {
}
