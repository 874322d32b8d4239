/*
 * Manages the location_description table, whose entries combine a hierarchic location, a land
 * parcel and a land owner. The constructor registers those three columns and stores itself for
 * getInstance. It also builds the static LOCATION_QUERY join condition to inputunit and gives it
 * to the two extern column types. getEntryOverview and getLocationInformation share one select,
 * which looks up the location's text in its connected table for the current language or language
 * 0. Both format each row as "Flst. " plus the parcel, with an optional ", Gmkg. " plus location
 * suffix.
 */
package com.soldaza.carebook.database.managers.excabook;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.database.xResultSet;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataColumn;
import de.fentalia.vetmed.xbook.api.datatype.EntryDisplay;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractCrossLinkedManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractExtendedEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.LanguageManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.UserManager;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

public class CBExcaBookLocationDescriptionManager extends CBExcaBookAbstractBaseEntryManager {

    private static CBExcaBookLocationDescriptionManager INSTANCE;
    public final static String TABLENAME_LOCATION_DESCRIPTION = "location_description";
    /**
     * LOCATION_ID and LOCATION name the same database column. LOCATION is hierarchic and lists
     * LOCATION_ID as its additional column.
     */
    public final static ColumnType LOCATION_ID = new ColumnType("location_description.Location", ColumnType.Type.VALUE, ColumnType.ExportType.SPECIFIC).
            setDisplayName(Loc.get("LOCATION")).setMaxInputLength(50).setPriority(10).setMandatory(true);
    public final static ColumnType LOCATION = new ColumnType("location_description.Location", ColumnType.Type.HIERARCHIC, ColumnType.ExportType.ALL).
            setDisplayName(Loc.get("LOCATION")).setMaxInputLength(50).setPriority(10).setMandatory(true).
            setHierarchyDisplayed(true).setAdditionalColumns(LOCATION_ID);
    public final static ColumnType PARCEL = new ColumnType("location_description.LandParcel", ColumnType.Type.VALUE, ColumnType.ExportType.ALL).
            setDisplayName(Loc.get("LAND_PARCEL")).setMaxInputLength(50).setPriority(20).setMandatory(true);
    public final static ColumnType OWNER = new ColumnType("location_description.LandOwner", ColumnType.Type.VALUE, ColumnType.ExportType.ALL).
            setDisplayName(Loc.get("LAND_OWNER")).setMaxInputLength(50).setPriority(30).setMandatory(true);
    /**
     * Both extern types reuse existing columns of this table. Their where query is only set when a
     * manager is constructed.
     */
    public final static ColumnType LAND_PARCEL_EXTERN = new ColumnType("location_description.LandParcel", ColumnType.Type.EXTERN_VALUE, ColumnType.ExportType.GENERAL).
            setDisplayName(Loc.get("LAND_PARCEL")).setMaxInputLength(50).setPriority(2006);
    public final static ColumnType LOCATION_EXTERN_ID = new ColumnType("location_description.Location", ColumnType.Type.EXTERN_VALUE, ColumnType.ExportType.SPECIFIC).
            setDisplayName(Loc.get("LOCATION"));
    /**
     * Built by each constructor and null before the first one. Every new instance overwrites it.
     */
    public static String LOCATION_QUERY;

    public CBExcaBookLocationDescriptionManager(int entryManagerNumber, Connection connection, String databaseName, UserManager user, AbstractExtendedEntryManager... manager) {
        super(TABLENAME_LOCATION_DESCRIPTION, Loc.get("LOCATION_DESCRIPTION"), entryManagerNumber, connection, databaseName, user, manager);
        INSTANCE = this;
        dataColumns.add(LOCATION);
        dataColumns.add(PARCEL);
        dataColumns.add(OWNER);
        // Joins this table to inputunit on both project columns, and matches this table's ID and
        // DATABASE_ID to the feature manager's location-description columns.
        LOCATION_QUERY
                = tableName + "." + PROJECT_ID + "=" + "inputunit" + "." + PROJECT_ID
                + " AND " + tableName + "." + PROJECT_DATABASE_ID + "=" + "inputunit" + "." + PROJECT_DATABASE_ID
                + " AND " + tableName + "." + ID + "=" + CBExcaBookFeatureManager.LOCATION_DESCRIPTION_ID
                + " AND " + tableName + "." + DATABASE_ID + "=" + CBExcaBookFeatureManager.LOCATION_DESCRIPTION_DATABASE_NUMBER;
        // Both extern columns receive the same join condition. A later construction replaces it on
        // these shared static objects.
        LAND_PARCEL_EXTERN.setWhereQuery(LOCATION_QUERY);
        LOCATION_EXTERN_ID.setWhereQuery(LOCATION_QUERY);
    }

    @Override
    public DataColumn getUserInformation() {
        return null;
    }

