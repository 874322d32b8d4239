/*
 * Describes the columns of a finding record and registers them with AbstractInputUnitManager.
 * Static ColumnType constants hold each column's storage name under the "inputunit." prefix, its
 * value kind, its localized label, its priority value and any input limits. The constructor
 * appends them to the inherited dataColumns. getFindingString passes two of these constants, keyed
 * by their labels, to CBAbstractBaseEntryManager.getValuesFromExportResult and returns that
 * helper's string.
 */
package com.soldaza.carebook.database.managers;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ExportResult;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractInputUnitManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractSynchronisationManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.LanguageManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.UserManager;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Holds no instance fields of its own. Every column constant is static, so all instances share the
 * same ColumnType objects, and each instance differs only in what it passes to the base
 * constructor.
 */
public class CBFindingManager extends AbstractInputUnitManager
{

    /**
     * Each display name comes from Loc.get once, when the class is first initialized, so every
     * label is the string Loc returned at that moment. The first seven columns take priorities 10
     * to 70 in steps of ten.
     */
    public static ColumnType ACTIVITY_NUMBER = new ColumnType("inputunit.activityNumber", ColumnType.Type.VALUE,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("ACTIVITY_NUMBER")).setPriority(10);

    public static ColumnType ACTIVITY_NAME = new ColumnType("inputunit.activityName", ColumnType.Type.VALUE,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("ACTIVITY_NAME")).setPriority(20);

    public static ColumnType COMMUNITY = new ColumnType("inputunit.community", ColumnType.Type.VALUE,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("COMMUNITY")).setPriority(30);

    public static ColumnType DISTRICT = new ColumnType("inputunit.district", ColumnType.Type.VALUE,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("DISTRICT")).setPriority(40);

    public static ColumnType COUNTY = new ColumnType("inputunit.county", ColumnType.Type.VALUE,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("COUNTY")).setPriority(50);

    /**
     * The storage name is excavationCompany, but the label is looked up under the EXECUTION key,
     * so renaming the key changes only the label.
     */
    public static ColumnType EXCAVATION_COMPANY = new ColumnType("inputunit.excavationCompany", ColumnType.Type.VALUE,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("EXECUTION")).setPriority(60);

    public static ColumnType FINDING_NUMBER = new ColumnType("inputunit.findingNumber", ColumnType.Type.VALUE,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("FINDING_NUMBER")).setPriority(70);

    /**
     * Priority 900 is shared by many columns in this class, including SHORT_DESCRIPTION,
     * EXCAVATION_NUMBER, FIND_DATE and the condition flags, so the priority value alone does not
     * tell these apart.
     */
    public static ColumnType SHORT_DESCRIPTION = new ColumnType("inputunit.shortDescription", ColumnType.Type.VALUE,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("SHORT_DESCRIPTION")).setPriority(900);

    public static ColumnType EXCAVATION_NUMBER = new ColumnType("inputunit.excavationNumber", ColumnType.Type.VALUE,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("EXCAVATION_NUMBER")).setPriority(900);

    /**
     * At priority 80, this is the first of the two columns that getFindingString reads.
     */
    public static ColumnType FIND_LABEL_NUMBER = new ColumnType("inputunit.findLabelNumber", ColumnType.Type.VALUE,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("FIND_LABEL_NUMBER")).setPriority(80);

    public static ColumnType OTHER_NUMBERS = new ColumnType("inputunit.otherNumbers", ColumnType.Type.VALUE,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("OTHER_NUMBERS")).setPriority(100);

    public static ColumnType FIND_ADDRESS = new ColumnType("inputunit.findAddress", ColumnType.Type.VALUE,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("FIND_ADDRESS")).setPriority(110);

    public static ColumnType FIND_DATE = new ColumnType("inputunit.findDate", ColumnType.Type.VALUE,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("FIND_DATE")).setPriority(900);

    public static final ColumnType ATTENTION = new ColumnType("inputunit.attention", ColumnType.Type.BOOLEAN,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("ATTENTION")).setPriority(900);

    public static ColumnType COMMENT = new ColumnType("inputunit.comment", ColumnType.Type.VALUE,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("COMMENT")).setPriority(900);

    public static final ColumnType COMMENT_RESTORATION = new ColumnType("inputunit.commentRestoration", ColumnType.Type.VALUE,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("COMMENT_RESTORATION")).setPriority(900);

    /**
     * EDITOR is the only column in this class marked mandatory, and its maximum input length is
     * 100.
     */
    public static final ColumnType EDITOR = new ColumnType("inputunit.editor", ColumnType.Type.VALUE,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("EDITOR")).setMaxInputLength(100).setPriority(150).setMandatory(true);

