package de.fentalia.vetmed.xbook.api.datatype;

import de.fentalia.vetmed.xbook.api.database.manager.IDefaultSectionAssignments;
import de.fentalia.vetmed.xbook.api.helper.ColumnHelper;
import de.fentalia.vetmed.xbook.implementation.xbook.database.order_by_information.OrderByInformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

/**
 * Describes one column of a table: its name (usually "table.Column"), the kind of value it holds,
 * how it is exported and how it is shown in input masks and listings. The setters return the
 * column itself, so a column is defined in one chained expression.
 */
public class ColumnType {

    /**
     * The kind of value a column holds.
     */
    public enum Type {
        /** A plain value (text or number). */
        VALUE,
        /** A value looked up in a thesaurus while typing. */
        VALUE_THESAURUS,
        /** The id of a row in a connected code table. */
        ID,
        /** The id of a row in a hierarchic code table. */
        HIERARCHIC,
        /** A value read from another table through a where query. */
        EXTERN_VALUE,
        /** A yes/no flag. */
        BOOLEAN,
        /** Yes, no or not set (1, 0 or empty). */
        YES_NO_NONE,
        /** A date (yyyy-MM-dd). */
        DATE
    }

    /**
     * In which exports a column appears.
     */
    public enum ExportType {
        /** Never exported. */
        NONE,
        /** Exported in the general export only. */
        GENERAL,
        /** Exported in the specific export only. */
        SPECIFIC,
        /** Exported in every export. */
        ALL
    }

    /**
     * Order of the values of a connected code table.
     */
    public enum SortedBy {
        ALPHABETICAL, ID
    }

    private String columnName;
    /**
     * A column made with the empty constructor is a plain VALUE column that is never exported
     * until these are set.
     */
    private Type type = Type.VALUE;
    private ExportType exportType = ExportType.NONE;
    private String displayName;
    private String displayNameGeneral;
    /**
     * The priority defaults to 0 unless it is set.
     */
    private int priority;
    /** -1 means no limit. */
    private int maxInputLength = -1;
    private boolean mandatory;
    /**
     * Unlike the other flags, this one defaults to true. A column opts out of multi-edit
     * explicitly.
     */
    private boolean multiEditAllowed = true;
    private String connectedTableName;
    private String tableSidebarText;
    /**
     * Columns land in the general section unless another section is assigned.
     */
    private int sectionProperty = IDefaultSectionAssignments.SECTION_GENERAL;
    private boolean hiddenInListing;
    private boolean forListing;
    private boolean language;
    private boolean hierarchyDisplayed;
    private boolean sort;
    private boolean nonDefaultField;
    private SortedBy sortedBy = SortedBy.ALPHABETICAL;
    private OrderByInformation orderByInformation;
    private String whereQuery;
    /**
     * This list is final. setAdditionalColumns clears and refills it, so the same list object is
     * kept for the life of the column.
     */
    private final ArrayList<ColumnType> additionalColumns = new ArrayList<>();

    /**
     * An empty column; name, type and export type are set through the setters.
     */
    public ColumnType() {
    }

    public ColumnType(String columnName, Type type, ExportType exportType) {
        this.columnName = columnName;
        this.type = type;
        this.exportType = exportType;
    }

    /**
     * Copies the given column into another table: the copy is named "tableName.Column" after the
     * last part of the original name and keeps all other properties.
     */
    public ColumnType(ColumnType original, String tableName) {
        // Plain string concatenation is used, so a null tableName yields a name starting with
        // "null.".
        this.columnName = tableName + "." + ColumnHelper.removeDatabaseName(original.columnName);
        this.type = original.type;
        this.exportType = original.exportType;
        this.displayName = original.displayName;
        this.displayNameGeneral = original.displayNameGeneral;
        this.priority = original.priority;
        this.maxInputLength = original.maxInputLength;
        this.mandatory = original.mandatory;
        this.multiEditAllowed = original.multiEditAllowed;
        this.connectedTableName = original.connectedTableName;
        this.tableSidebarText = original.tableSidebarText;
        this.sectionProperty = original.sectionProperty;
        this.hiddenInListing = original.hiddenInListing;
        this.forListing = original.forListing;
        this.language = original.language;
        this.hierarchyDisplayed = original.hierarchyDisplayed;
        this.sort = original.sort;
        this.nonDefaultField = original.nonDefaultField;
        this.sortedBy = original.sortedBy;
        // The reference is copied, so the copy and the original share one OrderByInformation
        // object.
        this.orderByInformation = original.orderByInformation;
        this.whereQuery = original.whereQuery;
        // The list is new, but its elements are the original ColumnType objects. They are not
        // moved into the new table and keep their old names.
        this.additionalColumns.addAll(original.additionalColumns);
    }

    public String getColumnName() {
        return columnName;
    }

    public ColumnType setColumnName(String columnName) {
        this.columnName = columnName;
        return this;
    }

    public Type getType() {
        return type;
    }

    public ColumnType setType(Type type) {
        this.type = type;
        return this;
    }

    public ExportType getExportType() {
        return exportType;
    }

    public ColumnType setExportType(ExportType exportType) {
        this.exportType = exportType;
        return this;
    }

    /**
     * The label shown for the column; falls back to the column name when none was set.
     */
    public String getDisplayName() {
        return displayName != null ? displayName : columnName;
    }

