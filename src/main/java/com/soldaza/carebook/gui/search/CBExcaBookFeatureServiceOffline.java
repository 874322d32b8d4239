/*
 * Reads one ExcaBook finding directly from a local MySQL database over JDBC and returns its values
 * keyed by column. The constructor opens a single connection that every later query shares and
 * fixes the list of columns to read. selectFinding builds a SELECT from that list over inputunit,
 * left-joined to project, map_feature_finding, finding, location_description and places. It binds
 * the four parts of the entry key and copies the first row into a map. addPlaceData then walks the
 * places hierarchy upward, one query per level, and adds county, parish and bounds depending on
 * how deep the hierarchy goes.
 */
package com.soldaza.carebook.gui.search;

import com.soldaza.carebook.database.managers.excabook.CBExcaBookCrossLinkedFeatureFindingManager;
import com.soldaza.carebook.database.managers.excabook.CBExcaBookFeatureManager;
import com.soldaza.carebook.database.managers.excabook.CBExcaBookFindingManager;
import com.soldaza.carebook.database.managers.excabook.CBExcaBookLocationDescriptionManager;
import com.soldaza.carebook.database.managers.excabook.CBExcaBookProjectManager;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.database.manager.IStandardColumnTypes;
import de.fentalia.vetmed.xbook.api.database.xResultSet;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.EntryKey;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.implementation.xbook.database.MySqlServer;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

public class CBExcaBookFeatureServiceOffline implements IStandardColumnTypes, CBExcaBookFindingColumnTypes {

    private final String serverName = "127.0.0.1";
    private final Integer port = 53309;
    private final String username = "root";
    private final String password = "";
    private final String databaseName = "excabook_eb";
    /**
     * The order of this list sets both the SELECT column order and the keys of the map
     * selectFinding returns; it is filled once by initNeededColumns.
     */
    private ArrayList<ColumnType> columns;
    /**
     * Opened in the constructor and shared by every query of this instance; each statement opened
     * on it closes together with its result set.
     */
    private final Connection connection;

    /**
     * SQL failures while connecting are translated into NotLoggedInException: vendor code 1045
     * maps to AccessDenied, 1044 to DBNotInitialized, and any other code to the plain form.
     */
    public CBExcaBookFeatureServiceOffline() throws NotLoggedInException {
        try {
            this.connection = getConnection();
            initNeededColumns();
        } catch (SQLException e) {
            e.printStackTrace();
            if (e.getErrorCode() == 1045) {
                throw new NotLoggedInException(NotLoggedInException.ErrorType.AccessDenied);
            } else if (e.getErrorCode() == 1044) {
                throw new NotLoggedInException(NotLoggedInException.ErrorType.DBNotInitialized);
            } else {
                throw new NotLoggedInException();
            }
        }
    }

    /**
     * PARENT_ID and PLACE_VALUE are read so that addPlaceData can start its place walk, and they
     * also stay in the returned map.
     */
    private void initNeededColumns() {
        columns = new ArrayList<>();
        columns.add(CBExcaBookProjectManager.ACTIVITY_NUMBER);
        columns.add(CBExcaBookProjectManager.PROJECT_PROJECTNAME);
        columns.add(PARENT_ID);
        columns.add(PLACE_VALUE);
        columns.add(CBExcaBookProjectManager.COMPANY_NAME);
        columns.add(CBExcaBookFeatureManager.FEATURE_NUMBER);
        columns.add(CBExcaBookFeatureManager.BRIEF_DESCRIPTION);
        columns.add(CBExcaBookFindingManager.FINDS_LABEL_NUMBER);
        columns.add(CBExcaBookFindingManager.FINDING_DATE);
    }

