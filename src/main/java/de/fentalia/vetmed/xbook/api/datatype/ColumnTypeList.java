package de.fentalia.vetmed.xbook.api.datatype;

import java.util.ArrayList;

/**
 * The columns of a table, in the order they were added.
 */
public class ColumnTypeList extends ArrayList<ColumnType> {
}
