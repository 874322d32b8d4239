package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.texts;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.gui.content.Content;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.text.ITextAreaExtendedEditor;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntry;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Text area whose text can also be edited in a larger editor window, opened with the button beside
 * the area. The editor shows the field's help text next to the text.
 */
public class InputTextAreaExtendedEditor extends InputTextArea implements ITextAreaExtendedEditor {

    private final AbstractEntry owner;
    private JButton buttonExtendedEditor;

    public InputTextAreaExtendedEditor(ColumnType columnType, AbstractEntry entry) {
        super(columnType);
        // The entry is kept as the parent of the editor dialog.
        this.owner = entry;
        setEntry(entry);
    }

    @Override
    protected void createFieldInput() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        panel.add(BorderLayout.CENTER, new JScrollPane(getTextArea()));
        buttonExtendedEditor = new JButton("...");
        buttonExtendedEditor.setMargin(new Insets(0, 3, 0, 3));
        buttonExtendedEditor.setToolTipText(Loc.get("OPEN_EXTENDED_EDITOR"));
        buttonExtendedEditor.addActionListener(e -> openExtendedEditor());
        panel.add(BorderLayout.EAST, buttonExtendedEditor);
        add(BorderLayout.CENTER, panel);
    }

    /**
     * Shows the text in a larger editor; confirming takes the edited text over into the field.
     */
    private void openExtendedEditor() {
        // The editor works on a copy, so the field only changes on confirm.
        JTextArea editor = new JTextArea(getText());
        editor.setFont(Fonts.FONT_STANDARD);
        editor.setLineWrap(true);
        editor.setWrapStyleWord(true);
        JScrollPane scroll = new JScrollPane(editor);
        scroll.setPreferredSize(new Dimension(600, 400));
        JPanel panel = new JPanel(new BorderLayout(10, 0));
        panel.add(BorderLayout.CENTER, scroll);
        // The help panel is moved into the dialog, because a Swing component can have only one
        // parent.
        if (sidebar != null) {
            JScrollPane help = new JScrollPane(sidebar);
            help.setPreferredSize(new Dimension(250, 400));
            panel.add(BorderLayout.EAST, help);
        }
        // Without an entry the dialog is centred on this field.
        int answer = JOptionPane.showConfirmDialog(owner != null ? owner : this, panel, getTitle(),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        // This runs on every answer, including cancel and closing the window.
        if (sidebar != null) {
            // The help panel was moved into the editor window; it goes back to the sidebar.
            Content.setSidebar(sidebar);
        }
        // A disabled field keeps its text even though the editor allowed editing.
        if (answer == JOptionPane.OK_OPTION && isEnabled()) {
            setText(editor.getText());
        }
    }

    @Override
    public ArrayList<Component> getMyFocusableComponents() {
        ArrayList<Component> components = super.getMyFocusableComponents();
        // The button only exists once createFieldInput has run.
        if (buttonExtendedEditor != null) {
            components.add(buttonExtendedEditor);
        }
        return components;
    }
}