    /**
     * PERIOD_FROM and PERIOD_TO are DATE columns with the same PERIOD label. Only their adjacent
     * priorities, 160 and 161, set them apart, with the start one below the end.
     */
    public static final ColumnType PERIOD_FROM = new ColumnType("inputunit.periodFrom", ColumnType.Type.DATE,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("PERIOD")).setPriority(160);

    public static final ColumnType PERIOD_TO = new ColumnType("inputunit.periodTo", ColumnType.Type.DATE,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("PERIOD")).setPriority(161);

    /**
     * ID columns name a connected table: PROCESSING_LOCATION, BASIC_MATERIAL and TIME link to
     * processing_location, basic_material and time.
     */
    public static final ColumnType PROCESSING_LOCATION = new ColumnType("inputunit.processingLocation", ColumnType.Type.ID,
            ColumnType.ExportType.GENERAL).setConnectedTableName("processing_location").setDisplayName(Loc.get("MACHINING_LOCATION")).setPriority(900);

    /**
     * ITEM is typed VALUE and still names the connected table item. It is the second column that
     * getFindingString reads.
     */
    public static final ColumnType ITEM = new ColumnType("inputunit.item", ColumnType.Type.VALUE,
            ColumnType.ExportType.GENERAL).setConnectedTableName("item").setDisplayName(Loc.get("ITEM")).setPriority(120);

    public static final ColumnType BASIC_MATERIAL = new ColumnType("inputunit.basicMaterial", ColumnType.Type.ID,
            ColumnType.ExportType.GENERAL).setConnectedTableName("basic_material").setDisplayName(Loc.get("BASIC_MATERIAL")).setPriority(130);

    /**
     * TIME is the only column in this class that sets a sort mode, sorting by ID.
     */
    public static final ColumnType TIME = new ColumnType("inputunit.time", ColumnType.Type.ID,
            ColumnType.ExportType.GENERAL).setConnectedTableName("time").setSortedBy(ColumnType.SortedBy.ID).setDisplayName(Loc.get("TIME")).setPriority(140);

    /**
     * This column is stored as inputunit.comments and is separate from COMMENT, which is stored as
     * inputunit.comment. Mixing up the two constants writes to a different column.
     */
    public static final ColumnType COMMENTS = new ColumnType("inputunit.comments", ColumnType.Type.VALUE,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("COMMENTS")).setPriority(900);

    /**
     * WET through DISTURBED are ten BOOLEAN condition flags, all at priority 900, and none of them
     * is mandatory.
     */
    public static final ColumnType WET = new ColumnType("inputunit.wet", ColumnType.Type.BOOLEAN,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("WET")).setPriority(900);

    public static final ColumnType EARTH_MOIST = new ColumnType("inputunit.earthMoist", ColumnType.Type.BOOLEAN,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("EARTH_MOIST")).setPriority(900);

    public static final ColumnType DRY = new ColumnType("inputunit.dry", ColumnType.Type.BOOLEAN,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("DRY")).setPriority(900);

    public static final ColumnType MOULDY = new ColumnType("inputunit.mouldy", ColumnType.Type.BOOLEAN,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("MOULDY")).setPriority(900);

    public static final ColumnType FRAGMENTED = new ColumnType("inputunit.fragmented", ColumnType.Type.BOOLEAN,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("FRAGMENTED")).setPriority(900);

    public static final ColumnType DEFORMED = new ColumnType("inputunit.deformed", ColumnType.Type.BOOLEAN,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("DEFORMED")).setPriority(900);

    public static final ColumnType CORRODED = new ColumnType("inputunit.corroded", ColumnType.Type.BOOLEAN,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("CORRODED")).setPriority(900);

    public static final ColumnType ANTIQUE_DAMAGED = new ColumnType("inputunit.antiqueDamaged", ColumnType.Type.BOOLEAN,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("ANTIQUE_DAMAGED")).setPriority(900);

    public static final ColumnType RECENT_DAMAGED = new ColumnType("inputunit.recentDamaged", ColumnType.Type.BOOLEAN,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("RECENT_DAMAGED")).setPriority(900);

    public static final ColumnType DISTURBED = new ColumnType("inputunit.disturbed", ColumnType.Type.BOOLEAN,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("DISTURBED")).setPriority(900);

    /**
     * OVERLAYS and PRETREATED_WITH share EDITOR's maximum input length of 100.
     */
    public static final ColumnType OVERLAYS = new ColumnType("inputunit.overlays", ColumnType.Type.VALUE,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("OVERLAYS")).setMaxInputLength(100).setPriority(900);

    public static final ColumnType PRETREATED_WITH = new ColumnType("inputunit.pretreatedWith", ColumnType.Type.VALUE,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("PRETREATED_WITH")).setMaxInputLength(100).setPriority(900);

