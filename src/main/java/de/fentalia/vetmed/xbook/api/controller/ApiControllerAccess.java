package de.fentalia.vetmed.xbook.api.controller;

import de.fentalia.vetmed.xbook.api.datatype.CodeTableHashMap;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.HierarchicData;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;

import java.util.HashMap;

/**
 * What input fields may ask the controller: whether a project is loaded and the values of the
 * code tables their columns are connected to.
 */
public interface ApiControllerAccess {

    /**
     * Declares no checked exception, unlike the two lookups below, so it can be asked before them.
     */
    boolean isProjectLoaded();

    /**
     * @return the rows of the code table connected to the column, as id to value
     */
    CodeTableHashMap getHashedCodeTableEntries(ColumnType columnType)
            throws NotLoggedInException, StatementNotExecutedException;

    /**
     * @return the values of the hierarchic code table connected to the column, keyed by id
     */
    HashMap<String, HierarchicData> getHierarchicData(ColumnType multiTable) throws NotLoggedInException;
}
