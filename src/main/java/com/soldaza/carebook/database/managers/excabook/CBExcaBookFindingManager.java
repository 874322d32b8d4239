/*
 * Manages the finding table: the constructor registers the finding columns and stores itself for
 * getInstance, and the query methods run project-scoped selects through executeSelect for one
 * record's label, the distinct box numbers, findings that share a label number, and findings
 * without a date. Each query is built by joining strings with the project key's getID and getDBID
 * values. Each SQLException is rethrown as StatementNotExecutedException, which carries the query
 * text. The static getFindingString helpers build a short display text from an export result or
 * from a label/material pair. continueForCustomValue returns true only when one date is empty and
 * the other is the zero date.
 */
package com.soldaza.carebook.database.managers.excabook;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.database.xResultSet;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataColumn;
import de.fentalia.vetmed.xbook.api.datatype.ExportResult;
import de.fentalia.vetmed.xbook.api.datatype.ExportRow;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.datatype.UniqueArrayList;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.api.helper.ColumnHelper;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractSynchronisationManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.UserManager;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class CBExcaBookFindingManager extends CBExcaBookAbstractBaseEntryManager {

    /**
     * Passed to the superclass as the table name, and used directly in the FROM clause of
     * getBoxNumbers.
     */
    public final static String TABLENAME_FINDING = "finding";

    /**
     * Each ColumnType binds a table-qualified column name to a value type and an export scope.
     * Priorities run from 1980 to 2110 and do not follow the order in which the constructor adds
     * the columns. The label number is the only column here exported with ExportType.ALL. It is
     * also the only sort column and the value that toString returns.
     */
    public final static ColumnType FINDS_LABEL_NUMBER = new ColumnType("finding.FindsLabelNumber", ColumnType.Type.VALUE, ColumnType.ExportType.ALL).
            setDisplayName(Loc.get("FINDS_LABEL_NUMBER")).setMandatory(true).setForListing(true).setPriority(1980).setMultiEditAllowed(false);
    public final static ColumnType LABEL = new ColumnType("finding.Label", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).
            setDisplayName(Loc.get("LABEL")).setMandatory(true).setMaxInputLength(200).setPriority(2000);
    public final static ColumnType FINDING_GROUP = new ColumnType("finding.FindingGroup", ColumnType.Type.ID, ColumnType.ExportType.GENERAL).
            setDisplayName(Loc.get("FINDING_GROUP")).setPriority(2005).setMandatory();
    /**
     * Read by getFindingString together with the label number. It is hierarchic, and its hierarchy
     * is not displayed.
     */
    public final static ColumnType MATERIAL = new ColumnType("finding.Material", ColumnType.Type.HIERARCHIC, ColumnType.ExportType.GENERAL).
            setDisplayName(Loc.get("MATERIAL")).setForListing(true).setMandatory().setHierarchyDisplayed(false).setPriority(2010).setIsLanguage(true);
    public final static ColumnType PRELINQUARY_DATATION = new ColumnType("finding.PrelinquaryDatation", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).
            setDisplayName(Loc.get("PRELINQUARY_DATATION")).setPriority(2020);
    public final static ColumnType FURTHER_DESCRIPTION = new ColumnType("finding.Description", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).
            setDisplayName(Loc.get("FURTHER_DESCRIPTION")).setPriority(2030);
    public final static ColumnType COMMENTS = new ColumnType("finding.Comment", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).
            setDisplayName(Loc.get("COMMENTS")).setPriority(2040);
    public final static ColumnType POSITION_PLANUM = new ColumnType("finding.PositionPlanum", ColumnType.Type.ID, ColumnType.ExportType.GENERAL).
            setIsLanguage(true).setDisplayName(Loc.get("POSITION_PLANUM")).setPriority(2050).setMultiEditAllowed(false);
    public final static ColumnType POSITION_PROFILE = new ColumnType("finding.PositionProfile", ColumnType.Type.ID, ColumnType.ExportType.GENERAL).
            setIsLanguage(true).setDisplayName(Loc.get("POSITION_PROFILE")).setPriority(2060).setMultiEditAllowed(false);
    /**
     * The date is mandatory, yet rows may still hold the zero date or NULL.
     * checkForMissingDateValues reports those rows, and continueForCustomValue compares this
     * column.
     */
    public final static ColumnType FINDING_DATE = new ColumnType("finding.Date", ColumnType.Type.DATE, ColumnType.ExportType.GENERAL).
            setDisplayName(Loc.get("FINDING_DATE")).setMandatory(true).setPriority(2070);
    public final static ColumnType EXCAVATOR = new ColumnType("finding.PersonInCharge", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).
            setDisplayName(Loc.get("EXCAVATOR")).setPriority(2080);
    public final static ColumnType CLEANING = new ColumnType("finding.Cleaning", ColumnType.Type.VALUE_THESAURUS, ColumnType.ExportType.GENERAL).
            setDisplayName(Loc.get("CLEANING")).setPriority(2090);
    public final static ColumnType FIND_BOX_NUMBER = new ColumnType("finding.FindBoxNumber", ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL).
            setDisplayName(Loc.get("FIND_BOX_NUMBER")).setPriority(2100);
    public final static ColumnType PRINTING_APPROVAL = new ColumnType("finding.CheckedPrintingApproval", ColumnType.Type.BOOLEAN, ColumnType.ExportType.GENERAL).
            setDisplayName(Loc.get("CHECK_PRINT_APPROVAL")).setPriority(2110);

    /**
     * Holds the most recently constructed manager. Each construction replaces it, and it stays
     * null until the first one.
     */
    private static CBExcaBookFindingManager INSTANCE;

    public CBExcaBookFindingManager(int entryManagerNumber, Connection connection, String databaseName, UserManager user, AbstractSynchronisationManager... manager) {
        super(TABLENAME_FINDING, Loc.get("FINDING"), entryManagerNumber, connection, databaseName, user, manager);
        // Columns are added in this order, which differs from their priority order.
        dataColumns.add(FINDS_LABEL_NUMBER);
        dataColumns.add(EXCAVATOR);
        dataColumns.add(LABEL);
        dataColumns.add(FURTHER_DESCRIPTION);
        dataColumns.add(FINDING_DATE);
        dataColumns.add(FIND_BOX_NUMBER);
        dataColumns.add(FINDING_GROUP);
        dataColumns.add(MATERIAL);
        dataColumns.add(COMMENTS);
        dataColumns.add(CLEANING);
        dataColumns.add(PRELINQUARY_DATATION);
        dataColumns.add(POSITION_PLANUM);
        dataColumns.add(POSITION_PROFILE);
        dataColumns.add(PRINTING_APPROVAL);
        INSTANCE = this;
    }

    public static CBExcaBookFindingManager getInstance() {
        return INSTANCE;
    }

    @Override
    public DataColumn getUserInformation() {
        return null;
    }

    @Override
    public String toString(Key projectKey, Key elementKey, boolean isResult) throws StatementNotExecutedException {
        // Restricts the row by both parts of the project key and both parts of the element key.
        // Rows whose DELETED flag is not 'N' are skipped.
        final String query = "SELECT " + FINDS_LABEL_NUMBER
                + " FROM " + tableName
                + " WHERE " + PROJECT_ID + "=" + projectKey.getID()
                + " AND " + PROJECT_DATABASE_ID + "=" + projectKey.getDBID()
                + " AND " + ID + "=" + elementKey.getID()
                + " AND " + DATABASE_ID + "=" + elementKey.getDBID()
                + " AND " + tableName + "." + DELETED + "='" + "N" + "'";
        try (xResultSet rs = executeSelect(query)) {
            // Reads only the first matching row. A null or empty label gives "" for a live row,
            // while a missing or deleted row gives "not found".
            if (rs.next()) {
                String findsLabel = rs.getString(FINDS_LABEL_NUMBER);
                String resultString = "";
                if (findsLabel != null && !findsLabel.isEmpty()) {
                    resultString += findsLabel;
                }
                return resultString;
            }
            return "not found";
        } catch (SQLException ex) {
            throw new StatementNotExecutedException(query, ex);
        }
    }

    @Override
    public ArrayList<ColumnType> getConflictDisplayColumns() {
        return null;
    }

    @Override
    protected boolean continueForCustomValue(HashMap<ColumnType, String> localValue, HashMap<ColumnType, String> globalValue) {
        // Only the local map is checked for the date key. Example: local "" and global
        // "0000-00-00" gives true. Both "" gives false, because neither clause sees the zero date.
        if (localValue.keySet().contains(FINDING_DATE)) {
            if ((localValue.get(FINDING_DATE).equals("") && globalValue.get(FINDING_DATE).equals("0000-00-00"))
                    || (globalValue.get(FINDING_DATE).equals("") && localValue.get(FINDING_DATE).equals("0000-00-00"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks the export rows, and any row holding a column overwrites the value found so far. The
     * loop stops as soon as both the label number and the material are non-empty, so values from
     * later rows are ignored. Empty results fall through to the two-string overload.
     */
    public static String getFindingString(ExportResult r) {
        String findsLabelNumer = "";
        String material = "";
        for (ExportRow entry : r.getEntries().values()) {
            if (entry.containsKey(CBExcaBookFindingManager.FINDS_LABEL_NUMBER)) {
                findsLabelNumer = entry.getValue(CBExcaBookFindingManager.FINDS_LABEL_NUMBER);
            }
            if (entry.containsKey(CBExcaBookFindingManager.MATERIAL)) {
                material = entry.getValue(CBExcaBookFindingManager.MATERIAL);
            }
            if (!findsLabelNumer.isEmpty() && !material.isEmpty()) {
                break;
            }
        }
        return getFindingString(findsLabelNumer, material);
    }

    /**
     * Null, "-1" and "-1.0" are each treated as empty. Examples: ("12", "Bone") gives "Fundz.Nr:
     * 12, Mat: Bone"; ("-1", "Bone") gives ", Mat: Bone"; ("-1.0", null) gives "".
     */
    public static String getFindingString(String findsLabelNumer, String material) {
        if (findsLabelNumer == null
                || findsLabelNumer.equals("-1")
                || findsLabelNumer.equals("-1.0")) {
            findsLabelNumer = "";
        }
        if (material == null
                || material.equals("-1")
                || material.equals("-1.0")) {
            material = "";
        }
        String returnString = "";
        if (!findsLabelNumer.isEmpty()) {
            returnString += "Fundz.Nr: " + findsLabelNumer;
        }
        if (!material.isEmpty()) {
            returnString += ", Mat: " + material;
        }
        return returnString;
    }

    @Override
    protected ArrayList<ColumnType> getSortColumns() {
        // Sorting uses the label number alone.
        ArrayList<ColumnType> sortColumns = new ArrayList<>();
        sortColumns.add(FINDS_LABEL_NUMBER);
        return sortColumns;
    }

    public ArrayList<String> getBoxNumbers(Key projectKey) throws StatementNotExecutedException {
        ArrayList<String> strings = new ArrayList<>();
        // Returns one entry per distinct box number in the project. The query has no DELETED
        // condition, so box numbers of rows marked deleted are included.
        final String query = "SELECT DISTINCT " + FIND_BOX_NUMBER
                + " FROM " + CBExcaBookFindingManager.TABLENAME_FINDING
                + " WHERE " + PROJECT_ID + "=" + projectKey.getID()
                + " AND " + PROJECT_DATABASE_ID + "=" + projectKey.getDBID() + ";";
        try (xResultSet resultSet = executeSelect(query)) {
            while (resultSet.next()) {
                strings.add(resultSet.getString(FIND_BOX_NUMBER));
            }
            return strings;
        } catch (SQLException ex) {
            throw new StatementNotExecutedException(query, ex);
        }

    }

    public HashMap<String, ArrayList<Key>> checkForDuplicatedFindlabelNumbers(Key projectKey) throws StatementNotExecutedException {
        HashMap<String, ArrayList<Key>> duplicates = new HashMap<>();
        // This name is used in the alias-qualified SQL (i1./i2.) and also to read the result
        // column by name.
        final String findLabelNumber = ColumnHelper.removeDatabaseName(FINDS_LABEL_NUMBER.getColumnName());
        // The self-join pairs each live finding with another live finding in the same project that
        // has the same label number but a different ID/DATABASE_ID pair. DISTINCT collapses
        // multiple partners, so three live findings labelled "7" give three rows, one per finding.
        final String query = "SELECT DISTINCT i1." + ID + ", i1." + DATABASE_ID + ", i1." + PROJECT_ID + ", "
                + "i1." + PROJECT_DATABASE_ID + ", i1." + findLabelNumber
                + " FROM " + tableName + " i1 "
                + "JOIN " + tableName + " i2 ON "
                + "i1." + findLabelNumber + " = i2." + findLabelNumber + " AND "
                + "i1." + PROJECT_ID + " = i2." + PROJECT_ID + " AND "
                + "i1." + PROJECT_DATABASE_ID + " = i2." + PROJECT_DATABASE_ID + " AND "
                + "NOT (i1." + ID + " = i2." + ID + " AND "
                + "i1." + DATABASE_ID + "=i2." + DATABASE_ID + ") "
                + "WHERE i1." + PROJECT_ID + " = " + projectKey.getID() + " AND "
                + "i1." + PROJECT_DATABASE_ID + " = " + projectKey.getDBID() + " AND "
                + "i1." + DELETED + "='" + "N" + "'" // no deleted values
                + "AND i2." + DELETED + "='" + "N" + "';"; // no deleted values
        try (xResultSet rs = executeSelect(query)) {
            while (rs.next()) {
                // Groups keys by label number in UniqueArrayLists. In the example above, "7" maps
                // to three keys, and labels used only once never appear.
                Key key = new Key(rs.getInt(ID), rs.getInt(DATABASE_ID));
                String featureNumber = rs.getString(findLabelNumber);
                ArrayList<Key> keys = duplicates.get(featureNumber);
                if (keys == null) {
                    keys = new UniqueArrayList<>();
                    duplicates.put(featureNumber, keys);
                }
                keys.add(key);
            }
            return duplicates;
        } catch (SQLException ex) {
            throw new StatementNotExecutedException(query, ex);
        }
    }

    public HashMap<Key, ArrayList<Key>> checkForMissingDateValues(Key projectKey) throws StatementNotExecutedException {
        HashMap<Key, ArrayList<Key>> duplicates = new HashMap<>();
        // Selects live findings of the project whose date is the zero date or NULL.
        final String query = "SELECT DISTINCT " + ID + ", " + DATABASE_ID + "," + FINDING_DATE + " "
                + "FROM " + tableName + " "
                + "WHERE (" + FINDING_DATE + "='0000-00-00' OR " + FINDING_DATE + " IS NULL) AND "
                + DELETED + "='" + "N" + "' AND "
                + PROJECT_ID + " = " + projectKey.getID() + " AND "
                + PROJECT_DATABASE_ID + " = " + projectKey.getDBID() + "";
        try (xResultSet rs = executeSelect(query)) {
            while (rs.next()) {
                // Each finding's key maps to a list containing only that same key. An empty map
                // means every live finding in the project has a date.
                Key key = new Key(rs.getInt(ID), rs.getInt(DATABASE_ID));
                ArrayList<Key> keys = duplicates.get(key);
                if (keys == null) {
                    keys = new UniqueArrayList<>();
                    duplicates.put(key, keys);
                }
                keys.add(key);
            }
            return duplicates;
        } catch (SQLException ex) {
            throw new StatementNotExecutedException(query, ex);
        }
    }
}
