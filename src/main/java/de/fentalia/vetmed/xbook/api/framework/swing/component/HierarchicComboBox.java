package de.fentalia.vetmed.xbook.api.framework.swing.component;

import de.fentalia.vetmed.xbook.api.controller.ApiControllerAccess;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataColumn;
import de.fentalia.vetmed.xbook.api.datatype.HierarchicData;
import de.fentalia.vetmed.xbook.api.framework.swing.layout.StackLayout;
import de.fentalia.vetmed.xbook.api.gui.content.Content;
import de.fentalia.vetmed.xbook.api.gui.sidebar.SidebarPanel;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Selection of a value from a hierarchic code table (parent, children, grandchildren ...) with one
 * combo box per level, stacked from top to bottom. The first box lists the top-level values; each
 * further box lists the children of the value selected in the box above and is shown only when
 * there are such children (or when it belongs to the boxes that are always displayed). The values
 * are loaded through the controller from the table connected to the column.
 */
public class HierarchicComboBox extends JPanel {

    private static final Logger logger = LogManager.getLogger(HierarchicComboBox.class);

    /**
     * Key of the top-level values in the map returned by getValues.
     */
    public static final String ROOT_ID = "0";

    protected final ApiControllerAccess apiControllerAccess;
    protected final ColumnType columnType;
    private final boolean orderByValue;
    private final String[] labels;

    /**
     * Parent id to its children; each child is a DataColumn with the displayed value as value and
     * the id as column name.
     */
    private final HashMap<String, ArrayList<DataColumn>> values = new HashMap<>();
    /**
     * Id to the id of its parent (ROOT_ID for top-level values).
     */
    private final HashMap<String, String> parents = new HashMap<>();

    private final ArrayList<Level> levels = new ArrayList<>();
    private final ArrayList<ActionListener> actionListeners = new ArrayList<>();

    /**
     * 0 keeps the look-and-feel height; see applyHeight.
     */
    private int comboHeight = 0;
    /**
     * Never below 1; setNumberOfAlwaysDisplayedBoxes raises smaller values.
     */
    private int numberOfAlwaysDisplayedBoxes = 1;
    private SidebarPanel sidebar;
    /**
     * Set while boxes are refilled or selected by code, so their events are not taken as user
     * choices.
     */
    private boolean updating = false;

    /**
     * @param apiControllerAccess the controller the values are loaded from
     * @param columnType the column whose connected table holds the hierarchic values
     * @param orderByValue true to list the values of each level alphabetically, false to list them
     *        by id
     * @param labels the labels shown above the boxes, one per level; may be null or shorter than
     *        the number of levels
     */
    public HierarchicComboBox(ApiControllerAccess apiControllerAccess, ColumnType columnType, boolean orderByValue, String[] labels) {
        super(new StackLayout());
        setOpaque(false);
        this.apiControllerAccess = apiControllerAccess;
        this.columnType = columnType;
        this.orderByValue = orderByValue;
        this.labels = labels == null ? new String[0] : labels;
        reloadData();
    }

    /**
     * Loads the values again from the controller and rebuilds the boxes. The current selection is
     * kept if its value still exists.
     */
    public void reloadData() {
        // Read before the rebuild, because clear and setValue below refill every box and would
        // lose it.
        DataColumn selected = getSelectedInput();

        HashMap<String, HierarchicData> data = null;
        if (apiControllerAccess != null && columnType != null) {
            try {
                data = apiControllerAccess.getHierarchicData(columnType);
            } catch (Exception e) {
                logger.error("Could not load the hierarchic values of " + columnType.getColumnName(), e);
            }
        }
        buildTree(data == null ? new HashMap<>() : data);

        // Enough boxes for the deepest branch and for the always-displayed ones. Boxes are never
        // removed, so after a shallower reload the extra ones only hide.
        ensureLevels(Math.max(getDepth(), Math.max(1, numberOfAlwaysDisplayedBoxes)));
        // The old value is reselected only if its id still exists. Both branches notify the
        // listeners.
        if (selected != null && parents.containsKey(selected.getColumnName())) {
            setValue(selected.getColumnName());
        } else {
            clear();
        }
    }

