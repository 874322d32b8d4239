package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.controller.ApiControllerAccess;
import de.fentalia.vetmed.xbook.api.datatype.CodeTableHashMap;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.exception.IsAMandatoryFieldException;
import de.fentalia.vetmed.xbook.api.framework.swing.component.IStatus;
import de.fentalia.vetmed.xbook.api.gui.content.Content;
import de.fentalia.vetmed.xbook.api.gui.content.entry.UpdateableEntry;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.IInputElement;
import de.fentalia.vetmed.xbook.api.gui.sidebar.SidebarPanel;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;
import de.fentalia.vetmed.xbook.api.helper.ColumnHelper;
import de.fentalia.vetmed.xbook.implementation.xbook.controller.AbstractController;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.AbstractMainFrame;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base of every input field of an entry mask. A field edits the value of one column (its
 * ColumnType): it shows the column's name as title above its input components, loads its value from
 * the row of its table in a data set and saves it back there. The components are built on the first
 * call of create(); the entry mask does this when it lays out its sections. Its size in the section
 * grid is gridX columns by gridY lines.
 */
public abstract class AbstractInputElement extends JPanel implements IInputElement {

    private static final Logger logger = LogManager.getLogger(AbstractInputElement.class);

    /**
     * The value stored for an id column without a value.
     */
    public static final String NO_ID = "-1";

    protected ColumnType columnType;
    protected ApiControllerAccess apiControllerAccess;
    protected AbstractMainFrame<?> mainFrame;
    protected SidebarPanel sidebar;
    /**
     * The entry mask the field belongs to; null while the field is not part of a mask.
     */
    protected UpdateableEntry xEntry;
    /**
     * False when the user may not write to the loaded project; the field is disabled then.
     */
    protected boolean hasWritingRights = true;

    private boolean enabledByMask = true;
    private int gridX = 1;
    private int gridY = 1;
    private boolean created;
    private String title;
    private JLabel titleLabel;
    private JCheckBox rememberValue;
    private JLabel statusLabel;
    private boolean focused;

    protected AbstractInputElement(ColumnType columnType) {
        super(new BorderLayout());
        this.columnType = columnType;
        setBackground(Colors.CONTENT_BACKGROUND);
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        mainFrame = AbstractMainFrame.getMainFrame();
        // Without a main frame, or with a controller of another type, apiControllerAccess stays
        // null and subclasses must allow for that.
        Object controller = mainFrame == null ? null : mainFrame.getController();
        if (controller instanceof ApiControllerAccess) {
            apiControllerAccess = (ApiControllerAccess) controller;
        }
    }

    /**
     * Builds the components of the field unless this has been done before.
     *
     * @return this field
     */
    public AbstractInputElement create() {
        // The flag makes create() repeatable: createStatusLine() and setStatus() call it as well,
        // and components must not be added twice.
        if (!created) {
            created = true;
            // Order matters here. The title bar goes to NORTH before the subclass fills CENTER.
            // Focus handling and the mandatory colour need the components that createFieldInput()
            // has just made. applyEnabled() comes last because it touches children only once
            // created is true, so a setEnabled() before create() takes effect here.
            add(BorderLayout.NORTH, createTitleBar());
            createFieldInput();
            for (Component component : getMyFocusableComponents()) {
                addFocusHandling(component);
            }
            if (isMandatory()) {
                colorizeBackground(Colors.INPUT_FIELD_MANDATORY_BACKGROUND);
            }
            applyEnabled();
        }
        return this;
    }

    /**
     * Builds the input components of the field and adds them to the field (BorderLayout.CENTER).
     */
    protected abstract void createFieldInput();

