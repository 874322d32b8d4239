package de.fentalia.vetmed.xbook.api.database.manager;

import de.fentalia.vetmed.xbook.api.datatype.ColumnTypeList;

/**
 * A manager of one table whose rows are synchronised with the server.
 */
public interface ISynchronisationManager {

    /**
     * @return the name of the table in the database
     */
    String getTableName();

    /**
     * @return the name of the table as shown to the user
     */
    String getLocalisedTableName();

    /**
     * @return the columns of the table
     */
    ColumnTypeList getDataColumns();
}
