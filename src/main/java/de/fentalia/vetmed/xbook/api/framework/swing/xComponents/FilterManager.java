package de.fentalia.vetmed.xbook.api.framework.swing.xComponents;

import de.fentalia.vetmed.xbook.api.framework.swing.table.CustomTableModel;

import javax.swing.RowFilter;

/**
 * The row filter that one filter row of a listing contributes. Subclasses decide in include which
 * rows of the listing's CustomTableModel stay visible; the listing combines the filters of all its
 * rows and sets them on the table's row sorter.
 */
public abstract class FilterManager extends RowFilter<CustomTableModel, Integer> {
}