    private JPanel createTitleBar() {
        JPanel titleBar = new JPanel(new BorderLayout());
        titleBar.setOpaque(false);
        titleLabel = new JLabel(getTitleText());
        titleLabel.setFont(Fonts.FONT_STANDARD_BOLD);
        titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 2, 0));
        titleBar.add(BorderLayout.CENTER, titleLabel);
        rememberValue = new JCheckBox();
        rememberValue.setOpaque(false);
        rememberValue.setFocusable(false);
        rememberValue.setToolTipText(Loc.get("REMEMBER_VALUE"));
        titleBar.add(BorderLayout.EAST, rememberValue);
        return titleBar;
    }

    private String getTitleText() {
        String text = title;
        if (text == null) {
            // A missing display name gives an empty title, and a mandatory field then shows just "
            // *".
            text = columnType == null || columnType.getDisplayName() == null ? "" : columnType.getDisplayName();
        }
        return isMandatory() ? text + " *" : text;
    }

    /**
     * Replaces the column's display name shown as the title of the field.
     */
    public void setTitle(String title) {
        this.title = title;
        if (titleLabel != null) {
            titleLabel.setText(getTitleText());
        }
    }

    public String getTitle() {
        return title != null ? title : columnType == null ? "" : columnType.getDisplayName();
    }

    private void addFocusHandling(Component component) {
        component.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                // Focus moving between components of this field fires a loss and a gain each time.
                // Together with the check in focusLost, the flag makes actionOnFocusGain run once
                // when focus enters the field.
                if (!focused) {
                    focused = true;
                    actionOnFocusGain();
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                Component opposite = e.getOppositeComponent();
                // Focus passing to another component inside this field does not count as leaving
                // it. A null opposite, e.g. when another window takes focus, does count.
                if (opposite != null && SwingUtilities.isDescendingFrom(opposite, AbstractInputElement.this)) {
                    return;
                }
                if (focused) {
                    focused = false;
                    actionOnFocusLost();
                }
            }
        });
    }

    // ---------------------------------------------------------------------------------------------
    // Data

    /**
     * The table whose row holds the value of this field, taken from the column name
     * ("inputunit.weight" belongs to "inputunit").
     */
    public String getTableName() {
        return columnType == null ? "" : ColumnHelper.getTableName(columnType.getColumnName());
    }

    /**
     * The row of this field's table in the data set, created if missing.
     */
    protected DataRow getDataRow(DataSetOld data) {
        return data.getDataRowForTable(getTableName());
    }

    /**
     * Stores the value in this field's column of its row; a mandatory field refuses an empty value.
     *
     * @param empty whether the value counts as no input
     */
    protected void saveValue(DataSetOld data, String value, boolean empty) throws IsAMandatoryFieldException {
        // The check comes before writing, so a refused empty value leaves the row unchanged.
        if (isMandatory() && empty) {
            throw new IsAMandatoryFieldException(columnType);
        }
        getDataRow(data).put(columnType, value);
    }

    @Override
    public void loadMultiEdit(DataSetOld dataSetOld) {
        load(dataSetOld);
    }

    /**
     * Whether the field holds no input. Mandatory fields must not be empty when saving.
     */
    public boolean isEmptyInput() {
        String representation = getStringRepresentation();
        // A text of only whitespace counts as no input.
        return representation == null || representation.trim().isEmpty();
    }

    @Override
    public boolean isMandatory() {
        return columnType != null && columnType.isMandatory();
    }

    @Override
    public boolean isValidInput() {
        return true;
    }

    /**
     * Whether the field may take values in the current mode of its entry mask. It may not while
     * the mask edits several entries and the column does not allow that.
     */
    protected boolean checkMultiEdit() {
        // Only an AbstractEntry has a multi-edit mode, so any other entry, or none at all, always
        // allows values.
        if (xEntry instanceof AbstractEntry && ((AbstractEntry) xEntry).isMultiEditMode()) {
            return isMultiEditable(((AbstractEntry) xEntry).getTableName());
        }
        return true;
    }

    /**
     * Whether the field can take a value for several entries at once: its column must allow it and
     * belong to the base table of the entry, since only the base row is applied to all entries.
     */
    public boolean isMultiEditable(String baseTableName) {
        return columnType != null && columnType.isMultiEditAllowed() && getTableName().equals(baseTableName);
    }

    @Override
    public String toString() {
        return getTitle() + ": " + getStringRepresentation();
    }

    // ---------------------------------------------------------------------------------------------
    // Focus and entry

    @Override
    public void setEntry(UpdateableEntry xEntry) {
        this.xEntry = xEntry;
    }

    @Override
    public void setFocus() {
        for (Component component : getMyFocusableComponents()) {
            // Focus goes to the first component that can take it now. If none is showing and
            // enabled, nothing happens.
            if (component.isShowing() && component.isEnabled() && component.isFocusable()) {
                component.requestFocusInWindow();
                return;
            }
        }
    }

    @Override
    public void requestFocus() {
        // Requests for focus on the panel itself are sent on to its first input component.
        setFocus();
    }

    @Override
    public void actionOnFocusGain() {
        if (titleLabel != null) {
            titleLabel.setForeground(Colors.BOOK_COLOR);
        }
        // Inside an entry mask the mask is told which field has focus. The field's own sidebar is
        // set directly only when the field belongs to no mask.
        if (xEntry != null) {
            xEntry.setInputFieldFocused(this);
        } else if (sidebar != null) {
            Content.setSidebar(sidebar);
        }
    }

    @Override
    public void actionOnFocusLost() {
        if (titleLabel != null) {
            titleLabel.setForeground(Color.BLACK);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Appearance

    public int getGridX() {
        return gridX;
    }

    public int getGridY() {
        return gridY;
    }

    /**
     * Sets the number of grid columns the field takes in its section.
     */
    public void setGridX(int gridX) {
        // The size is at least 1, e.g. setGridX(0) or a negative value gives 1.
        this.gridX = Math.max(1, gridX);
        revalidate();
    }

    /**
     * Sets the number of grid lines the field takes in its section.
     */
    public void setGridY(int gridY) {
        this.gridY = Math.max(1, gridY);
        revalidate();
    }

    public void setSidebar(SidebarPanel sidebar) {
        this.sidebar = sidebar;
    }

    public void setSidebar(String sidebarText) {
        this.sidebar = new SidebarPanel(sidebarText);
    }

    public SidebarPanel getSidebar() {
        return sidebar;
    }

    /**
     * Colours the input components of the field.
     */
    public void colorizeBackground(Color color) {
        for (Component component : getMyFocusableComponents()) {
            // Buttons keep their own background.
            if (component instanceof JComponent && !(component instanceof AbstractButton)) {
                component.setBackground(color);
            }
        }
    }

    /**
     * Marks the field as holding an invalid value.
     */
    public void setErrorStyle() {
        setBorder(BorderFactory.createLineBorder(Colors.HIGHLIGHT_RED, 2));
    }

    /**
     * Removes the error marking; with isDefault the input components get their normal background.
     */
    public void setDefaultStyle(boolean isDefault) {
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        if (isDefault) {
            colorizeBackground(isMandatory() ? Colors.INPUT_FIELD_MANDATORY_BACKGROUND : Colors.INPUT_FIELD_BACKGROUND);
        }
    }

    /**
     * Whether the user asked to keep the value of this field for the next new entry.
     */
    public boolean isRememberValueSelected() {
        return isMarkerSelected();
    }

    /**
     * Shows or hides the check box beside the title (in a single entry mask: keep the value for
     * the next new entry; while several entries are edited: apply the value to all of them).
     */
    public void setRememberValueFieldVisible(boolean visible) {
        if (rememberValue != null) {
            rememberValue.setVisible(visible);
            // A hidden box is also unticked, so it does not come back ticked when shown again.
            if (!visible) {
                rememberValue.setSelected(false);
            }
        }
    }

    /**
     * Whether the check box beside the title is shown and ticked.
     */
    public boolean isMarkerSelected() {
        return rememberValue != null && rememberValue.isVisible() && rememberValue.isSelected();
    }

    public void setMarkerSelected(boolean selected) {
        if (rememberValue != null) {
            rememberValue.setSelected(selected);
        }
    }

    /**
     * Sets the explanation shown for the check box beside the title.
     */
    public void setMarkerToolTip(String toolTip) {
        if (rememberValue != null) {
            rememberValue.setToolTipText(toolTip);
        }
    }

    /**
     * Adds a line below the input components in which a status can be shown.
     */
    public void createStatusLine() {
        // The field is built first, so the status line sits below components that already exist.
        create();
        if (statusLabel == null) {
            statusLabel = new JLabel();
            statusLabel.setOpaque(true);
            statusLabel.setFont(Fonts.FONT_STANDARD);
            statusLabel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
            statusLabel.setVisible(false);
            add(BorderLayout.SOUTH, statusLabel);
            revalidate();
        }
    }

    /**
     * Shows the status in the status line; null hides the line.
     */
    public void setStatus(IStatus status) {
        createStatusLine();
        if (status == null) {
            statusLabel.setVisible(false);
            return;
        }
        statusLabel.setBackground(status.getBgColor());
        statusLabel.setForeground(status.getFgColor());
        // The status text is rendered as HTML, which lets long text wrap and means markup in it
        // takes effect.
        statusLabel.setText("<html>" + status.getTxt() + "</html>");
        statusLabel.setVisible(true);
    }

    /**
     * Enables or disables the input of the field. A field stays disabled while the user has no
     * writing rights.
     */
    @Override
    public void setEnabled(boolean enabled) {
        enabledByMask = enabled;
        applyEnabled();
    }

    /**
     * Enables the input of the field only if the user may write to the loaded project.
     */
    public void setEnabledForRights(boolean hasWritingRights) {
        this.hasWritingRights = hasWritingRights;
        applyEnabled();
    }

    private void applyEnabled() {
        // The field is enabled only while both the mask and the writing rights allow it. Either
        // one can disable it without losing the other's setting.
        boolean enabled = enabledByMask && hasWritingRights;
        super.setEnabled(enabled);
        if (created) {
            setComponentsEnabled(this, enabled);
        }
    }

    private void setComponentsEnabled(Container container, boolean enabled) {
        for (Component component : container.getComponents()) {
            // The title and the check box stay enabled. The test is made at every level of the
            // recursion because both sit inside the title bar, not directly in this panel.
            if (component == rememberValue || component == titleLabel) {
                continue;
            }
            component.setEnabled(enabled);
            if (component instanceof Container) {
                setComponentsEnabled((Container) component, enabled);
            }
        }
    }

    @Override
    public boolean isEnabled() {
        // The result reflects both flags rather than the last value passed to super.setEnabled.
        return enabledByMask && hasWritingRights;
    }

    // ---------------------------------------------------------------------------------------------
    // Controller access

    /**
     * The controller of the running book.
     */
    protected static AbstractController<?, ?> getController() {
        AbstractMainFrame<?> frame = AbstractMainFrame.getMainFrame();
        return frame == null ? null : frame.getController();
    }

    /**
     * The entries of the code table connected to the column, ordered by value, or by id when the
     * column asks for it. An empty list if they cannot be read.
     */
    public static List<CodeItem> loadCodeItems(ColumnType columnType) {
        List<CodeItem> items = new ArrayList<>();
        AbstractController<?, ?> controller = getController();
        // Without a controller or a column the result is an empty list, not null.
        if (controller == null || columnType == null) {
            return items;
        }
        try {
            CodeTableHashMap entries = controller.getHashedCodeTableEntries(columnType);
            if (entries != null) {
                for (Map.Entry<String, String> entry : entries.entrySet()) {
                    items.add(new CodeItem(entry.getKey(), entry.getValue()));
                }
            }
        } catch (Exception e) {
            // After a failed read, whatever was collected so far is still sorted and returned.
            logger.error("Could not load the values of " + columnType.getColumnName(), e);
        }
        if (columnType.getSortedBy() == ColumnType.SortedBy.ID) {
            items.sort((a, b) -> {
                try {
                    // Numeric ids compare as numbers, so "2" comes before "10", while a string
                    // comparison would put "10" first. An id that is not a number falls back to
                    // string order.
                    return Long.compare(Long.parseLong(a.getId()), Long.parseLong(b.getId()));
                } catch (NumberFormatException e) {
                    return a.getId().compareTo(b.getId());
                }
            });
        } else {
            Collator collator = Collator.getInstance();
            // SECONDARY strength ignores differences of case only, so "a" and "A" compare equal
            // but "a" and "á" do not. The order follows the default locale.
            collator.setStrength(Collator.SECONDARY);
            items.sort((a, b) -> collator.compare(a.getValue(), b.getValue()));
        }
        return items;
    }

    /**
     * The displayed values of the entries of the code table connected to the column, in the order of
     * {@link #loadCodeItems(ColumnType)}.
     */
    public static List<String> loadCodeValues(ColumnType columnType) {
        List<String> values = new ArrayList<>();
        for (CodeItem item : loadCodeItems(columnType)) {
            values.add(item.getValue());
        }
        return values;
    }

    /**
     * Lays out a field that collects several values in a list: the chooser with the add and remove
     * buttons below it at the top of the panel (a BorderLayout), the list below them.
     */
    protected static void layoutListChooser(JPanel panel, Component chooser, JButton addButton, JButton removeButton,
                                            JList<?> list) {
        // A 1-by-2 GridLayout gives both buttons the same width.
        JPanel buttons = new JPanel(new GridLayout(1, 2, 4, 0));
        buttons.setOpaque(false);
        buttons.add(addButton);
        buttons.add(removeButton);
        JPanel top = new JPanel(new BorderLayout());
        top.setOpaque(false);
        top.add(BorderLayout.CENTER, chooser);
        top.add(BorderLayout.SOUTH, buttons);
        panel.add(BorderLayout.NORTH, top);
        // The list is wrapped in a scroll pane so that long lists can scroll.
        panel.add(BorderLayout.CENTER, new JScrollPane(list));
    }

    /**
     * Removes the values selected in the list from its model.
     */
    protected static <E> void removeSelectedFromList(JList<E> list, DefaultListModel<E> listModel) {
        // getSelectedValuesList() returns a separate list, so removing from the model inside the
        // loop does not disturb the iteration. removeElement removes only the first equal entry.
        for (E value : list.getSelectedValuesList()) {
            listModel.removeElement(value);
        }
    }

    /**
     * The values stored in the column in the loaded project, i.e. what was entered before (the
     * thesaurus of the column). An empty list if they cannot be read.
     */
    public static List<String> loadEnteredValues(ColumnType columnType) {
        List<String> values = new ArrayList<>();
        AbstractController<?, ?> controller = getController();
        // Without a loaded project there is nothing to read, and an empty list is returned.
        if (controller == null || !controller.isProjectLoaded()) {
            return values;
        }
        try {
            for (String value : controller.getInputUnitInformation(columnType.getColumnName())) {
                // Blank values are skipped and the rest are trimmed. Duplicates are kept.
                if (value != null && !value.trim().isEmpty()) {
                    values.add(value.trim());
                }
            }
        } catch (Exception e) {
            logger.error("Could not load the entered values of " + columnType.getColumnName(), e);
        }
        return values;
    }

    /**
     * One entry of a code table: its id and the displayed value.
     */
    public static class CodeItem {

        /**
         * The entry standing for "no value".
         */
        public static final CodeItem EMPTY = new CodeItem(NO_ID, "");

        private final String id;
        private final String value;

        public CodeItem(String id, String value) {
            this.id = id;
            // A null value is stored as "", so toString() and the collator in loadCodeItems never
            // see null.
            this.value = value == null ? "" : value;
        }

        public String getId() {
            return id;
        }

        public String getValue() {
            return value;
        }

        public boolean isEmpty() {
            // The empty entry is recognised by its id NO_ID, whatever its value.
            return NO_ID.equals(id);
        }

        @Override
        public boolean equals(Object o) {
            // Equality goes by id alone, so two entries with the same id and different values are
            // treated as one. This applies in list lookups such as addItemToList as well.
            return o instanceof CodeItem && Objects.equals(id, ((CodeItem) o).id);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(id);
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
