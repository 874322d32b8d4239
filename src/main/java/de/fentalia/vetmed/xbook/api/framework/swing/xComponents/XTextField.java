package de.fentalia.vetmed.xbook.api.framework.swing.xComponents;

import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * A single-line text field in the framework's font and input colour. Its whole content is selected
 * when the field is entered by keyboard, so typing replaces it.
 */
public class XTextField extends JTextField {

    public XTextField() {
        this("");
    }

    public XTextField(String text) {
        super(text);
        setFont(Fonts.FONT_STANDARD);
        setBackground(Colors.INPUT_FIELD_BACKGROUND);
        // Tabbing into the field selects the whole content so that typing replaces it, rather than
        // inserting at the old caret position.
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                // A focus change caused by a mouse click keeps the caret where the user clicked.
                if (e.getCause() != FocusEvent.Cause.MOUSE_EVENT) {
                    // Any other cause, such as keyboard traversal or a request from code, selects
                    // everything.
                    selectAll();
                }
            }
        });
    }
}
