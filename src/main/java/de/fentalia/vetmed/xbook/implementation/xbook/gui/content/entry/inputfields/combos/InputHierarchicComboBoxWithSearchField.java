/*
 * Extends the single-selection hierarchic combo input with a text field placed at the top of its
 * combo-box panel. Each key release passes the field and the combo box to handleSearchFieldUpdate.
 * The combo box is built once and reused afterwards. createFieldInput must run after the parent
 * has created the combo box, because it inserts the search field into that panel. clear and the
 * focus list include the search field along with the parent's components.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.combos;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.framework.swing.component.HierarchicComboBox;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTextField;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.combo.IHierarchicComboBoxWithSearchField;
import de.fentalia.vetmed.xbook.api.helper.ComponentHelper;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

/**
 * HierarchicComboBox with added search field functionality.
 */
public class InputHierarchicComboBoxWithSearchField extends InputHierarchicComboBox
        implements IHierarchicComboBoxWithSearchField {

    private XTextField searchField;

    /**
     * Constructor for InputHierarchicComboBoxWithSearchField.
     *
     * @param columnType the column type for this entry
     */

    public InputHierarchicComboBoxWithSearchField(ColumnType columnType) {
        super(columnType);
    }

    @Override
    public HierarchicComboBox getDynamicComboBox(boolean orderByValue, String[] labels) {
        // The combo box is built only on the first call, from this field's own column type,
        // sidebar, height and shared combo list. Later calls ignore orderByValue and labels and
        // return the cached instance.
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
        searchField = new XTextField();
        searchField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // Listening on key release means the field's text already contains the character
                // just typed.
                handleSearchFieldUpdate(searchField, getDynamicComboBox());
            }
        });
        // Index 0 puts the wrapped field before all other children of the combo panel. This relies
        // on super.createFieldInput having already assigned dynamicComboBox.
        dynamicComboBox.add(ComponentHelper.wrapComponent(searchField, 5, 0, 5, 0), 0);
    }

    @Override
    public ArrayList<Component> getMyFocusableComponents() {
        ArrayList<Component> focusableComponents = super.getMyFocusableComponents();
        // The search field is appended after the parent's components, so it comes last in the
        // focus list.
        focusableComponents.add(searchField);
        return focusableComponents;
    }

    @Override
    public void clear() {
        super.clear();
        // Empties the search text after the parent's own reset.
        searchField.setText("");
    }
}
