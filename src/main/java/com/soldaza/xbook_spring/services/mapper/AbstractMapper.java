/*
 * Converts entities of type T to and from the xbook data structures: EntryDataSet, DataTableOld
 * and DataRow for storage, and ExportResult for export. Subclasses supply the table-specific
 * columns through the abstract hooks. This base class fills the ID and user columns, builds the
 * entry keys and provides null-aware converters between typed values and their string form. The
 * mapper shares two fields: the controller, fetched once when the mapper is built, and a single
 * date formatter used for both parsing and formatting. Writing an entity sets the entry key first,
 * then the mandatory columns, then the subclass columns. Reading a single row first wraps it in a
 * fresh one-table dataset, then hands that dataset to the subclass.
 */
package com.soldaza.xbook_spring.services.mapper;

import com.soldaza.xbook_spring.AbstractUserAttributeEntity;
import com.soldaza.xbook_spring.User;
import com.soldaza.xbook_spring.code_tables.CodeTableEntity;
import com.soldaza.xbook_spring.services.AbstractBaseService;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.database.manager.IStandardColumnTypes;
import de.fentalia.vetmed.xbook.api.database.manager.IStandardUserColumnTypes;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.datatype.DataTableOld;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.EntryKey;
import de.fentalia.vetmed.xbook.api.datatype.ExportColumn;
import de.fentalia.vetmed.xbook.api.datatype.ExportResult;
import de.fentalia.vetmed.xbook.api.datatype.ExportRow;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.implementation.xbook.controller.AbstractController;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.AbstractMainFrame;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public abstract class AbstractMapper<T extends AbstractUserAttributeEntity> {

    /**
     * Read once in the constructor from the main frame, so the main frame must already be
     * available whenever a mapper is created; setStandardValues later asks it for the logged-in
     * user id.
     */
    private final AbstractController controller;
    /**
     * Every date is written and parsed in the four-digit year, month, day form, so stored dates
     * round-trip through this one formatter.
     */
    private final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");

    public AbstractMapper() {
        controller = AbstractMainFrame.getMainFrame().getController();
    }

    public void mapFromEntityToDataSetMandatoryValues(T entity, EntryDataSet dataSet) {
        DataRow dataRow = dataSet.getDataRowForTable(entity.getTableName());
        // String.valueOf turns a null id into the text "null" instead of failing.
        dataRow.put(IStandardColumnTypes.ID, String.valueOf(entity.getId()));
        // An entity without a user makes these lookups throw; the exception is swallowed, so such
        // rows carry only the ID column.
        try {
            dataRow.put(IStandardUserColumnTypes.USER_ID, String.valueOf(entity.getUser().getId()));
            // The USERNAME column is filled with the user's display name, not the login name.
            dataRow.put(IStandardUserColumnTypes.USERNAME, String.valueOf(entity.getUser().getDisplayName()));
        } catch (NullPointerException ignored) {}
    }

    public abstract void mapFromEntityToDataSetWithValues(T entity, EntryDataSet dataSet);

    /**
     * Called by mapFromEntityToDataSet after the mandatory columns, so the row already holds the
     * ID and user columns when a subclass adds its own.
     */
    public abstract void mapFromEntityToDataSetWithIds(T entity, EntryDataSet dataSet);

    /**
     * Called once per entity by mapFromEntitiesToExportResult, after the ID column has been added
     * to the row.
     */
    public abstract void mapFromEntityToExportRowWithValues(T entity, ExportRow exportRow);

    /**
     * Produces one entity per row, in table order; an empty table gives an empty list.
     */
    public ArrayList<T> mapFromDataSetToEntity(EntryDataSet dataSet, DataTableOld table) {
        ArrayList<T> entities = new ArrayList<>();
        for (DataRow dataRow : table) {
            entities.add(mapFromDataSetToEntity(dataSet, dataRow, table.getTableName()));
        }
        return entities;
    }

    public T mapFromDataSetToEntity(EntryDataSet dataSet, DataRow dataRow, String tableName) {
        // The new dataset keeps the original entry and project keys but holds only this one row,
        // so the subclass reads exactly one record.
        EntryDataSet newEntryDataSet = new EntryDataSet(dataSet.getEntryKey(), dataSet.getProjectKey(), "", tableName);
        DataTableOld table = new DataTableOld(tableName);
        table.add(dataRow);
        newEntryDataSet.addDataTable(table);
        return mapFromDataSetToEntity(newEntryDataSet);
    }

    public abstract T mapFromDataSetToEntity(EntryDataSet dataSet);

    /**
     * Both keys start as the entity id with 0 as second part; the overload then replaces the entry
     * key with the version. For id 42 and version 3, the entry key ends as Key(42, 3) and the
     * project key stays Key(42, 0). The id must be non-null.
     */
    public EntryDataSet mapFromEntityToDataSet(T entity) {
        EntryDataSet data = new EntryDataSet(new Key((entity.getId().intValue()), 0), new Key((entity.getId().intValue()), 0), "", entity.getTableName());
        return mapFromEntityToDataSet(entity, data);
    }

    public DataSetOld mapFromEntityToDataSetOld(List<T> entities, String tableName) {
        DataSetOld dataSetOld = new DataSetOld(new Key(0,0), "", tableName);
        DataTableOld dataTable = dataSetOld.getOrCreateDataTable(tableName);
        for (T entity : entities) {
            EntryDataSet singleDataSet = mapFromEntityToDataSet(entity);
            // Each row is looked up under tableName, so tableName must be the table the entities
            // write their rows to.
            DataRow dataRow = singleDataSet.getDataRowForTable(tableName);
            dataTable.add(dataRow);
        }
        return dataSetOld;
    }

    public EntryDataSet mapFromEntityToDataSet(T entity, EntryDataSet dataSet) {
        // The key must be set before the column hooks run, because it is part of the dataset they
        // fill.
        dataSet.setEntryKey(new Key(entity.getId().intValue(), entity.getVersion()));
        mapFromEntityToDataSetMandatoryValues(entity, dataSet);
        mapFromEntityToDataSetWithIds(entity, dataSet);
        return dataSet;
    }

    public ExportResult mapFromEntityToExportResult(AbstractUserAttributeEntity entity) {
        ArrayList<AbstractUserAttributeEntity> entities = new ArrayList<>();
        entities.add(entity);
        return mapFromEntitiesToExportResult(entities);
    }

    public ExportResult mapFromEntitiesToExportResult(Set<AbstractUserAttributeEntity> entities) {
        // Export order follows the set's iteration order.
        List<AbstractUserAttributeEntity> entitiesAsList = new ArrayList<>(entities);
        return mapFromEntitiesToExportResult(entitiesAsList);
    }

    public void mapFromEntitiesToExportResultMandatoryValues(T entity, ExportRow exportRow) {
        addValueToExportRow(exportRow, IStandardColumnTypes.ID, String.valueOf(entity.getId()));
    }

    public ExportResult mapFromEntitiesToExportResult(List<? extends AbstractUserAttributeEntity> entities) {
        ExportResult exportResult = new ExportResult();
        if (entities != null && entities.size() > 0) {
            for (AbstractUserAttributeEntity entity : entities) {
                // Entry and project key are both built from id and version, so each entity gets
                // its own export row.
                Key entryKey = new Key(entity.getId().intValue(), entity.getVersion());
                Key projectKey = new Key(entity.getId().intValue(), entity.getVersion());
                ExportRow exportRow = exportResult.getExportRow(new EntryKey(entryKey, projectKey));
                // The unchecked cast means every entity passed in must be of the type this mapper
                // handles.
                mapFromEntitiesToExportResultMandatoryValues((T) entity, exportRow);
                mapFromEntityToExportRowWithValues((T) entity, exportRow);
            }
        }
        return exportResult;
    }

    protected void addValueToExportRow(ExportRow exportRow, ColumnType columnType, String value) {
        // Null values are skipped, so no data is added for them.
        if (value != null) {
            ExportColumn exportColumn = exportRow.getExportColumn(columnType);
            exportColumn.addData(value);
        }
    }

    /**
     * Exports the code table entry's display value, never its id.
     */
    protected void addValueToExportRow(ExportRow exportRow, ColumnType columnType, CodeTableEntity entity) {
        if (entity != null) {
            addValueToExportRow(exportRow, columnType, entity.getValue());
        }
    }

    protected void addValueToExportRow(ExportRow exportRow, ColumnType columnType, Date value) {
        if (value != null) {
            ExportColumn exportColumn = exportRow.getExportColumn(columnType);
            exportColumn.addData(getStringFromDate(value));
        }
    }

    /**
     * A primitive boolean is always written, as "1" or "0".
     */
    protected void addValueToExportRow(ExportRow exportRow, ColumnType columnType, boolean value) {
        ExportColumn exportColumn = exportRow.getExportColumn(columnType);
        exportColumn.addData(getStringFromBoolean(value));
    }

    protected void addValueToExportRow(ExportRow exportRow, ColumnType columnType, Integer value) {
        if (value != null) {
            ExportColumn exportColumn = exportRow.getExportColumn(columnType);
            // YES_NO_NONE columns get localized text: 1 becomes YES, 0 becomes NO, and any other
            // number, such as 2, becomes an empty string. All other columns get the plain decimal
            // text.
            if (columnType.getType().equals(ColumnType.Type.YES_NO_NONE)) {
                exportColumn.addData(getYesNoStringFromInteger(value));
            } else {
                exportColumn.addData(getStringFromInteger(value));
            }
        }
    }

    protected void addValueToExportRow(ExportRow exportRow, ColumnType columnType, Double value) {
        if (value != null) {
            ExportColumn exportColumn = exportRow.getExportColumn(columnType);
            exportColumn.addData(getStringFromDouble(value));
        }
    }

    /**
     * The raw set is cast to code table entities, and each value goes through the String overload,
     * so null values are skipped.
     */
    protected void addCodeTableValueToExportRow(ExportRow exportRow, ColumnType columnType, Set entities) {
        if (entities != null && entities.size() > 0) {
            for (CodeTableEntity entity : (Set<CodeTableEntity>) entities) {
                addValueToExportRow(exportRow, columnType, entity.getValue());
            }
        }
    }

    protected void addCodeTableValueToExportRow(ExportRow exportRow, ColumnType columnType, List<String> values) {
        if (values != null && values.size() > 0) {
            for (String value : values) {
                addValueToExportRow(exportRow, columnType, value);
            }
        }
    }

    // Entity creation from database

    protected void setStandardValues(T entity, EntryDataSet dataSet) {
        try {
            // Id and version come from the entry key, mirroring how mapFromEntityToDataSet stores
            // the version as the key's second part. If there is no entry key, both stay unset.
            entity.setId(dataSet.getEntryKey().getID());
            entity.setVersion(dataSet.getEntryKey().getDBID());
        } catch (NullPointerException ignored) {}

        try {
            // The user is always the logged-in user from the controller, never a value read from
            // the dataset. If the user is not logged in or the query fails, the user stays unset.
            int userId = controller.getUserID();
            entity.setUser(new User(userId));
        } catch (NotLoggedInException | StatementNotExecutedException ignored) {}
    }

    protected boolean isValueValid(String value) {
        // "-1" is the marker for no value, the same text getStringFromDouble writes for null.
        return value != null && ! "-1".equals(value);
    }

    protected boolean getBooleanFromString(String value) {
        // Only the exact text "1" counts as true; "true", "0" and null all give false.
        return "1".equals(value);
    }

    protected String getYesNoStringFromInteger(Integer value) {
        // The value is unboxed, so a null argument would throw; the export path checks for null
        // before calling.
        if (value == 1) {
            return Loc.get("YES");
        } else if (value == 0) {
            return Loc.get("NO");
        }
        return "";
    }

    protected String getStringFromBoolean(boolean value) {
        if (value) {
            return "1";
        }
        return "0";
    }

    protected String getYesOrNoFromBoolean(boolean value) {
        if (value) {
            return Loc.get("YES");
        }
        return Loc.get("NO");
    }

    protected Double getDoubleFromString(String value) {
        // Null, "-1", an empty string or text that cannot be parsed all give null. For example,
        // "3.5" gives 3.5 and "abc" gives null, so null survives the trip through
        // getStringFromDouble and back.
        if (value == null || "-1".equals(value) || value.isEmpty()) {
            return null;
        }
        try {
            return Double.valueOf(value);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    protected String getStringFromDouble(Double value) {
        if (value == null) {
            return "-1";
        }
        return String.valueOf(value);
    }

    protected String getStringFromInteger(Integer value) {
        // A null argument gives the text "null".
        return String.valueOf(value);
    }

    /**
     * Unlike getDoubleFromString, "-1" is not treated as missing here and parses to -1.
     */
    protected Integer getIntegerFromString(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    protected Date getDateFromString(String value) {
        // "0001-01-01" is read as no date, like an empty value; a parse failure also gives null.
        if (value == null || value.isEmpty() || "0001-01-01".equals(value)) {
            return null;
        }
        try {
            return dateFormatter.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    protected String getStringFromDate(Date value) {
        if (value == null) {
            return null;
        }
        return dateFormatter.format(value);
    }

    // Entity transfer to database

    protected void fillDataRow(DataRow dataRow, ColumnType columnType, Integer value) {
        if (value != null) {
            // The Integer is put as an object, while the other overloads put strings.
            dataRow.put(columnType, value);
        }
    }

    protected void fillDataRow(DataRow dataRow, ColumnType columnType, Date value) {
        if (value != null) {
            dataRow.put(columnType, getStringFromDate(value));
        }
    }

    /**
     * Always written, so a false value is stored as "0" rather than left out.
     */
    protected void fillDataRow(DataRow dataRow, ColumnType columnType, boolean value) {
        dataRow.put(columnType, getStringFromBoolean(value));
    }

    protected void fillDataRow(DataRow dataRow, ColumnType columnType, Double value) {
        if (value != null) {
            dataRow.put(columnType, getStringFromDouble(value));
        }
    }

    protected void fillDataRow(DataRow dataRow, ColumnType columnType, String value) {
        if (value != null) {
            dataRow.put(columnType, value);
        }
    }

    protected void fillDataRow(DataRow dataRow, ColumnType columnType, CodeTableEntity entity, boolean id) {
        if (entity != null) {
            // The id flag chooses between the entity's id, turned into text by concatenation, and
            // its display value.
            dataRow.put(columnType, id ? entity.getId() + "" : entity.getValue());
        }
    }

    protected void mapFromCodeTableEntityListToDataTable(EntryDataSet dataSet, Set entities, String tableName, ColumnType columnType, boolean id) {
        // The table is created only when there is at least one entity, so an empty or null set
        // adds no table to the dataset.
        if (entities != null && entities.size() > 0) {
            DataTableOld dataTable = dataSet.getOrCreateDataTable(tableName);
            for (CodeTableEntity codeTableEntity : (Set<CodeTableEntity>) entities) {
                DataRow dataRow = new DataRow(tableName);
                dataRow.put(columnType, id ? codeTableEntity.getId() + "" : codeTableEntity.getValue());
                dataTable.add(dataRow);
            }
        }
    }

    protected void mapFromTableEntityListToDataTable(EntryDataSet dataSet, List entities, String tableName,
                                                     AbstractBaseService service, boolean id) {
        if (entities != null && entities.size() > 0) {
            DataTableOld dataTable = dataSet.getOrCreateDataTable(tableName);
            for (AbstractUserAttributeEntity entity : (List<AbstractUserAttributeEntity>) entities) {
                // Rows are added only when id is true. Each row comes from the other service's
                // mapper and is looked up under tableName.
                if (id) {
                    EntryDataSet entryDataSet = service.getMapper().mapFromEntityToDataSet(entity);
                    DataRow dataRow = entryDataSet.getDataRowForTable(tableName);
                    dataTable.add(dataRow);
                }
            }
        }
    }

    protected void mapFromCodeTableEntityListToDataTable(EntryDataSet dataSet, List<String> values, String tableName, ColumnType columnType) {
        // Adds one row per string, each holding that string in the given column.
        if (values != null && values.size() > 0) {
            DataTableOld table = dataSet.getOrCreateDataTable(tableName);
            for (String value : values) {
                DataRow dataRow = new DataRow(tableName);
                dataRow.put(columnType, value);
                table.add(dataRow);
            }
        }
    }
}
