package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.search;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ExportRow;
import de.fentalia.vetmed.xbook.api.datatype.SearchEntryInfo;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTextField;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Search panel for entries of a table: the column to search in (one of the given columns), how the
 * text must match (the available search modes) and the text. It tells whether an exported entry
 * matches the search.
 */
public class SearchEntry extends JPanel {

    private final JComboBox<ColumnType> columnCombo;
    private final JComboBox<SearchEntryInfo.SearchMode> modeCombo;
    private final XTextField textField;

    public SearchEntry(ColumnType... columnTypes) {
        super(new BorderLayout(4, 0));
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));

        // With no column types the combo stays empty, and getSelectedColumnType returns null.
        columnCombo = new JComboBox<>(columnTypes);
        columnCombo.setFont(Fonts.FONT_STANDARD);
        columnCombo.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                                                                   boolean isSelected, boolean cellHasFocus) {
                // The column's display name is shown instead of its toString.
                String text = value instanceof ColumnType ? ((ColumnType) value).getDisplayName() : "";
                return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
            }
        });

        modeCombo = new JComboBox<>();
        modeCombo.setFont(Fonts.FONT_STANDARD);
        modeCombo.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                                                                   boolean isSelected, boolean cellHasFocus) {
                String text = value instanceof SearchEntryInfo.SearchMode
                        ? Loc.get("SEARCH_MODE_" + ((SearchEntryInfo.SearchMode) value).name()) : "";
                return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
            }
        });

        textField = new XTextField();
        textField.setBackground(Colors.INPUT_FIELD_BACKGROUND);

        JPanel options = new JPanel(new BorderLayout(4, 0));
        options.setOpaque(false);
        // With one column a label replaces the combo. The combo still holds and selects that
        // column, so the search uses it. With no column nothing is shown.
        if (columnTypes.length > 1) {
            options.add(BorderLayout.WEST, columnCombo);
        } else if (columnTypes.length == 1) {
            JLabel columnLabel = new JLabel(columnTypes[0].getDisplayName());
            columnLabel.setFont(Fonts.FONT_STANDARD);
            options.add(BorderLayout.WEST, columnLabel);
        }
        options.add(BorderLayout.EAST, modeCombo);
        add(BorderLayout.WEST, options);
        add(BorderLayout.CENTER, textField);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // The modes may come from an overriding method, so they are read once the panel is shown.
        if (modeCombo.getItemCount() == 0) {
            for (SearchEntryInfo.SearchMode mode : getAvailableSearchModes()) {
                modeCombo.addItem(mode);
            }
        }
    }

    /**
     * The ways the search text may match; all of them by default.
     */
    public ArrayList<SearchEntryInfo.SearchMode> getAvailableSearchModes() {
        // A new list is made on each call, so callers may change it.
        return new ArrayList<>(Arrays.asList(SearchEntryInfo.SearchMode.values()));
    }

    /**
     * Runs the listener when the user confirms the search text with Enter.
     */
    public void addSearchListener(ActionListener listener) {
        textField.addActionListener(listener);
    }

    /**
     * The column searched in; null if the panel has no column.
     */
    public ColumnType getSelectedColumnType() {
        return (ColumnType) columnCombo.getSelectedItem();
    }

    public SearchEntryInfo.SearchMode getSearchMode() {
        SearchEntryInfo.SearchMode mode = (SearchEntryInfo.SearchMode) modeCombo.getSelectedItem();
        if (mode == null) {
            List<SearchEntryInfo.SearchMode> modes = getAvailableSearchModes();
            // Before the panel is shown the combo is empty. The first available mode is used then,
            // or CONTAINS if there are none.
            mode = modes.isEmpty() ? SearchEntryInfo.SearchMode.CONTAINS : modes.get(0);
        }
        return mode;
    }

    public String getSearchText() {
        // Trimmed, so text of only spaces counts as no search.
        return textField.getText().trim();
    }

    /**
     * The search as a filter of the selected column; empty while no text is entered.
     */
    public HashMap<ColumnType, SearchEntryInfo> getSearchInfo() {
        HashMap<ColumnType, SearchEntryInfo> filter = new HashMap<>();
        ColumnType column = getSelectedColumnType();
        // Without a column or text the filter is empty, and nothing is filtered.
        if (column != null && !getSearchText().isEmpty()) {
            filter.put(column, new SearchEntryInfo(getSearchText(), getSearchMode()));
        }
        return filter;
    }

    /**
     * Whether the entry matches the search: its value of the selected column contains or equals
     * the text, ignoring case. Every entry matches while no text is entered.
     */
    public boolean matches(ExportRow row) {
        String text = getSearchText();
        ColumnType column = getSelectedColumnType();
        if (text.isEmpty() || column == null) {
            return true;
        }
        String value = row.getValue(column);
        if (value == null) {
            // An entry without a value in the column never matches a non-empty search.
            return false;
        }
        // Locale.ROOT makes the case folding the same in every user locale.
        String wanted = text.toLowerCase(Locale.ROOT);
        String actual = value.trim().toLowerCase(Locale.ROOT);
        // Every mode except EQUALS is matched as "contains". For example, "hor" matches "Horse"
        // with CONTAINS but not with EQUALS.
        return getSearchMode() == SearchEntryInfo.SearchMode.EQUALS ? actual.equals(wanted) : actual.contains(wanted);
    }

    /**
     * Empties the search text.
     */
    public void clear() {
        textField.setText("");
    }

    public XTextField getTextField() {
        return textField;
    }
}
