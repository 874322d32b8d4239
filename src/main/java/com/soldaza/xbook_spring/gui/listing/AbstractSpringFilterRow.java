/*
 * Filter row for a listing whose combo box offers the searchable columns of the filter's manager
 * and of its linked managers. Each column is offered as a FilterRowComboValue holding a display
 * text, a table name and a column name. Subclasses turn the selected value into entries of a
 * SearchRequest. The local table FilterManager excludes every row, so filtering is expressed only
 * through that request.
 */
package com.soldaza.xbook_spring.gui.listing;

import com.soldaza.xbook_spring.datatype.FilterRowComboValue;
import com.soldaza.xbook_spring.filter.SearchRequest;

import de.fentalia.vetmed.xbook.api.database.manager.IBaseManager;
import de.fentalia.vetmed.xbook.api.database.manager.IDefaultSectionAssignments;
import de.fentalia.vetmed.xbook.api.database.manager.ISynchronisationManager;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnTypeList;
import de.fentalia.vetmed.xbook.api.framework.swing.table.CustomTableModel;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.FilterManager;
import de.fentalia.vetmed.xbook.api.helper.ColumnHelper;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractBaseEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractCrossLinkedManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractExtendedEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.listing.AbstractFilterRow;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.listing.Listing;

import java.awt.Dimension;

import javax.swing.RowFilter;

public abstract class AbstractSpringFilterRow extends AbstractFilterRow {

    public AbstractSpringFilterRow(OnlineSpringFilter filterSceen, Listing listingScreen) {
        super(filterSceen, listingScreen);
        // Widens the combo to 320 by 30 pixels.
        this.combo.setPreferredSize(new Dimension(320, 30));
    }

    /**
     * Combo-Box updaten
     */
    @Override
    public void updateCombo() {
        // isUpdating stays true while the items are removed and rebuilt, and is reset only at the
        // end.
        this.isUpdating = true;
        this.combo.removeAllItems();

        // The blank first item is a String, so selecting it makes getSelectedComboValue return
        // null.
        this.combo.addItem("");

        IBaseManager manager = ((OnlineSpringFilter) this.filterSceen).getManager();

        // The main table's columns get no table prefix in their display text.
        this.addDataColumnsToCombo(manager.getTableName(), manager.getDataColumns());

        // Only cross-linked and extended-entry managers contribute columns. Any other manager type
        // is skipped.
        for (ISynchronisationManager linkedManager : manager.getManagers()) {
            if (linkedManager instanceof AbstractCrossLinkedManager) {
                // linked table with only one value, e.g. "my_table_publications", "publication_id" and "value" should be in Dropdown (keyWord=publication, value=value)
                AbstractBaseEntryManager entryManager = ((AbstractCrossLinkedManager) linkedManager).getManager(manager.getTableName(), false);

                ColumnType attributeNameColumnType = ((AbstractCrossLinkedManager) linkedManager).getId(manager.getTableName());
                String attributeName = ColumnHelper.removeDatabaseName(attributeNameColumnType.getColumnName());

                this.addDataColumnsToCombo(linkedManager.getLocalisedTableName(), attributeName, entryManager.getDataColumns());
            } else if (linkedManager instanceof AbstractExtendedEntryManager) {
                this.addDataColumnsToCombo(linkedManager.getTableName(), linkedManager.getDataColumns());
            }
        }
        // Puts back the selection that was active before the rebuild.
        this.combo.setSelectedItem(this.selectedComboValue);
        this.isUpdating = false;
    }

    /**
     * Same as the three-argument form with an empty display prefix.
     */
    private void addDataColumnsToCombo(String tableName, ColumnTypeList dataColumns) {
        this.addDataColumnsToCombo("", tableName, dataColumns);
    }

    private void addDataColumnsToCombo(String translatedTableName, String tableNameOfManager, ColumnTypeList dataColumns) {
        for (ColumnType dataColumn : dataColumns) {
            // Leaves out non-default fields and columns in the system section.
            if (!dataColumn.isNonDefaultField() && dataColumn.getSectionProperty() != IDefaultSectionAssignments.SECTION_SYSTEM) {
                String comboDisplayValue = this.getComboDisplayValue(translatedTableName, dataColumn);

                String columnName = ColumnHelper.removeDatabaseName(dataColumn.getColumnName());
                String tableName = tableNameOfManager;

                // An ID column points to a table that holds a single value, so the filter targets
                // that table's value column instead.
                if (dataColumn.getType() == ColumnType.Type.ID) {
                    // is link to table with only one value ==> parameter tablename is not name of cross table but name of referenced table
                    tableName = ColumnHelper.removeDatabaseName(dataColumn.getColumnName());
                    columnName = "value";
                }

                this.combo.addItem(
                        new FilterRowComboValue(comboDisplayValue, tableName, columnName)
                );
            }
        }
    }

    private String getComboDisplayValue(String translatedTableName, ColumnType columnType) {
        // With translatedTableName "Publications" and display name "Title", the result is
        // "Publications: Title". A null or empty prefix gives just "Title".
        if (translatedTableName != null && !translatedTableName.isEmpty()) {
            return translatedTableName + ": " + columnType.getDisplayName();
        } else {
            return columnType.getDisplayName();
        }
    }

    public FilterRowComboValue getSelectedComboValue() {
        // The blank String entry fails the cast, which turns it into null here instead of an
        // exception.
        try {
            return (FilterRowComboValue) this.combo.getSelectedItem();
        } catch (ClassCastException ignored) {
            return null;
        }
    }

    @Override
    public FilterManager createFilterManager() {
        return new FilterManager() {
            @Override
            public boolean include(RowFilter.Entry<? extends CustomTableModel, ? extends Integer> entry) {
                // Rejects every row.
                return false;
            }
        };
    }

    /**
     * Subclasses add their own filter entries for this row to searchRequest.
     */
    public abstract void fillSearchRequest(SearchRequest searchRequest);
}