    /**
     * The label joins two localized strings with a space, so lookups returning "A" and "B" give "A
     * B". The storage name keeps only "explanation".
     */
    public static final ColumnType EXPLANATION = new ColumnType("inputunit.explanation", ColumnType.Type.VALUE,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("EXPLANATION") + " " + Loc.get("PREVIOUS_CONDITION")).setPriority(900);

    public static final ColumnType WEIGHT = new ColumnType("inputunit.weight", ColumnType.Type.VALUE,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("WEIGHT")).setPriority(900);

    /**
     * The constant is named CB_FIND_DESCRIPTION, but its storage name is
     * inputunit.findDescription.
     */
    public static final ColumnType CB_FIND_DESCRIPTION = new ColumnType("inputunit.findDescription", ColumnType.Type.VALUE,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("FIND_DESCRIPTION")).setPriority(900);

    public static final ColumnType TECHNOLOGICAL_INVESTIGATION = new ColumnType("inputunit.technologicalInvestigation", ColumnType.Type.VALUE,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("TECHNOLOGICAL_INVESTIGATION")).setPriority(900);

    public static final ColumnType RESULTS = new ColumnType("inputunit.results", ColumnType.Type.VALUE,
            ColumnType.ExportType.GENERAL).setDisplayName(Loc.get("RESULTS")).setPriority(900);

    /**
     * This constructor forwards the localized FINDING label, the connection details and a
     * LanguageManager to AbstractInputUnitManager. It then appends each of the 41 constants to
     * dataColumns. A new constant that is not added here is not part of dataColumns. The addition
     * order follows these calls and not the priorities: SHORT_DESCRIPTION (900) is added before
     * FIND_LABEL_NUMBER (80).
     */
    public CBFindingManager(int dbNumber, Connection connection, String databaseName, UserManager user, LanguageManager language, AbstractSynchronisationManager... manager)
    {
        super(Loc.get("FINDING"), dbNumber, connection, databaseName, user, language, manager);
        dataColumns.add(ACTIVITY_NUMBER);
        dataColumns.add(ACTIVITY_NAME);
        dataColumns.add(COMMUNITY);
        dataColumns.add(DISTRICT);
        dataColumns.add(COUNTY);
        dataColumns.add(EXCAVATION_COMPANY);
        dataColumns.add(FINDING_NUMBER);
        dataColumns.add(SHORT_DESCRIPTION);
        dataColumns.add(EXCAVATION_NUMBER);
        dataColumns.add(FIND_LABEL_NUMBER);
        dataColumns.add(OTHER_NUMBERS);
        dataColumns.add(FIND_ADDRESS);
        dataColumns.add(FIND_DATE);
        dataColumns.add(ATTENTION);
        dataColumns.add(COMMENT);
        dataColumns.add(COMMENT_RESTORATION);
        dataColumns.add(EDITOR);
        dataColumns.add(PERIOD_FROM);
        dataColumns.add(PERIOD_TO);
        dataColumns.add(PROCESSING_LOCATION);
        dataColumns.add(ITEM);
        dataColumns.add(BASIC_MATERIAL);
        dataColumns.add(TIME);
        dataColumns.add(COMMENTS);
        dataColumns.add(WET);
        dataColumns.add(EARTH_MOIST);
        dataColumns.add(DRY);
        dataColumns.add(MOULDY);
        dataColumns.add(FRAGMENTED);
        dataColumns.add(DEFORMED);
        dataColumns.add(CORRODED);
        dataColumns.add(ANTIQUE_DAMAGED);
        dataColumns.add(RECENT_DAMAGED);
        dataColumns.add(DISTURBED);
        dataColumns.add(OVERLAYS);
        dataColumns.add(PRETREATED_WITH);
        dataColumns.add(EXPLANATION);
        dataColumns.add(WEIGHT);
        dataColumns.add(CB_FIND_DESCRIPTION);
        dataColumns.add(TECHNOLOGICAL_INVESTIGATION);
        dataColumns.add(RESULTS);
    }

    @Override
    public String toString(Key projectKey, Key entryKey, boolean html) throws StatementNotExecutedException
    {
        return null;
    }

    @Override
    public ArrayList<ColumnType> getConflictDisplayColumns()
    {
        return null;
    }

    /**
     * Builds a LinkedHashMap from localized label to column, which keeps insertion order: find
     * label number first, then item. It hands the map to
     * CBAbstractBaseEntryManager.getValuesFromExportResult and returns that result unchanged. If
     * both labels localized to the same text, the second put would replace the first, and only
     * ITEM would be passed.
     */
    public static String getFindingString(ExportResult r)
    {
        LinkedHashMap<String, ColumnType> searchFor = new LinkedHashMap<>();
        searchFor.put(Loc.get("FIND_LABEL_NUMBER"), FIND_LABEL_NUMBER);
        searchFor.put(Loc.get("ITEM"), ITEM);
        return CBAbstractBaseEntryManager.getValuesFromExportResult(r, searchFor);
    }

}
