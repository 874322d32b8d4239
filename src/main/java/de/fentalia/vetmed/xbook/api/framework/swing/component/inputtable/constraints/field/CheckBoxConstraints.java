/*
 * Builds the check box editor of an editable table cell: each createCell call makes a new check
 * box and wraps it in a cell that reads and writes the column value as the strings "1" and "0".
 */
package de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.ITConstraintsHelper;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntryRoot;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * Constraints of a table cell holding a check box, stored as "1" (ticked) or "0".
 */
public class CheckBoxConstraints extends ITConstraintsHelper.FieldConstraints {

    public CheckBoxConstraints(AbstractEntryRoot entry, ColumnType columnType, int width, int columns, int lines) {
        super(entry, columnType, width, columns, lines);
    }

    @Override
    public ITConstraintsHelper.Cell createCell() {
        // A new box per call, so each table line gets its own editor whose state the returned cell
        // reads directly.
        final JCheckBox checkBox = new JCheckBox();
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        checkBox.setBackground(Colors.INPUT_FIELD_BACKGROUND);
        return new ITConstraintsHelper.Cell() {
            @Override
            public JComponent getComponent() {
                return checkBox;
            }

            @Override
            public ColumnType getColumnType() {
                return columnType;
            }

            @Override
            public String getValue() {
                // Never null: an unticked box gives "0", so an untouched line still yields a
                // value.
                return checkBox.isSelected() ? "1" : "0";
            }

            @Override
            public void setValue(String value) {
                // Ticks on "1" or on "true" in any letter case; null, "0" and any other text
                // untick the box.
                checkBox.setSelected("1".equals(value) || "true".equalsIgnoreCase(value));
            }

            @Override
            public boolean isEmpty() {
                // Empty means unticked, the same state that clear leaves.
                return !checkBox.isSelected();
            }

            @Override
            public void clear() {
                checkBox.setSelected(false);
            }

            @Override
            public void setEnabled(boolean enabled) {
                checkBox.setEnabled(enabled);
            }
        };
    }
}
