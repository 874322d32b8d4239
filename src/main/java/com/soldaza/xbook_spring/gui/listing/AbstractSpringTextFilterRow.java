/*
 * Text-input variant of the spring filter row: a GhostTextField next to the column combo. cloneIt
 * builds a copy reflectively and copies the text, ghost text, combo items, selection and label.
 * fillTextSearchRequest turns the typed text into a FilterRequest, using an IN list when the text
 * holds SEPARATOR. That request goes straight into the search request when the selected column
 * belongs to the listing's current table, and is wrapped in a JoinFilterRequest otherwise.
 */
package com.soldaza.xbook_spring.gui.listing;

import com.soldaza.xbook_spring.datatype.FilterRowComboValue;
import com.soldaza.xbook_spring.filter.FieldType;
import com.soldaza.xbook_spring.filter.FilterRequest;
import com.soldaza.xbook_spring.filter.JoinFilterRequest;
import com.soldaza.xbook_spring.filter.Operator;
import com.soldaza.xbook_spring.filter.SearchRequest;

import de.fentalia.vetmed.xbook.api.framework.swing.component.GhostTextField;
import de.fentalia.vetmed.xbook.api.helper.ComponentHelper;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.listing.AbstractFilter;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.listing.AbstractFilterRow;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.listing.Listing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractSpringTextFilterRow extends AbstractSpringFilterRow {
    private static final Logger logger = LogManager.getLogger(AbstractSpringTextFilterRow.class);
    /**
     * Created in addSearchInputField and null until then.
     */
    protected GhostTextField text;

    public AbstractSpringTextFilterRow(OnlineSpringFilter filterSceen, Listing listingScreen) {
        super(filterSceen, listingScreen);
    }

    public void setText(String inputText) {
        this.text.setText(inputText);
    }

    @Override
    public AbstractFilterRow cloneIt(AbstractFilter filter) {
        AbstractSpringTextFilterRow filterClone = null;
        try {
            // Needs a public constructor taking (OnlineSpringFilter, Listing) on the concrete
            // subclass, and filter must be an OnlineSpringFilter. Otherwise the exception is
            // logged and null is returned.
            filterClone = this.getClass().getConstructor(OnlineSpringFilter.class, Listing.class).newInstance(filter, this.listingScreen);

            filterClone.text.setDisplayText(this.text.getText());
            filterClone.text.setGhostText(this.text.getGhostText());

            // Copies the items one by one before restoring the selection, so the selected item
            // exists in the clone's combo.
            for (int i = 0; i < this.combo.getItemCount(); i++) {
                filterClone.combo.addItem(this.combo.getItemAt(i));
            }
            filterClone.combo.setSelectedItem(this.combo.getSelectedItem());

            filterClone.descriptionLabel.setText(this.descriptionLabel.getText());
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException ex) {
            logger.error(ex);
        }
        return filterClone;
    }

    @Override
    protected void addSearchInputField(JPanel fullWrapper) {
        this.text = new GhostTextField(this.getGhostText());
        // A width of 1 lets the BorderLayout center stretch the field, and the height of 30
        // matches the combo.
        this.text.setPreferredSize(new Dimension(1, 30));
        this.text.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                // Losing focus asks the filter screen to re-check whether its add button should be
                // visible.
                AbstractSpringTextFilterRow.this.filterSceen.checkVisibilityAddButton();
            }
        });
        fullWrapper.add(BorderLayout.CENTER, ComponentHelper.wrapComponent(this.text, 4, 4, 4, 0));
    }

    protected void fillTextSearchRequest(SearchRequest searchRequest, FieldType fieldType, Operator operator) {
        FilterRequest filterRequest = new FilterRequest();
        filterRequest.setOperator(operator);
        filterRequest.setFieldType(fieldType);

        String inputRaw = this.text.getText();
        // String.split treats SEPARATOR as a regular expression. Text without it, including empty
        // text, yields one element, so the untrimmed text is sent as a single value with the
        // passed operator.
        String[] inputTemp = inputRaw.split(SEPARATOR);

        // With two or more parts, each is trimmed into a value list and the operator is forced to
        // IN, overriding the one passed in.
        if (inputTemp.length > 1) {
            List<Object> input = new ArrayList<>();
            for (String s : inputTemp) {
                input.add(s.trim());
            }

            filterRequest.setValues(input);
            filterRequest.setOperator(Operator.IN);
        } else {
            filterRequest.setValue(this.text.getText());
        }

        String tableName = this.filterSceen.getListingScreen().getSelectedManager().getTableName();
        FilterRowComboValue selectedComboValue = this.getSelectedComboValue();

        // Without a selected column, nothing is added and the built request is dropped.
        if (selectedComboValue == null) {
            return;
        }

        filterRequest.setKey(selectedComboValue.getColumnName());

        // A column of the listing's own table becomes a plain filter. Any other table, including
        // the referenced table of an ID column, is sent as a join on that table name.
        if (tableName.equals(selectedComboValue.getTableName())) {
            searchRequest.getFilters().add(filterRequest);
        } else {
            JoinFilterRequest joinFilterRequest = new JoinFilterRequest();

            joinFilterRequest.setJoinColumnName(selectedComboValue.getTableName());
            joinFilterRequest.setFilterRequest(filterRequest);

            searchRequest.getJoinFilterRequests().add(joinFilterRequest);
        }
    }

}