    public ColumnType setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    /**
     * The label used in the general export, where several columns may share one heading; falls
     * back to the display name.
     */
    public String getDisplayNameGeneral() {
        // The fallback goes through getDisplayName(), so with neither label set the column name is
        // returned.
        return displayNameGeneral != null ? displayNameGeneral : getDisplayName();
    }

    public ColumnType setDisplayNameGeneral(String displayNameGeneral) {
        this.displayNameGeneral = displayNameGeneral;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public ColumnType setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * @return the maximum number of characters, or -1 for no limit
     */
    public int getMaxInputLength() {
        return maxInputLength;
    }

    public ColumnType setMaxInputLength(int maxInputLength) {
        this.maxInputLength = maxInputLength;
        return this;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    /**
     * Marks the column as mandatory.
     */
    public ColumnType setMandatory() {
        return setMandatory(true);
    }

    public ColumnType setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
        return this;
    }

    public boolean isMultiEditAllowed() {
        return multiEditAllowed;
    }

    public ColumnType setMultiEditAllowed(boolean multiEditAllowed) {
        this.multiEditAllowed = multiEditAllowed;
        return this;
    }

    /**
     * @return the code table whose ids this column holds, or null
     */
    public String getConnectedTableName() {
        return connectedTableName;
    }

    public ColumnType setConnectedTableName(String connectedTableName) {
        this.connectedTableName = connectedTableName;
        return this;
    }

    public String getTableSidebarText() {
        return tableSidebarText;
    }

    public ColumnType setTableSidebarText(String tableSidebarText) {
        this.tableSidebarText = tableSidebarText;
        return this;
    }

    /**
     * @return one of the IDefaultSectionAssignments sections
     */
    public int getSectionProperty() {
        return sectionProperty;
    }

    public ColumnType setSectionProperty(int sectionProperty) {
        this.sectionProperty = sectionProperty;
        return this;
    }

    public boolean isHiddenInListing() {
        return hiddenInListing;
    }

    public ColumnType setHiddenInListing(boolean hiddenInListing) {
        this.hiddenInListing = hiddenInListing;
        return this;
    }

    public boolean isForListing() {
        return forListing;
    }

    public ColumnType setForListing(boolean forListing) {
        this.forListing = forListing;
        return this;
    }

    /**
     * @return whether the connected code table holds values per language
     */
    public boolean isLanguage() {
        return language;
    }

    public ColumnType setIsLanguage(boolean language) {
        this.language = language;
        return this;
    }

    public boolean isHierarchyDisplayed() {
        return hierarchyDisplayed;
    }

    public ColumnType setHierarchyDisplayed(boolean hierarchyDisplayed) {
        this.hierarchyDisplayed = hierarchyDisplayed;
        return this;
    }

    /**
     * @return whether the connected code table is ordered by its own sort column
     */
    public boolean isSort() {
        return sort;
    }

    public ColumnType setSort(boolean sort) {
        this.sort = sort;
        return this;
    }

    /**
     * @return whether the column is an additional field outside the default set of its table
     */
    public boolean isNonDefaultField() {
        return nonDefaultField;
    }

    public ColumnType setNonDefaultField(boolean nonDefaultField) {
        this.nonDefaultField = nonDefaultField;
        return this;
    }

    public SortedBy getSortedBy() {
        return sortedBy;
    }

    public ColumnType setSortedBy(SortedBy sortedBy) {
        this.sortedBy = sortedBy;
        return this;
    }

    public OrderByInformation getOrderByInformation() {
        return orderByInformation;
    }

    public ColumnType setOrderByInformation(OrderByInformation orderByInformation) {
        this.orderByInformation = orderByInformation;
        return this;
    }

    /**
     * @return the condition joining the table of an EXTERN_VALUE column, or null
     */
    public String getWhereQuery() {
        return whereQuery;
    }

    public ColumnType setWhereQuery(String whereQuery) {
        this.whereQuery = whereQuery;
        return this;
    }

    /**
     * @return the columns stored together with this one (a copy)
     */
    public ArrayList<ColumnType> getAdditionalColumns() {
        // Only the list is copied. The ColumnType elements are shared, so changing one of them
        // changes this column's entry too.
        return new ArrayList<>(additionalColumns);
    }

    /**
     * This replaces the list rather than appending to it. Calling it with no arguments empties the
     * list.
     */
    public ColumnType setAdditionalColumns(ColumnType... columns) {
        additionalColumns.clear();
        additionalColumns.addAll(Arrays.asList(columns));
        return this;
    }

    /**
     * Two columns are equal when they have the same name and type.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ColumnType)) {
            return false;
        }
        ColumnType other = (ColumnType) o;
        // Every other property is ignored, so columns that differ only in label, export type or
        // flags are equal. A copy made into another table is not equal to its original, because
        // the name differs.
        return Objects.equals(columnName, other.columnName) && type == other.type;
    }

    @Override
    public int hashCode() {
        // This matches equals(). Changing the name or type of a column already held in a hash set
        // or used as a map key makes it unreachable there.
        return Objects.hash(columnName, type);
    }

    /**
     * The column name, so a column can be written straight into SQL text.
     */
    @Override
    public String toString() {
        // This returns null when no name is set, and concatenating it into SQL text then writes
        // "null".
        return columnName;
    }
}
