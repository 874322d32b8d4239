package de.fentalia.vetmed.xbook.api.framework.swing.xComponents;

import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;

import java.util.Collection;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * A combo box with a text field for typing. Typed text is committed on Enter or when the field
 * loses focus. With custom input enabled, any text is accepted as a value. Otherwise the text
 * selects the first entry that equals it or starts with it (ignoring case), and text that matches
 * no entry is discarded in favour of the current selection.
 */
public class XComboBox extends JComboBox<Object> {

    private boolean customInputEnabled;

    public XComboBox() {
        super();
        // getTextField casts the editor component to JTextField. That holds for the default
        // editor, but a custom editor with another component would make the cast fail.
        setEditable(true);
        setFont(Fonts.FONT_STANDARD);
        getTextField().setFont(Fonts.FONT_STANDARD);
    }

    public XComboBox(Collection<?> items) {
        this();
        setItems(items);
    }

    /**
     * Replaces all entries by the given ones, in their order.
     */
    public void setItems(Collection<?> items) {
        removeAllItems();
        // null leaves the box empty instead of failing.
        if (items != null) {
            for (Object item : items) {
                addItem(item);
            }
        }
    }

    /**
     * Whether typed text that matches no entry is accepted as a value.
     */
    public void setCustomInputEnabled(boolean customInputEnabled) {
        this.customInputEnabled = customInputEnabled;
    }

    public boolean isCustomInputEnabled() {
        return customInputEnabled;
    }

    /**
     * The text field the user types into.
     */
    public JTextField getTextField() {
        return (JTextField) getEditor().getEditorComponent();
    }

    @Override
    public void setSelectedItem(Object item) {
        // null clears the selection. An object equal to an entry is selected directly, without
        // text matching.
        if (customInputEnabled || item == null || containsItem(item)) {
            super.setSelectedItem(item);
            return;
        }
        // Typed text reaches this method as a String, so it is matched by its text against each
        // entry's toString.
        Object match = findMatch(item.toString());
        if (match != null) {
            super.setSelectedItem(match);
        } else {
            // The typed text is not a valid value: show the current selection again.
            getEditor().setItem(getSelectedItem());
        }
    }

    private boolean containsItem(Object item) {
        for (int i = 0; i < getItemCount(); i++) {
            if (item.equals(getItemAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first entry whose text equals the given text ignoring case, otherwise the first whose text
     * starts with it; null if there is neither or the text is empty.
     */
    private Object findMatch(String text) {
        // Example with entries "Cat" and "Cattle": "CATTLE" selects Cattle, "cat" selects Cat, and
        // "ca" selects Cat as the first prefix match.
        String wanted = text.trim().toLowerCase();
        if (wanted.isEmpty()) {
            return null;
        }
        Object prefixMatch = null;
        for (int i = 0; i < getItemCount(); i++) {
            Object candidate = getItemAt(i);
            // Skipped because a null entry has no text to compare.
            if (candidate == null) {
                continue;
            }
            String candidateText = candidate.toString().toLowerCase();
            if (candidateText.equals(wanted)) {
                return candidate;
            }
            if (prefixMatch == null && candidateText.startsWith(wanted)) {
                prefixMatch = candidate;
            }
        }
        return prefixMatch;
    }
}
