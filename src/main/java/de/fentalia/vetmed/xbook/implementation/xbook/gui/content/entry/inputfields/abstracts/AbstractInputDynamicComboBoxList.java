package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Base of input fields that collect several items of type T in a list: an item is chosen in a combo
 * box and added to the list below it. The items on offer are given by the subclass, which also
 * decides how the listed items are loaded and saved (rows of the given table).
 *
 * @param <T> the type of the items
 */
public abstract class AbstractInputDynamicComboBoxList<T> extends AbstractInputElement {

    /**
     * The table whose rows hold the listed items.
     */
    protected final String table;
    protected DynamicComboBoxList dynamicCombo;
    /**
     * Set when a loaded item could not be resolved; the field then shows the error style.
     */
    protected boolean invalidValueLoaded;

    public AbstractInputDynamicComboBoxList(ColumnType columnType, String table) {
        super(columnType);
        this.table = table;
        // The panel is built here, before create(), and createFieldInput only places it. Its
        // constructor calls neither getEmptyItem() nor getComparator(), which matters because
        // subclass fields are still unset at this point.
        dynamicCombo = new DynamicComboBoxList();
    }

    @Override
    protected void createFieldInput() {
        add(BorderLayout.CENTER, dynamicCombo);
    }

    /**
     * The item offered for "nothing chosen"; null for none.
     */
    public abstract T getEmptyItem();

    /**
     * The order of the items in the combo box and in the list.
     */
    public abstract Comparator<? super T> getComparator();

    /**
     * Reads the items on offer again.
     */
    public abstract void reload();

    @Override
    public void clear() {
        dynamicCombo.getListModel().clear();
        // setSelectedIndex(0) throws on an empty combo box, hence the check. Index 0 is the empty
        // item when getEmptyItem() gives one, otherwise the first item in comparator order.
        if (dynamicCombo.getComboBox().getItemCount() > 0) {
            dynamicCombo.getComboBox().setSelectedIndex(0);
        }
    }

    @Override
    public boolean isEmptyInput() {
        return dynamicCombo.getListModel().isEmpty();
    }

    @Override
    public String getStringRepresentation() {
        StringBuilder text = new StringBuilder();
        DefaultListModel<T> model = dynamicCombo.getListModel();
        for (int i = 0; i < model.size(); i++) {
            // Items are joined by their toString(), e.g. items "a" and "b" give "a, b"; an empty
            // list gives "".
            text.append(i == 0 ? "" : ", ").append(model.get(i));
        }
        return text.toString();
    }

    /**
     * A button of the list, e.g. to include it in a focus order.
     */
    public static class ListButton {

        private final JButton button;

        public ListButton(String text) {
            button = new JButton(text);
            button.setFont(Fonts.FONT_STANDARD);
        }

        public JButton getButton() {
            return button;
        }
    }

    /**
     * The combo box offering the items, the add and remove buttons and the list of chosen items.
     */
    public class DynamicComboBoxList extends JPanel {

        private final JComboBox<T> comboBox = new JComboBox<>();
        private final DefaultListModel<T> listModel = new DefaultListModel<>();
        private final JList<T> list = new JList<>(listModel);
        private final ListButton buttonAdd = new ListButton(Loc.get("ADD"));
        private final ListButton buttonRemove = new ListButton(Loc.get("REMOVE"));

        DynamicComboBoxList() {
            super(new BorderLayout(0, 4));
            setOpaque(false);
            comboBox.setFont(Fonts.FONT_STANDARD);
            comboBox.setBackground(Colors.INPUT_FIELD_BACKGROUND);
            list.setFont(Fonts.FONT_STANDARD);
            list.setBackground(Colors.INPUT_FIELD_BACKGROUND);
            buttonAdd.getButton().addActionListener(e -> addInputToList());
            buttonRemove.getButton().addActionListener(e -> removeSelectedFromList(list, listModel));
            layoutListChooser(this, comboBox, buttonAdd.getButton(), buttonRemove.getButton(), list);
        }

        public JComboBox<T> getComboBox() {
            return comboBox;
        }

        public DefaultListModel<T> getListModel() {
            return listModel;
        }

        public JList<T> getList() {
            return list;
        }

        public ListButton getButtonAdd() {
            return buttonAdd;
        }

        public ListButton getButtonRemove() {
            return buttonRemove;
        }

        /**
         * Replaces the items on offer by the values of the map, in the order of the comparator and
         * after the empty item.
         */
        public void setItems(LinkedHashMap<String, T> items) {
            comboBox.removeAllItems();
            T empty = getEmptyItem();
            if (empty != null) {
                comboBox.addItem(empty);
            }
            if (items != null) {
                List<T> sorted = new ArrayList<>(items.values());
                // Sorting a copy drops the insertion order of the map, so only the comparator
                // decides the order after the empty item.
                sorted.sort(getComparator());
                for (T item : sorted) {
                    comboBox.addItem(item);
                }
            }
        }

        /**
         * Adds the item to the list, in the order of the comparator, unless it is listed already.
         */
        public void addItemToList(T item) {
            // contains() goes by equals(), so an item equal to a listed one is skipped; for
            // CodeItem that means one with the same id.
            if (item == null || listModel.contains(item)) {
                return;
            }
            Comparator<? super T> comparator = getComparator();
            int index = listModel.size();
            // Inserts before the first listed item that sorts strictly after the new one, so equal
            // items keep the order they were added in and a sorted list stays sorted. Example: for
            // [a, c], adding b stops at i = 1 and gives [a, b, c], while adding d finds nothing
            // and appends.
            for (int i = 0; i < listModel.size(); i++) {
                if (comparator.compare(item, listModel.get(i)) < 0) {
                    index = i;
                    break;
                }
            }
            listModel.add(index, item);
        }

        /**
         * Adds the item chosen in the combo box to the list.
         */
        @SuppressWarnings("unchecked")
        public void addInputToList() {
            T item = (T) comboBox.getSelectedItem();
            // The empty item is offered in the combo box but is never added to the list.
            if (item != null && !item.equals(getEmptyItem())) {
                addItemToList(item);
            }
        }
    }
}