    @Override
    public ArrayList<EntryDisplay> getEntryOverview(Key projectKey) throws StatementNotExecutedException {
        ArrayList<EntryDisplay> data = new ArrayList<>();
        // The scalar subquery is aliased with the connected table's name so the row can read the
        // location text under that label. It accepts the current language or language 0.
        final String query = "SELECT " + ID + "," + DATABASE_ID + "," + PARCEL + ", "
                + "(SELECT DISTINCT " + VALUE + " FROM " + LOCATION.getConnectedTableName()
                + " WHERE " + LOCATION.getConnectedTableName() + "." + ID + "=" + LOCATION
                + " AND (" + "Language" + "=" + LanguageManager.languageID + " OR " + "Language" + "= 0)) AS " + LOCATION.getConnectedTableName() + " "
                + "FROM " + TABLENAME_LOCATION_DESCRIPTION
                + " WHERE " + PROJECT_ID + "=" + projectKey.getID()
                + " AND " + PROJECT_DATABASE_ID + "=" + projectKey.getDBID()
                + " AND " + DELETED + "='" + "N" + "'";
        try (xResultSet rs = executeSelect(query)) {
            while (rs.next()) {
                StringBuilder displayValue = new StringBuilder();
                displayValue.append("Flst. ");
                // An empty parcel is shown as "-". Example: parcel "12a" and location "Town" give
                // "Flst. 12a, Gmkg. Town", while an empty parcel with no location gives "Flst. -".
                if (rs.getString(PARCEL).isEmpty()) {
                    displayValue.append("-");
                } else {
                    displayValue.append(rs.getString(PARCEL));
                }
                String locationString = rs.getString(LOCATION.getConnectedTableName());
                if (locationString != null && !locationString.isEmpty()) {
                    displayValue.append(", Gmkg. ").append(locationString);
                }
                // ID and DATABASE_ID are read as strings for the display entry.
                EntryDisplay ov = new EntryDisplay(rs.getString(ID), rs.getString(DATABASE_ID), displayValue.toString());
                data.add(ov);
            }
        } catch (SQLException ex) {
            throw new StatementNotExecutedException(query, ex);
        }
        return data;
    }

    @Override
    public String toString(Key projectKey, Key elementKey, boolean isResult) {
        return null;
    }

    @Override
    public ArrayList<ColumnType> getConflictDisplayColumns() {
        return null;
    }

    public static CBExcaBookLocationDescriptionManager getInstance() {
        return INSTANCE;
    }

    @Override
    protected ArrayList<ColumnType> getSortColumns() {
        // Sorts by location, then parcel, then owner.
        ArrayList<ColumnType> columnTypes = new ArrayList<>();
        columnTypes.add(LOCATION);
        columnTypes.add(PARCEL);
        columnTypes.add(OWNER);
        return columnTypes;
    }

    public String getLocationInformation(String locationDecriptionId, String locationDescriptionDbId, Key projectKey) throws StatementNotExecutedException {
        // Both IDs must be whole numbers with an optional leading minus before any query runs.
        // "12" and "-3" pass, while null, "" and "12.0" return "".
        if (!isNumericId(locationDecriptionId) || !isNumericId(locationDescriptionDbId)) {
            return "";
        }
        // The two IDs are compared as quoted literals and limited to the given project. There is
        // no DELETED condition, so deleted rows can still match.
        final String query = "SELECT " + ID + "," + DATABASE_ID + "," + PARCEL + ", "
                + "(SELECT DISTINCT " + VALUE + " FROM " + LOCATION.getConnectedTableName()
                + " WHERE " + LOCATION.getConnectedTableName() + "." + ID + "=" + LOCATION
                + " AND (" + "Language" + "=" + LanguageManager.languageID + " OR " + "Language" + "= 0)) AS " + LOCATION.getConnectedTableName() + " "
                + "FROM " + tableName
                + " WHERE " + "location_description" + "." + ID + "='" + locationDecriptionId + "'"
                + " AND " + "location_description" + "." + DATABASE_ID + "='" + locationDescriptionDbId + "' "
                + "AND " + "location_description" + "." + AbstractCrossLinkedManager.PROJECT_ID + " = " + projectKey.getID()
                + " AND " + "location_description" + "." + AbstractCrossLinkedManager.PROJECT_DATABASE_ID + " = " + projectKey.getDBID();
        try (xResultSet rs = executeSelect(query)) {
            // Uses only the first row. If no row matches, the method returns "".
            if (rs.next()) {
                StringBuilder displayValue = new StringBuilder();
                displayValue.append("Flst. ");
                if (rs.getString(PARCEL).isEmpty()) {
                    displayValue.append("-");
                } else {
                    displayValue.append(rs.getString(PARCEL));
                }
                if (rs.getString(LOCATION.getConnectedTableName()) != null && !rs.getString(LOCATION.getConnectedTableName()).isEmpty()) {
                    displayValue.append(", Gmkg. ").append(rs.getString(LOCATION.getConnectedTableName()));
                }
                return displayValue.toString();
            }
        } catch (SQLException ex) {
            throw new StatementNotExecutedException(query, ex);
        }
        return "";
    }

    private static boolean isNumericId(String value) {
        return value != null && value.matches("-?\\d+");
    }

    /**
     * Joins the integer location value, the parcel and the owner with single spaces. For example,
     * 5, "12a" and "Owner" give "5 12a Owner".
     */
    private String getLocationDecriptionString(xResultSet rs) throws SQLException {
        int locationId = rs.getInt(LOCATION);
        String parcel = rs.getString(PARCEL);
        String owner = rs.getString(OWNER);
        return locationId + " " + parcel + " " + owner;
    }
}
