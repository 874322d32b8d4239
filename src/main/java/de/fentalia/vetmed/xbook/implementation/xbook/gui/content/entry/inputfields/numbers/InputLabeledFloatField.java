/*
 * Shows a decimal number as text in a filtered field with a fixed label to its right. load hands
 * the column's stored text to setFloat(String), which checks that it parses, drops a trailing ".0"
 * and shows it. save stores getFloatAsString, which is empty unless getFloat can parse the current
 * text, and otherwise is converted from the typed text by FloatConstraints.toStorage.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.numbers;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.exception.IsAMandatoryFieldException;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.FloatConstraints;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTextField;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.numeric.ILabeledFloatField;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.AbstractDocument;

/**
 * Input field for a decimal number with a label, e.g. a unit, behind it. A comma may be typed as
 * decimal separator; the number is stored in English form ("1,5" is stored as "1.5").
 */
public class InputLabeledFloatField extends AbstractInputElement implements ILabeledFloatField {

    /**
     * Set at construction and shown to the right of the text field by createFieldInput.
     */
    private final String label;
    protected XTextField textField;

    public InputLabeledFloatField(ColumnType columnType, String label) {
        super(columnType);
        this.label = label;
        textField = new XTextField();
        ((AbstractDocument) textField.getDocument()).setDocumentFilter(new FloatConstraints.DecimalFilter());
    }

    @Override
    protected void createFieldInput() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        panel.add(BorderLayout.CENTER, textField);
        JLabel unitLabel = new JLabel(label);
        unitLabel.setFont(Fonts.FONT_STANDARD);
        // Six pixels of empty space on each side keep the label apart from the field and the edge.
        unitLabel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 6));
        panel.add(BorderLayout.EAST, unitLabel);
        add(BorderLayout.CENTER, panel);
    }

    @Override
    public void load(DataSetOld data) {
        setFloat(getDataRow(data).get(columnType));
    }

    @Override
    public void save(DataSetOld data) throws IsAMandatoryFieldException {
        String value = getFloatAsString();
        saveValue(data, value, value.isEmpty());
    }

    @Override
    public void clear() {
        textField.setText("");
    }

    /**
     * Shows the number given in English form; "-1" (no value) and text that is no number empty the
     * field.
     */
    @Override
    public void setFloat(String f) {
        // All checks run on the trimmed text, so " -1.0 " also leaves the field empty.
        if (f == null || f.trim().isEmpty() || NO_ID.equals(f.trim()) || "-1.0".equals(f.trim())) {
            clear();
            return;
        }
        // A comma becomes a point before parsing, so "2,50" is shown as "2.50" and "3,0" as "3".
        String text = f.trim().replace(',', '.');
        try {
            Double.parseDouble(text);
        } catch (NumberFormatException e) {
            clear();
            return;
        }
        // The stored text is shown as it is, so no digits are lost to float precision.
        textField.setText(text.endsWith(".0") ? text.substring(0, text.length() - 2) : text);
    }

    @Override
    public void setFloat(Float f) {
        if (f == null) {
            clear();
            return;
        }
        // String.valueOf gives "2.0" for the float two, so the trailing ".0" is cut to show "2".
        String text = String.valueOf(f);
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        textField.setText(text);
    }

    @Override
    public String getFloatAsString() {
        Float value = getFloat();
        // getFloat serves only as a check here; the stored text is derived from the typed text
        // rather than from the Float value.
        return value == null ? "" : FloatConstraints.toStorage(textField.getText().trim());
    }

    @Override
    public Float getFloat() {
        String text = textField.getText().trim().replace(',', '.');
        // Partial input such as a lone minus or point counts as no number, while "5." and "-.5"
        // still parse, to 5.0 and -0.5.
        if (text.isEmpty() || text.equals("-") || text.equals(".") || text.equals("-.")) {
            return null;
        }
        try {
            return Float.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public ArrayList<Component> getMyFocusableComponents() {
        ArrayList<Component> components = new ArrayList<>();
        components.add(textField);
        return components;
    }

    @Override
    public String getStringRepresentation() {
        return getFloatAsString();
    }
}