    private void buildTree(Map<String, HierarchicData> data) {
        values.clear();
        parents.clear();
        for (Map.Entry<String, HierarchicData> entry : data.entrySet()) {
            String id = entry.getKey();
            String parentId = entry.getValue().getParentId();
            // Missing parents (null, empty, 0 or an id that does not exist) make a top-level value.
            if (parentId == null || parentId.isEmpty() || ROOT_ID.equals(parentId) || !data.containsKey(parentId) || parentId.equals(id)) {
                // This also covers a value that names itself as parent, which otherwise could
                // never be reached from the top.
                parentId = ROOT_ID;
            }
            parents.put(id, parentId);
            // A null value text is kept as is; byValue and Item treat it as empty.
            values.computeIfAbsent(parentId, k -> new ArrayList<>()).add(new DataColumn(entry.getValue().getValue(), id));
        }
        Comparator<DataColumn> order = orderByValue ? byValue() : byId();
        for (ArrayList<DataColumn> children : values.values()) {
            children.sort(order);
        }
    }

    private static Comparator<DataColumn> byValue() {
        Collator collator = Collator.getInstance();
        // With SECONDARY strength, case is ignored but accents still count, so "a" and "A" compare
        // equal.
        collator.setStrength(Collator.SECONDARY);
        return (a, b) -> collator.compare(a.getValue() == null ? "" : a.getValue(), b.getValue() == null ? "" : b.getValue());
    }

    private static Comparator<DataColumn> byId() {
        return (a, b) -> {
            try {
                // Numeric ids sort by number, so 9 comes before 10.
                return Long.compare(Long.parseLong(a.getColumnName()), Long.parseLong(b.getColumnName()));
            } catch (NumberFormatException e) {
                // If either id is not a number, both are compared as text, e.g. "10" before "9".
                return a.getColumnName().compareTo(b.getColumnName());
            }
        };
    }

    /**
     * Number of levels below the root, at least 1.
     */
    private int getDepth() {
        // At least 1, so an empty table still gets one box.
        return Math.max(1, getDepth(ROOT_ID, new HashSet<>()));
    }

    private int getDepth(String parentId, Set<String> visited) {
        ArrayList<DataColumn> children = values.get(parentId);
        // The visited set keeps a parent cycle (a→b→a) from recursing forever. Values in such a
        // cycle are never reached from the root.
        if (children == null || !visited.add(parentId)) {
            return 0;
        }
        int deepest = 0;
        for (DataColumn child : children) {
            deepest = Math.max(deepest, getDepth(child.getColumnName(), visited));
        }
        // E.g. root with child a and grandchild b: b gives 0, a gives 1 and the root gives 2.
        return deepest + 1;
    }

    /**
     * All values, grouped by the id of their parent (ROOT_ID for the top level). Each value is a
     * DataColumn with the displayed text as value and the id as column name.
     */
    public HashMap<String, ArrayList<DataColumn>> getValues() {
        // Returns the live map, not a copy; reloadData clears and refills it in place.
        return values;
    }

