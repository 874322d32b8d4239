/*
 * Builds editable combo-box cells for an input table whose value is the typed text. The column's
 * code values are loaded on the first createCell and kept for later cells. Each cell gets its own
 * list, starting with an empty string followed by those values. Whenever the cell's text field
 * gains focus, the values already entered for the column are loaded and those not yet listed are
 * appended; the typed text is put back after the list is replaced. getValue reads only the text
 * field.
 */
package de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.ITConstraintsHelper;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XComboBox;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntryRoot;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Constraints of a table cell taking free text, with the values of the column's thesaurus (its code
 * table and, once the cell has the focus, the values already entered in the project) offered for
 * choice. The text itself is stored.
 */
public class ComboTextBoxWithThesaurusConstraints extends ITConstraintsHelper.FieldConstraints {

    /**
     * Null until the first createCell loads it, then reused by every later cell of this object.
     */
    private List<String> values;

    public ComboTextBoxWithThesaurusConstraints(AbstractEntryRoot entry, ColumnType columnType, int width, int columns, int lines) {
        super(entry, columnType, width, columns, lines);
    }

    @Override
    public ITConstraintsHelper.Cell createCell() {
        if (values == null) {
            values = AbstractInputElement.loadCodeValues(columnType);
        }
        final XComboBox combo = new XComboBox();
        combo.setCustomInputEnabled(true);
        combo.setBackground(Colors.INPUT_FIELD_BACKGROUND);
        // The list is per cell because the focus listener appends to it; the shared values list
        // stays unchanged.
        List<String> items = new ArrayList<>();
        items.add("");
        items.addAll(values);
        combo.setItems(items);
        // A new cell starts on the empty entry, showing no text.
        combo.setSelectedItem("");
        combo.getTextField().addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                // Entered values are reloaded on every focus gain. Values already listed are
                // skipped, so the list only grows.
                int before = items.size();
                for (String value : AbstractInputElement.loadEnteredValues(columnType)) {
                    if (!items.contains(value)) {
                        items.add(value);
                    }
                }
                // The combo is refilled only if something was appended. The text read before
                // setItems is selected and written back afterwards, so refilling keeps what was
                // typed.
                if (items.size() > before) {
                    String text = combo.getTextField().getText();
                    combo.setItems(items);
                    combo.setSelectedItem(text);
                    combo.getTextField().setText(text);
                }
            }
        });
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
                // Outer spaces are dropped: "  Wolf " gives "Wolf", and blank text gives null.
                String text = combo.getTextField().getText().trim();
                return text.isEmpty() ? null : text;
            }

            @Override
            public void setValue(String value) {
                // Null becomes empty text. The text field is written as well as the selection,
                // since getValue reads only the field.
                String text = value == null ? "" : value;
                combo.setSelectedItem(text);
                combo.getTextField().setText(text);
            }

            @Override
            public boolean isEmpty() {
                return getValue() == null;
            }

            @Override
            public void clear() {
                // Clearing goes through setValue, so it selects the empty entry and empties the
                // field.
                setValue("");
            }

            @Override
            public void setEnabled(boolean enabled) {
                combo.setEnabled(enabled);
            }
        };
    }
}
