/*
 * Extra column types for place data: three names for the derived county, parish and bounds values,
 * and two for reading a place's value and parent ID.
 */
package com.soldaza.carebook.gui.search;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;

public interface CBExcaBookFindingColumnTypes {
  ColumnType COUNTY = new ColumnType().setColumnName("Landkreis").setPriority(100);

  ColumnType PARISH = new ColumnType().setColumnName("Gemeinde").setPriority(100);

  ColumnType BOUNDS = new ColumnType().setColumnName("Gemarkung").setPriority(100);

  ColumnType PLACE_VALUE = new ColumnType()
      .setColumnName("places.value").setPriority(100);

  ColumnType PARENT_ID = new ColumnType().setColumnName("ParentID").setPriority(100);
}
