/*
 * Defines the impregnation and conservation entry: six columns under the impregnation_conservation
 * prefix, which the constructor registers with CBAbstractBaseEntryManager. The part of each column
 * name after the dot starts with a capital, such as ProtocolNumber, unlike the camel-case names in
 * the other managers. getImpregnationConservationString asks the inherited
 * getValuesFromExportResult for the protocol number and for a material column defined in
 * CBImpregnationMaterialManager.
 */
package com.soldaza.carebook.database.managers;

import com.soldaza.carebook.database.managers.multi_combo.CBImpregnationMaterialManager;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ExportResult;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractSynchronisationManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.UserManager;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Manager for the impregnation and conservation entries.
 *
 * @see CBAbstractBaseEntryManager
 */
public class CBImpregnationConservationManager extends CBAbstractBaseEntryManager {

    private static final Logger logger = LogManager.getLogger(CBImpregnationConservationManager.class);

    public static final String TABLE_NAME_IMPREGNATION_CONSERVATION = "impregnation_conservation";



    /**
     * PROTOCOL_NUMBER and PERFORMED_BY take priorities 10 and 20 and have a maximum input length
     * of 100. None of the six columns in this class is marked mandatory.
     */
    public static final ColumnType PROTOCOL_NUMBER = new ColumnType(TABLE_NAME_IMPREGNATION_CONSERVATION + ".ProtocolNumber",
            ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL)
            .setDisplayName(Loc.get("PROTOCOL_NUMBER")).setPriority(10).setMaxInputLength(100);

    public static final ColumnType PERFORMED_BY = new ColumnType(TABLE_NAME_IMPREGNATION_CONSERVATION + ".PerformedBy",
            ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL)
            .setDisplayName(Loc.get("PERFORMED_BY")).setPriority(20).setMaxInputLength(100);


    /**
     * COMPLETED is a BOOLEAN flag and COMPLETED_AT is a DATE. Nothing in this class ties one to
     * the other, so a date can be stored whatever the flag holds.
     */
    public static final ColumnType COMPLETED = new ColumnType(TABLE_NAME_IMPREGNATION_CONSERVATION + ".Completed",
            ColumnType.Type.BOOLEAN, ColumnType.ExportType.GENERAL)
            .setDisplayName(Loc.get("COMPLETED")).setPriority(30);

    public static final ColumnType COMPLETED_AT = new ColumnType(TABLE_NAME_IMPREGNATION_CONSERVATION + ".CompletedAt",
            ColumnType.Type.DATE, ColumnType.ExportType.GENERAL)
            .setDisplayName(Loc.get("COMPLETED_AT")).setPriority(40);

    /**
     * Both machining columns share priority 900, so the priority value does not separate them. The
     * constructor adds the before-conservation column first.
     */
    public static final ColumnType MACHINING_BEFORE_CONSERVATION = new ColumnType(TABLE_NAME_IMPREGNATION_CONSERVATION + ".MachiningBeforeConservation",
            ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL)
            .setDisplayName(Loc.get("MACHINING_BEFORE_CONSERVATION")).setPriority(900);

    public static final ColumnType MACHINING_AFTER_CONSERVATION = new ColumnType(TABLE_NAME_IMPREGNATION_CONSERVATION + ".MachiningAfterConservation",
            ColumnType.Type.VALUE, ColumnType.ExportType.GENERAL)
            .setDisplayName(Loc.get("MACHINING_AFTER_CONSERVATION")).setPriority(900);

    /**
     * Passes the table name and the localized IMPREGNATION_CONSERVATION label to the base class,
     * then appends the six columns in declaration order.
     */
    public CBImpregnationConservationManager(int dbNumber, Connection connection, String databaseName, UserManager user,
                                             AbstractSynchronisationManager... manager) {
        super(TABLE_NAME_IMPREGNATION_CONSERVATION, Loc.get("IMPREGNATION_CONSERVATION"), dbNumber, connection, databaseName, user, manager);

        dataColumns.add(PROTOCOL_NUMBER);
        dataColumns.add(PERFORMED_BY);
        dataColumns.add(COMPLETED);
        dataColumns.add(COMPLETED_AT);
        dataColumns.add(MACHINING_BEFORE_CONSERVATION);
        dataColumns.add(MACHINING_AFTER_CONSERVATION);
    }


    /**
     * The map lists PROTOCOL_NUMBER first and IMPREGNATION_MATERIAL second, keyed by localized
     * labels, and LinkedHashMap keeps that order. IMPREGNATION_MATERIAL is a constant of
     * CBImpregnationMaterialManager and is not among the columns this constructor adds to
     * dataColumns.
     */
    public static String getImpregnationConservationString(ExportResult r) {
        LinkedHashMap<String, ColumnType> searchFor = new LinkedHashMap<>();
        searchFor.put(Loc.get("PROTOCOL_NUMBER"), PROTOCOL_NUMBER);
        searchFor.put(Loc.get("MATERIAL"), CBImpregnationMaterialManager.IMPREGNATION_MATERIAL);
        return getValuesFromExportResult(r, searchFor);
    }

    @Override
    protected ArrayList<ColumnType> getSortColumns() {
        return null;
    }

    @Override
    public String toString(Key projectKey, Key entryKey, boolean html) throws StatementNotExecutedException {
        return null;
    }

    @Override
    public ArrayList<ColumnType> getConflictDisplayColumns() {
        return null;
    }


}
