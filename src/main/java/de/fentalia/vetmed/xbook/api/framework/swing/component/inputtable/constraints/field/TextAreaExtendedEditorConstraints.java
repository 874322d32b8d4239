/*
 * Builds cells for longer text: a wrapping JTextArea in a scroll pane, with a "..." button to its
 * right. The button opens a modal OK/Cancel dialog holding a larger editor. The editor is
 * prefilled with the cell's current text and titled with the column's display name, and only OK
 * copies the edited text back. The returned Cell reads and writes the small text area. getValue
 * returns the text untrimmed unless it is blank.
 */
package de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.ITConstraintsHelper;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntryRoot;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Constraints of a table cell taking a longer text. The cell shows the text in a small text area;
 * its button opens a larger editor for the same text. Line breaks are kept.
 */
public class TextAreaExtendedEditorConstraints extends ITConstraintsHelper.FieldConstraints {

    public TextAreaExtendedEditorConstraints(AbstractEntryRoot entry, ColumnType columnType, int width, int columns, int lines) {
        super(entry, columnType, width, columns, lines);
    }

    @Override
    public ITConstraintsHelper.Cell createCell() {
        final JTextArea textArea = new JTextArea();
        textArea.setFont(Fonts.FONT_STANDARD);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setBackground(Colors.INPUT_FIELD_BACKGROUND);
        final JButton editButton = new JButton("...");
        editButton.setMargin(new Insets(0, 2, 0, 2));
        editButton.setToolTipText(Loc.get("OPEN_EXTENDED_EDITOR"));
        final JPanel panel = new JPanel(new BorderLayout());
        // Scroll bars are never shown; the scroll pane only clips the text to the space the cell
        // gets.
        panel.add(new JScrollPane(textArea, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER),
                BorderLayout.CENTER);
        panel.add(editButton, BorderLayout.EAST);
        editButton.addActionListener(e -> {
            // The editor works on its own copy of the text, so Cancel or closing the dialog leaves
            // the cell unchanged.
            JTextArea editor = new JTextArea(textArea.getText());
            editor.setFont(Fonts.FONT_STANDARD);
            editor.setLineWrap(true);
            editor.setWrapStyleWord(true);
            JScrollPane scroll = new JScrollPane(editor);
            scroll.setPreferredSize(new Dimension(500, 300));
            // A missing display name gives an empty title instead of a null one.
            String title = columnType.getDisplayName() == null ? "" : columnType.getDisplayName();
            int answer = JOptionPane.showConfirmDialog(panel, scroll, title, JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.PLAIN_MESSAGE);
            if (answer == JOptionPane.OK_OPTION) {
                textArea.setText(editor.getText());
                // The caret is moved to the start so that the small area shows the beginning of
                // the new text.
                textArea.setCaretPosition(0);
            }
        });
        return new ITConstraintsHelper.Cell() {
            @Override
            public JComponent getComponent() {
                return panel;
            }

            @Override
            public ColumnType getColumnType() {
                return columnType;
            }

            @Override
            public String getValue() {
                String text = textArea.getText();
                // Text made only of spaces or line breaks counts as empty. Any other text is
                // returned as typed, with line breaks and outer spaces kept: " a\n" stays " a\n".
                return text.trim().isEmpty() ? null : text;
            }

            @Override
            public void setValue(String value) {
                textArea.setText(value == null ? "" : value);
                // Without this the caret would stay at the end of the new text, and the small area
                // would show the end of a long text.
                textArea.setCaretPosition(0);
            }

            @Override
            public boolean isEmpty() {
                return getValue() == null;
            }

            @Override
            public void clear() {
                textArea.setText("");
            }

            @Override
            public void setEnabled(boolean enabled) {
                // The area is made read-only rather than disabled. The button is disabled too, so
                // the larger editor cannot change the text either.
                textArea.setEditable(enabled);
                editButton.setEnabled(enabled);
            }
        };
    }
}