    /**
     * Selects the value with the given id, and its parents in the boxes above. An unknown id
     * clears the selection.
     */
    public void setValue(String id) {
        if (id == null || !parents.containsKey(id)) {
            clear();
            return;
        }
        // The chain from the top level down to the wanted value.
        ArrayList<String> chain = new ArrayList<>();
        Set<String> visited = new HashSet<>();
        String current = id;
        // Stops at the top level, at a missing parent, or when an id repeats in a parent cycle.
        while (current != null && !ROOT_ID.equals(current) && visited.add(current)) {
            chain.add(current);
            current = parents.get(current);
        }
        // Reversed so that index 0 is the top-level value, matching box 0.
        Collections.reverse(chain);

        ensureLevels(chain.size());
        // Filling and selecting below fire box events. The flag keeps those events from refreshing
        // levels or notifying listeners once per box; listeners get one event at the end.
        updating = true;
        try {
            for (int i = 0; i < chain.size(); i++) {
                // A level is filled only after the level above is selected, because fillLevel
                // reads that selection.
                fillLevel(i);
                // An id missing from the box leaves EMPTY selected, so the boxes below get no
                // values.
                selectId(levels.get(i).box, chain.get(i));
            }
            // The box right below the value shows its children; any deeper boxes are emptied.
            refreshLevelsFrom(chain.size());
        } finally {
            updating = false;
        }
        selectionChanged();
    }

    /**
     * The deepest selected value, as DataColumn with the displayed text as value and the id as
     * column name; null if nothing is selected.
     */
    public DataColumn getSelectedInput() {
        DataColumn selected = null;
        for (Level level : levels) {
            // Stops at the first empty box, since the boxes below an empty one hold only EMPTY.
            Item item = (Item) level.box.getSelectedItem();
            if (item == null || item.data == null) {
                break;
            }
            selected = item.data;
        }
        return selected;
    }

    /**
     * Removes the selection; only the top-level box keeps its values.
     */
    public void clear() {
        updating = true;
        try {
            // Leaves the top box with the top-level values and EMPTY selected, and empties all the
            // others.
            refreshLevelsFrom(0);
        } finally {
            updating = false;
        }
        selectionChanged();
    }

    /**
     * All combo boxes of the levels, top first, for example to include them in a focus order.
     */
    public ArrayList<Component> getAllBoxes() {
        ArrayList<Component> boxes = new ArrayList<>();
        for (Level level : levels) {
            boxes.add(level.box);
        }
        return boxes;
    }

    /**
     * Sets the height of every combo box in pixels; 0 keeps the look-and-feel height.
     */
    public void setComboHeight(int comboHeight) {
        this.comboHeight = comboHeight;
        for (Level level : levels) {
            applyHeight(level.box);
        }
        revalidate();
    }

    /**
     * Sets how many boxes are shown even when they have no values to offer.
     */
    public void setNumberOfAlwaysDisplayedBoxes(int numberOfAlwaysDisplayedBoxes) {
        // The top box is always shown, so values below 1 are raised to 1.
        this.numberOfAlwaysDisplayedBoxes = Math.max(1, numberOfAlwaysDisplayedBoxes);
        ensureLevels(this.numberOfAlwaysDisplayedBoxes);
        updateVisibility();
    }

    /**
     * Sets the help panel shown in the sidebar while one of the boxes has the focus.
     */
    public void setSidebar(SidebarPanel sidebar) {
        this.sidebar = sidebar;
    }

