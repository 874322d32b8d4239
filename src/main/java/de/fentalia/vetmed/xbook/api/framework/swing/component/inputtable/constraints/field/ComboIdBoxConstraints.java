/*
 * Builds combo-box cells for an input table that pick one code item and report that item's id as
 * the value. The code items are loaded on the first createCell call and kept in this object, so
 * every later cell reuses them. Each cell gets its own JComboBox whose first entry is
 * CodeItem.EMPTY, followed by the loaded items. The returned Cell reads and writes that selection,
 * and setValue and clear fall back to index 0.
 */
package de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.ITConstraintsHelper;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntryRoot;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Constraints of a table cell choosing one code table entry; the entry's id is stored. The entries
 * are read from the controller once, when the first cell is created.
 */
public class ComboIdBoxConstraints extends ITConstraintsHelper.FieldConstraints {

    /**
     * Null until the first createCell loads it, then shared by all cells made from this object.
     */
    private List<AbstractInputElement.CodeItem> items;

    public ComboIdBoxConstraints(AbstractEntryRoot entry, ColumnType columnType, int width, int columns, int lines) {
        super(entry, columnType, width, columns, lines);
    }

    @Override
    public ITConstraintsHelper.Cell createCell() {
        // The load happens here rather than in the constructor, so it runs only once a cell is
        // actually needed.
        if (items == null) {
            items = AbstractInputElement.loadCodeItems(columnType);
        }
        final JComboBox<AbstractInputElement.CodeItem> combo = new JComboBox<>();
        combo.setFont(Fonts.FONT_STANDARD);
        combo.setBackground(Colors.INPUT_FIELD_BACKGROUND);
        // The empty item is put first so that index 0, the fallback of setValue and clear, means
        // no choice.
        combo.addItem(AbstractInputElement.CodeItem.EMPTY);
        for (AbstractInputElement.CodeItem item : new ArrayList<>(items)) {
            combo.addItem(item);
        }
        return new ITConstraintsHelper.Cell() {
            @Override
            public JComponent getComponent() {
                return combo;
            }

            @Override
            public ColumnType getColumnType() {
                return columnType;
            }

            @Override
            public String getValue() {
                AbstractInputElement.CodeItem item = (AbstractInputElement.CodeItem) combo.getSelectedItem();
                // Both a null selection and an item whose isEmpty is true give null, so isEmpty of
                // the cell is true for them.
                return item == null || item.isEmpty() ? null : item.getId();
            }

            @Override
            public void setValue(String value) {
                // Linear search by id; the first item whose id equals value is selected. A value
                // that matches no id, null included, falls through to index 0.
                for (int i = 0; i < combo.getItemCount(); i++) {
                    if (combo.getItemAt(i).getId().equals(value)) {
                        combo.setSelectedIndex(i);
                        return;
                    }
                }
                combo.setSelectedIndex(0);
            }

            @Override
            public boolean isEmpty() {
                return getValue() == null;
            }

            @Override
            public void clear() {
                combo.setSelectedIndex(0);
            }

            @Override
            public void setEnabled(boolean enabled) {
                combo.setEnabled(enabled);
            }
        };
    }
}