    private Connection getConnection() throws SQLException {
        MySqlServer.init();
        // The URL options make all-zero MySQL dates read as null, turn on automatic reconnect, use
        // UTF-8 text and disable SSL.
        String url = "jdbc:mysql://" + serverName + ":" + port + "/" + databaseName
                + "?zeroDateTimeBehavior=convertToNull&autoReconnect=true&useUnicode=yes"
                + "&characterEncoding=UTF-8&useSSL=false";
        return DriverManager.getConnection(url, username, password);
    }

    /**
     * The four placeholders are bound in order to the finding ID (as text), its DBID, the project
     * ID (as text) and the project DBID, and only inputunit rows marked 'N' as deleted match. No
     * row throws StatementNotExecutedException with the localized not-found text, and SQL errors
     * are wrapped together with the query.
     */
    public HashMap<ColumnType, String> selectFinding(EntryKey entryKey) throws StatementNotExecutedException {
        String query =
                "SELECT " + getColumnSelectString()
                        + " FROM " + databaseName + "." + "inputunit"
                        + this.getProjectJoin()
                        + this.getFindingJoin()
                        + this.getLocationDescriptionJoin()
                        + this.getPlaceJoin()
                        + " WHERE "
                        + "inputunit" + "." + ID + "=?"
                        + " AND " + "inputunit" + "."
                        + CBExcaBookFeatureManager.DATABASE_ID + " = ?"
                        + " AND " + "inputunit" + "."
                        + CBExcaBookFeatureManager.PROJECT_ID + " = ? AND "
                        + "inputunit" + "."
                        + CBExcaBookFeatureManager.PROJECT_DATABASE_ID + " = ?"
                        + " AND " + "inputunit" + "."
                        + CBExcaBookFeatureManager.DELETED + " = '"
                        + "N" + "'";
        try (xResultSet rs = executePreparedSelect(query,
                String.valueOf(entryKey.getEntryKey().getID()),
                entryKey.getEntryKey().getDBID(),
                String.valueOf(entryKey.getProjectKey().getID()),
                entryKey.getProjectKey().getDBID())) {
            HashMap<ColumnType, String> result = new HashMap<>();
            // Only the first row is read; when several findings are linked to the feature, the
            // joins yield one row per finding and the rest are not used.
            if (rs.next()) {
                for (ColumnType column : columns) {
                    result.put(column, rs.getString(column));
                }
            } else {
                throw new StatementNotExecutedException(Loc.get("FINDING_NOT_FOUND"));
            }
            addPlaceData(result);
            return result;
        } catch (SQLException e) {
            throw new StatementNotExecutedException(query, e);
        }
    }

    /**
     * Left joins keep the feature row even when its project, finding link, location description or
     * place is missing. The deleted filter sits in each ON clause, not in WHERE, so a deleted
     * partner yields nulls instead of dropping the row.
     */
    private String getProjectJoin() {
        return " LEFT JOIN " + databaseName + "." + "project" + " ON ("
                + "inputunit" + "." + CBExcaBookFeatureManager.PROJECT_ID + " = "
                + "project" + "." + CBExcaBookProjectManager.PROJECT_ID + " AND "
                + "inputunit" + "." + CBExcaBookFeatureManager.PROJECT_DATABASE_ID + " = "
                + "project" + "." + CBExcaBookProjectManager.PROJECT_DATABASE_ID + " AND "
                + "project" + "." + CBExcaBookProjectManager.DELETED + " = '"
                + "N" + "')";
    }