    /**
     * The listener is told after each change of the selection, by the user or by code.
     */
    public void addActionListener(ActionListener listener) {
        actionListeners.add(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Boxes are enabled only when the panel is enabled and they have values, so both states
        // are applied again.
        updateVisibility();
    }

    private void ensureLevels(int count) {
        while (levels.size() < count) {
            Level level = new Level(levels.size());
            // Levels are only ever appended, so each level's index equals its position in the
            // list.
            levels.add(level);
            add(level.panel);
        }
    }

    /**
     * Refills the box at index from the selection above it and empties all boxes below.
     */
    private void refreshLevelsFrom(int index) {
        for (int i = index; i < levels.size(); i++) {
            fillLevel(i);
        }
        updateVisibility();
        revalidate();
        repaint();
    }

    /**
     * Puts the children of the value selected one level up (the top-level values for the first
     * box) into the box, after an empty entry that stands for "nothing selected".
     */
    private void fillLevel(int index) {
        JComboBox<Item> box = levels.get(index).box;
        box.removeAllItems();
        box.addItem(Item.EMPTY);
        // A box below an empty selection gets no parent id and so holds only EMPTY.
        String parentId = index == 0 ? ROOT_ID : getSelectedId(index - 1);
        if (parentId != null) {
            for (DataColumn child : values.getOrDefault(parentId, new ArrayList<>())) {
                box.addItem(new Item(child));
            }
        }
        // Selecting EMPTY fires the box's action listener; callers set updating first so it does
        // not cascade.
        box.setSelectedItem(Item.EMPTY);
    }

    private String getSelectedId(int index) {
        Item item = (Item) levels.get(index).box.getSelectedItem();
        return item == null || item.data == null ? null : item.data.getColumnName();
    }

    private void selectId(JComboBox<Item> box, String id) {
        for (int i = 0; i < box.getItemCount(); i++) {
            Item item = box.getItemAt(i);
            // EMPTY has no data and is skipped. An unknown id leaves the current selection
            // unchanged.
            if (item.data != null && id.equals(item.data.getColumnName())) {
                box.setSelectedIndex(i);
                return;
            }
        }
    }

    private void updateVisibility() {
        for (Level level : levels) {
            // EMPTY is always present, so a count of 1 means the box has no values.
            boolean hasValues = level.box.getItemCount() > 1;
            level.panel.setVisible(level.index == 0 || level.index < numberOfAlwaysDisplayedBoxes || hasValues);
            level.box.setEnabled(isEnabled() && hasValues);
        }
    }

    private void applyHeight(JComboBox<Item> box) {
        if (comboHeight > 0) {
            // Reset first, so getPreferredSize returns the look-and-feel width rather than a size
            // fixed earlier.
            box.setPreferredSize(null);
            box.setPreferredSize(new Dimension(box.getPreferredSize().width, comboHeight));
        }
    }

    private void selectionChanged() {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "selectionChanged");
        // Loops over a copy, so a listener can add listeners during notification without a
        // ConcurrentModificationException.
        for (ActionListener listener : new ArrayList<>(actionListeners)) {
            listener.actionPerformed(event);
        }
    }

    private void showSidebar() {
        if (sidebar != null) {
            Content.setSidebar(sidebar);
        }
    }

    /**
     * One level: an optional label and the combo box.
     */
    private class Level {
        private final int index;
        private final JPanel panel = new JPanel(new StackLayout());
        private final JComboBox<Item> box = new JComboBox<>();

        Level(int index) {
            this.index = index;
            panel.setOpaque(false);
            // A level without a label gets a 4-pixel gap above it instead, except the top level.
            if (index < labels.length && labels[index] != null && !labels[index].isEmpty()) {
                JLabel label = new JLabel(labels[index]);
                label.setFont(Fonts.FONT_STANDARD);
                label.setBorder(BorderFactory.createEmptyBorder(index == 0 ? 0 : 4, 0, 2, 0));
                panel.add(label);
            } else if (index > 0) {
                panel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
            }
            box.setFont(Fonts.FONT_STANDARD);
            // Starts with EMPTY, so a new box reads as "nothing selected" before fillLevel runs.
            box.addItem(Item.EMPTY);
            applyHeight(box);
            box.addActionListener(e -> {
                // Only the user's choices arrive here with updating false, because code-driven
                // changes set the flag first.
                if (!updating) {
                    updating = true;
                    try {
                        // Only the boxes below are refilled; this box keeps the user's choice.
                        refreshLevelsFrom(index + 1);
                    } finally {
                        updating = false;
                    }
                    selectionChanged();
                }
            });
            box.addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent e) {
                    showSidebar();
                }
            });
            panel.add(box);
        }
    }

    /**
     * An entry of a box; EMPTY stands for "nothing selected" and shows as an empty line.
     */
    private static final class Item {
        private static final Item EMPTY = new Item(null);

        private final DataColumn data;

        private Item(DataColumn data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return data == null || data.getValue() == null ? "" : data.getValue();
        }
    }
}
