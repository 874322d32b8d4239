package de.fentalia.vetmed.xbook.implementation.xbook.database.manager;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.database.manager.IDefaultSectionAssignments;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.Key;

import java.sql.Connection;

/**
 * Base of the managers of interstratigraphy tables, which record how the entries of an entry
 * table lie relative to each other. Each row names an entry (ID, DatabaseNumber), another entry of
 * the same table and the relation of the other entry to the first one ({@link Hierarchy}).
 */
public abstract class AbstractInterstratigraphyManager extends AbstractEntryManager {

    /**
     * Where the other entry lies relative to the entry of the row.
     */
    public enum Hierarchy {
        /** The other entry lies above. */
        HIGHER,
        /** The other entry lies below. */
        LOWER,
        /** Both entries are the same layer or of the same time. */
        EQUAL
    }

    /**
     * Id of the other entry.
     */
    public static final ColumnType OTHER_INTERSTRATIGRAPHY_ID = new ColumnType("OtherID", ColumnType.Type.VALUE,
            ColumnType.ExportType.NONE).setSectionProperty(IDefaultSectionAssignments.SECTION_SYSTEM);

    /**
     * Database number of the other entry.
     */
    public static final ColumnType OTHER_INTERSTRATIGRAPHY_DATABASE_NUMBER = new ColumnType("OtherDatabaseNumber",
            ColumnType.Type.VALUE, ColumnType.ExportType.NONE).setSectionProperty(IDefaultSectionAssignments.SECTION_SYSTEM);

    /**
     * The {@link Hierarchy} of the row, stored by its name.
     */
    protected static final ColumnType HIERARCHY = new ColumnType("HIERARCHY", ColumnType.Type.VALUE,
            ColumnType.ExportType.NONE).setSectionProperty(IDefaultSectionAssignments.SECTION_SYSTEM);

    private final ColumnType lowerStratigraphy;
    private final ColumnType higherStratigraphy;

    /**
     * @param lowerStratigraphy  the column under which the entries below an entry are shown
     * @param higherStratigraphy the column under which the entries above an entry are shown
     */
    public AbstractInterstratigraphyManager(String tableName, int dbNumber, Connection connection, String databaseName,
                                            ColumnType lowerStratigraphy, ColumnType higherStratigraphy) {
        // The shown table name is always the localised "INTERSTRATIGRAPHY" text, whatever table
        // the subclass uses.
        super(tableName, Loc.get("INTERSTRATIGRAPHY"), dbNumber, connection, databaseName);
        this.lowerStratigraphy = lowerStratigraphy;
        this.higherStratigraphy = higherStratigraphy;
        // Here ID and DATABASE_ID name the first entry of the relation.
        dataColumns.add(ID);
        dataColumns.add(DATABASE_ID);
        dataColumns.add(OTHER_INTERSTRATIGRAPHY_ID);
        dataColumns.add(OTHER_INTERSTRATIGRAPHY_DATABASE_NUMBER);
        dataColumns.add(HIERARCHY);
        // The row key is the project, both entries and the hierarchy. The same pair of entries can
        // thus be stored once per hierarchy value.
        primaryColumns.add(ID.getColumnName());
        primaryColumns.add(DATABASE_ID.getColumnName());
        primaryColumns.add(OTHER_INTERSTRATIGRAPHY_ID.getColumnName());
        primaryColumns.add(OTHER_INTERSTRATIGRAPHY_DATABASE_NUMBER.getColumnName());
        primaryColumns.add(HIERARCHY.getColumnName());
    }

    public ColumnType getLowerStratigraphy() {
        return lowerStratigraphy;
    }

    public ColumnType getHigherStratigraphy() {
        return higherStratigraphy;
    }

    /**
     * The manager of the entries whose relations this table records.
     */
    public abstract AbstractBaseEntryManager getEntryManager();

    /**
     * Puts the relation of a row of an input field (other entry and hierarchy) together with the
     * key of the entry into the row to store.
     */
    protected void addInterstratigraphyColumns(DataRow target, Key entryKey, DataRow source) {
        // The entry key always comes from the argument. Only the other entry and the hierarchy are
        // copied from the source; the rest of the source row is not.
        target.put(ID, entryKey.getID());
        target.put(DATABASE_ID, entryKey.getDBID());
        target.put(OTHER_INTERSTRATIGRAPHY_ID, source.get(OTHER_INTERSTRATIGRAPHY_ID));
        target.put(OTHER_INTERSTRATIGRAPHY_DATABASE_NUMBER, source.get(OTHER_INTERSTRATIGRAPHY_DATABASE_NUMBER));
        target.put(HIERARCHY, source.get(HIERARCHY));
    }
}