    /**
     * The feature is matched to map_feature_finding by ID, database number and both project key
     * parts, and the mapping row is then matched to finding the same way; the first two column
     * pairs of each join are written unqualified.
     */
    private String getFindingJoin() {
        return " LEFT JOIN "
                + databaseName + "." + "map_feature_finding" + " ON ("
                + "inputunit" + "." + CBExcaBookFeatureManager.ID + " = "
                + CBExcaBookCrossLinkedFeatureFindingManager.FEATURE_ID + " AND "
                + "inputunit" + "." + CBExcaBookFeatureManager.DATABASE_ID + " = "
                + CBExcaBookCrossLinkedFeatureFindingManager.FEATURE_DATABASE_NUMBER + " AND "
                + "inputunit" + "." + CBExcaBookFeatureManager.PROJECT_ID + " = "
                + "map_feature_finding" + "."
                + CBExcaBookCrossLinkedFeatureFindingManager.PROJECT_ID + " AND "
                + "inputunit" + "." + CBExcaBookFeatureManager.PROJECT_DATABASE_ID + " = "
                + "map_feature_finding" + "."
                + CBExcaBookCrossLinkedFeatureFindingManager.PROJECT_DATABASE_ID + " AND "
                + "map_feature_finding" + "."
                + CBExcaBookCrossLinkedFeatureFindingManager.DELETED + " = '"
                + "N" + "') LEFT JOIN "
                + databaseName + "." + "finding" + " ON ("
                + CBExcaBookCrossLinkedFeatureFindingManager.FINDING_ID + " = "
                + "finding" + "." + CBExcaBookFindingManager.ID + " AND "
                + CBExcaBookCrossLinkedFeatureFindingManager.FINDING_DATABASE_NUMBER + " = "
                + "finding" + "." + CBExcaBookFindingManager.DATABASE_ID + " AND "
                + "map_feature_finding" + "."
                + CBExcaBookCrossLinkedFeatureFindingManager.PROJECT_ID + " = "
                + "finding" + "." + CBExcaBookFindingManager.PROJECT_ID + " AND "
                + "map_feature_finding" + "."
                + CBExcaBookCrossLinkedFeatureFindingManager.PROJECT_DATABASE_ID + " = "
                + "finding" + "." + CBExcaBookFindingManager.PROJECT_DATABASE_ID + " AND "
                + "finding" + "." + CBExcaBookFindingManager.DELETED + " = '"
                + "N" + "')";
    }

    /**
     * The location description is matched through the feature's location-description ID and
     * database number within the same project; places below is matched on LOCATION alone.
     */
    private String getLocationDescriptionJoin() {
        return " LEFT JOIN " + databaseName + "." + "location_description" + " ON ("
                + CBExcaBookFeatureManager.LOCATION_DESCRIPTION_ID + " = "
                + "location_description" + "." + CBExcaBookLocationDescriptionManager.ID + " AND "
                + CBExcaBookFeatureManager.LOCATION_DESCRIPTION_DATABASE_NUMBER + " = "
                + "location_description" + "." + CBExcaBookLocationDescriptionManager.DATABASE_ID + " AND "
                + "inputunit" + "." + CBExcaBookFeatureManager.PROJECT_ID + " = "
                + "location_description" + "." + CBExcaBookLocationDescriptionManager.PROJECT_ID + " AND "
                + "inputunit" + "." + CBExcaBookFeatureManager.PROJECT_DATABASE_ID + " = "
                + "location_description" + "." + CBExcaBookLocationDescriptionManager.PROJECT_DATABASE_ID + " AND "
                + "location_description" + "." + CBExcaBookLocationDescriptionManager.DELETED + " = '"
                + "N" + "')";
    }

    private String getPlaceJoin() {
        return " LEFT JOIN " + databaseName + "." + "places" + " ON ("
                + CBExcaBookLocationDescriptionManager.LOCATION + " = "
                + "places" + "." + IStandardColumnTypes.ID + " AND "
                + "places" + "." + IStandardColumnTypes.DELETED + " = '"
                + "N" + "')";
    }

    /**
     * Column names are joined with commas in list order, so three columns a, b and c give "a, b,
     * c".
     */
    private String getColumnSelectString() {
        List<String> collect = this.columns.stream().map(ColumnType::getColumnName).collect(Collectors.toList());
        return String.join(", ", collect);
    }

