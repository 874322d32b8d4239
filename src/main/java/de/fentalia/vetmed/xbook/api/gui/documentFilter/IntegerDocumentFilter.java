package de.fentalia.vetmed.xbook.api.gui.documentFilter;

import java.awt.Toolkit;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Document filter that keeps a text field's content a whole number: digits with an optional
 * leading minus. An empty field is allowed. Any edit that would break this is refused with a beep.
 * Removing text needs no check: it always leaves digits behind a possible leading minus.
 */
public class IntegerDocumentFilter extends DocumentFilter {

    /**
     * "*" also accepts an empty text and a lone "-", so a negative number can be typed from its
     * first character.
     */
    private static final Pattern INTEGER = Pattern.compile("-?\\d*");

    @Override
    public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
        // A null insert is ignored without a beep.
        if (string == null) {
            return;
        }
        if (isAccepted(fb, offset, 0, string)) {
            super.insertString(fb, offset, string, attr);
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
        // A null replacement is a plain removal and is checked like any other edit.
        String replacement = text == null ? "" : text;
        if (isAccepted(fb, offset, length, replacement)) {
            super.replace(fb, offset, length, replacement, attrs);
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    /**
     * Builds the text as it would be after the edit and checks it against the pattern.
     */
    private boolean isAccepted(FilterBypass fb, int offset, int length, String insert) throws BadLocationException {
        String current = fb.getDocument().getText(0, fb.getDocument().getLength());
        // Example: content "12", offset 1, length 0 and insert "-" give "1-2", which is refused.
        String result = current.substring(0, offset) + insert + current.substring(offset + length);
        return INTEGER.matcher(result).matches();
    }
}
