package de.fentalia.vetmed.xbook.api.datatype;

import java.util.ArrayList;

/**
 * The rows of one table, as loaded for an entry or a project.
 */
public class DataTableOld extends ArrayList<DataRow> {

    private final String tableName;

    public DataTableOld(String tableName) {
        // The name is fixed; DataSetOld finds and merges tables by it.
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }
}