    /**
     * The caller owns the returned xResultSet, and closing it also closes the statement. A failed
     * execution is retried once on the same statement, and a second failure propagates.
     */
    public xResultSet executeSelect(String query)
            throws SQLException {
        Statement s = connection.createStatement();
        // Closing the result set closes the statement too.
        s.closeOnCompletion();

        try {
            return new xResultSet(s.executeQuery(query));
        } catch (SQLException ex) {
            try {
                System.out.println("execute failed but try again!");
                return new xResultSet(s.executeQuery(query));
            } catch (SQLException e) {
                throw (e);
            }
        }
    }

    /**
     * Parameters are bound 1-based in the order given; the statement closes with its result set.
     */
    private xResultSet executePreparedSelect(String query, Object... params)
            throws SQLException {
        PreparedStatement s = connection.prepareStatement(query);
        for (int i = 0; i < params.length; i++) {
            s.setObject(i + 1, params[i]);
        }
        s.closeOnCompletion();

        // A failure is retried once with the same bound parameters; the second exception
        // propagates.
        try {
            return new xResultSet(s.executeQuery());
        } catch (SQLException ex) {
            System.out.println("execute failed but try again!");
            return new xResultSet(s.executeQuery());
        }
    }

    /**
     * With index 0 as the lowest level, a size of 6 puts index 2 into COUNTY, 1 into PARISH and 0
     * into BOUNDS. A size of 5 gives COUNTY index 1 and PARISH index 0, a size of 4 gives only
     * COUNTY from index 0, and three levels or fewer add nothing.
     */
    private void addPlaceData(HashMap<ColumnType, String> result) throws StatementNotExecutedException {
        ArrayList<String> hierarchicPlaceData = getHierarchicPlaceData(
                result.get(PARENT_ID), result.get(PLACE_VALUE));
        int size = hierarchicPlaceData.size();
        // county, parish and bounds sit at fixed depths counted from the top of the hierarchy
        if (size > 3) {
            result.put(COUNTY, hierarchicPlaceData.get(2 - (6 - size)));
            if (size > 4) {
                result.put(PARISH, hierarchicPlaceData.get(1 - (6 - size)));
                if (size > 5) {
                    result.put(BOUNDS, hierarchicPlaceData.get(0));
                }
            }
        }
    }

    /**
     * Get complete hierarchic place data for a given place id and value.
     *
     * @param id place id
     * @param value place value
     * @return hierarchical list of place values where the lowest level is at index 0 of the ArrayList.
     */
    private ArrayList<String> getHierarchicPlaceData(final String id, final String value)
            throws StatementNotExecutedException {
        ArrayList<String> data = new ArrayList<>();
        String currentID = id;
        String currentValue = value;
        String query = "";
        try {
            // A null or "-1" parent means there is no place, so the list is empty and addPlaceData
            // adds nothing; a parent of "0" returns just [value].
            if (id == null || id.equals("-1")) {
                return data;
            }
            while (!currentID.equals("0")) {
                data.add(currentValue);
                // places is not prefixed with the database name here, so it resolves against the
                // database named in the connection URL.
                query = "SELECT ParentID, Value FROM "
                        + "places" + " WHERE "
                        + ID + "=?"
                        + " AND " + IStandardColumnTypes.DELETED + "='"
                        + "N" + "'";
                // Closing the result set also closes its prepared statement, so each level
                // releases its statement before the next query runs.
                try (ResultSet rs = executePreparedSelect(query, currentID)) {
                    if (rs.next()) {
                        currentID = rs.getString("ParentID");
                        currentValue = rs.getString("Value");
                    } else {
                        // A missing or deleted ancestor stops the walk with an exception instead
                        // of returning a partial chain.
                        throw new StatementNotExecutedException(
                                "No entry found for id " + currentID + "\n" + query);
                    }
                }
            }
            data.add(currentValue);
            return data;
        } catch (SQLException ex) {
            throw new StatementNotExecutedException(query, ex);
        }
    }

}
