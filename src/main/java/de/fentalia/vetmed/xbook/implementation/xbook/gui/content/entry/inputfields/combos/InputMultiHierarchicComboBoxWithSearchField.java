/*
 * Multi-selection variant of the hierarchic combo input with a search field inserted at the top of
 * its combo-box panel. Any change to the field's document, whether typed, pasted or set in code,
 * passes the field and the combo box to handleSearchFieldUpdate. The combo box is created once and
 * cached, and createFieldInput depends on the parent having created it. After an item is added to
 * the list, the search text is cleared with the listener detached.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.combos;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.framework.swing.component.HierarchicComboBox;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTextField;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.combo.IHierarchicComboBoxWithSearchField;
import de.fentalia.vetmed.xbook.api.helper.ComponentHelper;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * HierarchicComboBox with added search field functionality.
 */
public class InputMultiHierarchicComboBoxWithSearchField extends InputMultiHierarchicComboBox
        implements IHierarchicComboBoxWithSearchField {

    private XTextField searchField;
    /**
     * Kept in a field so addInputToList can remove and later re-add this same listener instance.
     */
    private DocumentListener searchFieldDocumentListener;

    /**
     * Constructor for InputMultiHierarchicComboBoxWithSearchField.
     *
     * @param columnType the column type for this entry
     * @param table the table
     */

    public InputMultiHierarchicComboBoxWithSearchField(ColumnType columnType, String table) {
        super(columnType, table);
    }

    @Override
    public HierarchicComboBox getDynamicComboBox(boolean orderByValue, String[] labels) {
        // Built only on the first call from this field's column type, sidebar, height and shared
        // combo list. Later calls return the cached box and ignore orderByValue and labels.
        if (dynamicComboBox == null) {
            dynamicComboBox = getDynamicComboBox(orderByValue, labels, apiControllerAccess, columnType, sidebar, comboHeight,
                    getNumberOfAlwaysDisplayedBoxes(), allComboBoxes);
        }
        return dynamicComboBox;
    }

    /**
     * Creates the graphical user interface for the combo box.
     */
    @Override
    protected void createFieldInput() {
        super.createFieldInput();
        // All three callbacks do the same thing, so inserts, removals and attribute changes each
        // pass the current text on.
        searchFieldDocumentListener = new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                handleSearchFieldUpdate(searchField, getDynamicComboBox());
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                handleSearchFieldUpdate(searchField, getDynamicComboBox());
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                handleSearchFieldUpdate(searchField, getDynamicComboBox());
            }
        };
        searchField = new XTextField();
        searchField.getDocument().addDocumentListener(searchFieldDocumentListener);
        // Index 0 puts the search field before the panel's other children. dynamicComboBox must
        // already have been set by super.createFieldInput.
        dynamicComboBox.add(ComponentHelper.wrapComponent(searchField, 5, 0, 5, 0), 0);
    }

    @Override
    public void addInputToList() {
        super.addInputToList();
        // Detaching the listener around setText("") keeps the emptied text from reaching
        // handleSearchFieldUpdate. Re-adding it afterwards means later typing is handled again.
        searchField.getDocument().removeDocumentListener(searchFieldDocumentListener);
        searchField.setText("");
        searchField.getDocument().addDocumentListener(searchFieldDocumentListener);
    }

}
