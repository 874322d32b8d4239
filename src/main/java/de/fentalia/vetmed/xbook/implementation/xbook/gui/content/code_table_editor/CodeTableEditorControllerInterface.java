package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.code_table_editor;

import de.fentalia.vetmed.xbook.api.database.manager.IBaseManager;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The data access the code table editor needs: which code tables exist, their values, and
 * inserting or updating one value.
 */
public interface CodeTableEditorControllerInterface {

    /**
     * The names of all code tables the editor offers.
     */
    ArrayList<String> getAllCodeTables();

    /**
     * All values of the code table; with useParents the parent ids of a hierarchic table are
     * filled in too.
     */
    ArrayList<CodeTableValue> getValuesOfCodeTable(String tableName, boolean useParents);

    /**
     * Whether the code table is hierarchic, i.e. its values have parent ids.
     */
    boolean checkIfTableContainsParentId(String tableName);

    /**
     * Stores a changed value. The managers are the data tables that may refer to the code table.
     */
    void updateValueOfCodeTable(String tableName, CodeTableValue codeTableValue, boolean useParents,
            ArrayList<IBaseManager> managers) throws StatementNotExecutedException, IOException, NotLoggedInException;

    /**
     * Stores a new value.
     */
    void insertValueOfCodeTable(String tableName, CodeTableValue codeTableValue, boolean useParents)
            throws StatementNotExecutedException, IOException, NotLoggedInException;
}
