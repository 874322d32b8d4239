/*
 * Lets the user pick a code table in a combo box, list its values in a read-only sortable table
 * and edit the selected value, or a new one, in the text fields below. The constructor calls
 * initController before init, so codeTableEditorController is set before the rest of the setup.
 * Loading and saving run on new background threads that call the controller and hand the table
 * update back to the Swing event thread with invokeLater. shownValues is the list behind the
 * current table model, so a selected row is mapped back to its CodeTableValue through the model
 * index. An empty id field makes saving insert a value; a filled one makes it update that value.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.code_table_editor;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.database.manager.IBaseManager;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.api.framework.swing.layout.StackLayout;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTitle;
import de.fentalia.vetmed.xbook.api.gui.content.AbstractContent;
import de.fentalia.vetmed.xbook.api.gui.content.ButtonPanel;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.api.gui.sidebar.SidebarPanel;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Images;
import de.fentalia.vetmed.xbook.api.helper.ComponentHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Screen for editing the values of the code tables: a combo box chooses the table, a table lists
 * its values, and the fields below edit the selected value or a new one. The data access goes
 * through the controller that {@link #initController()} creates.
 */
public abstract class AbstractCodeTableEditor extends AbstractContent {

    private static final Logger logger = LogManager.getLogger(AbstractCodeTableEditor.class);

    protected CodeTableEditorControllerInterface codeTableEditorController;
    /** The value last read from the input fields. */
    protected CodeTableValue codeTableValue;
    protected JTextField textFieldParentId;
    protected JTextField textFieldId;
    protected JTextField textFieldValue;

    private JComboBox<String> comboBoxTables;
    private JTable valueTable;
    private JLabel labelParentId;
    /**
     * Replaced only together with the table model in showValues, so list index i always matches
     * model row i.
     */
    private ArrayList<CodeTableValue> shownValues = new ArrayList<>();

    public AbstractCodeTableEditor() {
        // Must come before init, because the setup reads codeTableEditorController, for example to
        // fill the combo box.
        initController();
        init();
    }

    /**
     * Maps the name of every editable code table to the text shown for it.
     */
    public abstract Map<String, String> getMappingOfTableNames();

    /**
     * Creates the controller and assigns it to {@link #codeTableEditorController}.
     */
    protected abstract void initController();

    protected abstract void addCheckBoxShowDeletedEntries(JPanel panel);

    protected abstract void addComboBoxDeleted(JPanel panel);

    protected abstract void addInformationText(JPanel panel);

    protected abstract void clearTextFieldParentId();

    /**
     * The column titles of the value table, with or without the parent id column.
     */
    protected abstract String[] getHeadlines(boolean withParentId);

    @Override
    protected JPanel getContent() {
        JPanel wrapper = new JPanel(new BorderLayout());
        wrapper.add(BorderLayout.NORTH, ComponentHelper.wrapComponent(new XTitle(Loc.get("CODE_TABLE_EDITOR")), 0, 0, 10, 0));

        JPanel center = new JPanel(new BorderLayout());

        JPanel selectionLine = new JPanel(new StackLayout());
        Map<String, String> shownNames = getMappingOfTableNames();
        comboBoxTables = new JComboBox<>();
        for (String tableName : codeTableEditorController.getAllCodeTables()) {
            comboBoxTables.addItem(tableName);
        }
        comboBoxTables.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                // The combo box items stay raw table names, so getSelectedTableNameOfComboBox
                // returns the name and not the shown text; a table missing from the mapping is
                // shown under its own name.
                String shown = value == null ? "" : shownNames.getOrDefault(value.toString(), value.toString());
                return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
            }
        });
        // Switching tables drops any half-edited value, so it cannot be saved into the newly
        // chosen table.
        comboBoxTables.addActionListener(e -> {
            clearInputFields();
            loadValuesInBackground(getSelectedTableNameOfComboBox());
        });
        selectionLine.add(new JLabel(Loc.get("CODE_TABLE")));
        selectionLine.add(comboBoxTables);
        addCheckBoxShowDeletedEntries(selectionLine);
        addComboBoxDeleted(selectionLine);
        center.add(BorderLayout.NORTH, ComponentHelper.wrapComponent(selectionLine, 0, 0, 10, 0));

        valueTable = new JTable();
        valueTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With sorting on, view rows and model rows can differ, which is why showSelectedValue
        // converts the row index.
        valueTable.setAutoCreateRowSorter(true);
        valueTable.getSelectionModel().addListSelectionListener(e -> {
            // Skips the intermediate events of a mouse drag, so the fields are filled once per
            // final selection.
            if (!e.getValueIsAdjusting()) {
                showSelectedValue();
            }
        });
        JScrollPane scrollPane = new JScrollPane(valueTable);
        scrollPane.setPreferredSize(new Dimension(400, 300));
        center.add(BorderLayout.CENTER, scrollPane);

        JPanel inputFields = new JPanel(new GridLayout(0, 2, 6, 4));
        textFieldId = new JTextField();
        // The id comes only from a selected row, never from typing, so a filled id always names a
        // stored value and saving updates it.
        textFieldId.setEditable(false);
        textFieldValue = new JTextField();
        textFieldParentId = new JTextField();
        labelParentId = new JLabel(Loc.get("PARENT_ID"));
        inputFields.add(new JLabel(Loc.get("ID")));
        inputFields.add(textFieldId);
        inputFields.add(new JLabel(Loc.get("VALUE")));
        inputFields.add(textFieldValue);
        inputFields.add(labelParentId);
        inputFields.add(textFieldParentId);
        center.add(BorderLayout.SOUTH, ComponentHelper.wrapComponent(inputFields, 10, 0, 0, 0));

        wrapper.add(BorderLayout.CENTER, center);

        JPanel information = new JPanel(new StackLayout());
        addInformationText(information);
        wrapper.add(BorderLayout.EAST, ComponentHelper.wrapComponent(information, 0, 20, 0, 0));

        ComponentHelper.colorAllChildren(wrapper, Colors.CONTENT_BACKGROUND);

        // The items were added before the action listener was registered, so the first selected
        // table is loaded here instead.
        if (comboBoxTables.getItemCount() > 0) {
            loadValuesInBackground(getSelectedTableNameOfComboBox());
        }
        return wrapper;
    }

    @Override
    public ButtonPanel getButtonBar() {
        return getCrudButtonBar();
    }

    /**
     * Buttons for a new value and for saving the value in the input fields.
     */
    protected ButtonPanel getCrudButtonBar() {
        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.addImageButton(ButtonPanel.Position.NORTH_WEST, Images.BUTTONPANEL_NEWFILE,
                "<html><center>" + Loc.get("NEW_ENTRY") + "</center></html>", 1.7, e -> clearInputFields());
        buttonPanel.addImageButton(ButtonPanel.Position.NORTH_EAST, Images.BUTTONPANEL_SAVE,
                "<html><center>" + Loc.get("SAVE") + "</center></html>", 1.7, e -> new Thread(this::saveCodeTableValue).start());
        return buttonPanel;
    }

    @Override
    public SidebarPanel getSideBar() {
        return new SidebarPanel(Loc.get("CODE_TABLE_EDITOR"), Loc.get("SIDEBAR_CODE_TABLE_EDITOR"));
    }

    @Override
    public boolean forceSidebar() {
        return false;
    }

    /**
     * The table name (not the shown text) of the code table chosen in the combo box, or null.
     */
    protected String getSelectedTableNameOfComboBox() {
        Object selected = comboBoxTables.getSelectedItem();
        return selected == null ? null : selected.toString();
    }

    /**
     * Reads the input fields. Empty id or parent id fields give null.
     */
    protected CodeTableValue getInsertedCodeTableValue() {
        CodeTableValue value = new CodeTableValue();
        value.setId(emptyToNull(textFieldId.getText()));
        value.setValue(textFieldValue.getText().trim());
        value.setParentId(emptyToNull(textFieldParentId.getText()));
        return value;
    }

    /**
     * Empties the input fields and the table selection, so the next save inserts a new value.
     */
    protected void clearInputFields() {
        // Queued on the event thread because this is also called from the background save thread;
        // the same queueing means the fields are emptied after the reload's showValues, which is
        // queued first.
        SwingUtilities.invokeLater(() -> {
            valueTable.clearSelection();
            textFieldId.setText("");
            textFieldValue.setText("");
            clearTextFieldParentId();
        });
    }

    /**
     * Loads the values of the given code table and shows them in the table; hierarchic tables get
     * the parent id column and field.
     */
    protected void fillTableWithValues(String tableName) {
        // Null when the combo box has no tables.
        if (tableName == null) {
            return;
        }
        boolean useParents = codeTableEditorController.checkIfTableContainsParentId(tableName);
        ArrayList<CodeTableValue> values = codeTableEditorController.getValuesOfCodeTable(tableName, useParents);
        SwingUtilities.invokeLater(() -> {
            // Drops a stale result: if the user switches from table A to table B while A is
            // loading, A's values arrive, the name no longer matches and they are not shown.
            if (tableName.equals(getSelectedTableNameOfComboBox())) {
                showValues(values, useParents);
            }
        });
    }

    private void loadValuesInBackground(String tableName) {
        new Thread(() -> {
            Footer.startWorking();
            try {
                fillTableWithValues(tableName);
            } catch (IllegalStateException e) {
                // The values could not be loaded.
                logger.error(e);
                // Only IllegalStateException is caught here; the table keeps showing its previous
                // values.
                Footer.displayError(Loc.get("ERROR_MESSAGE>ERROR"));
            } finally {
                Footer.stopWorking();
            }
        }).start();
    }

    private void showValues(ArrayList<CodeTableValue> values, boolean useParents) {
        // Cells are read-only, so values change only through the input fields and the save button.
        DefaultTableModel model = new DefaultTableModel(getHeadlines(useParents), 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        // Each row holds id and value, plus the parent id for hierarchic tables, in the column
        // order getHeadlines(useParents) has to name.
        for (CodeTableValue value : values) {
            if (useParents) {
                model.addRow(new Object[] { value.getId(), value.getValue(), value.getParentId() });
            } else {
                model.addRow(new Object[] { value.getId(), value.getValue() });
            }
        }
        // Set in the same event-thread step as the model, so a selection never indexes into a list
        // that belongs to a different model.
        shownValues = values;
        valueTable.setModel(model);
        // Flat tables hide the parent id input, so its label and field are shown only when the
        // table uses parents.
        labelParentId.setVisible(useParents);
        textFieldParentId.setVisible(useParents);
    }

    private void showSelectedValue() {
        int viewRow = valueTable.getSelectedRow();
        if (viewRow < 0) {
            return;
        }
        // Example: sorted by value, view row 0 may be model row 5, and shownValues.get(5) is the
        // value shown in that row.
        CodeTableValue selected = shownValues.get(valueTable.convertRowIndexToModel(viewRow));
        textFieldId.setText(selected.getId());
        textFieldValue.setText(selected.getValue());
        textFieldParentId.setText(selected.getParentId());
    }

    /**
     * Inserts the value of the input fields, or updates it when it has an id, then reloads the
     * table.
     */
    private void saveCodeTableValue() {
        String tableName = getSelectedTableNameOfComboBox();
        // codeTableValue is assigned before the checks, so it holds the last input read even when
        // nothing is saved.
        codeTableValue = getInsertedCodeTableValue();
        if (tableName == null) {
            return;
        }
        // The value was trimmed, so input of only spaces counts as empty and is refused.
        if (codeTableValue.getValue().isEmpty()) {
            Footer.displayError(Loc.get("FIELD_IS_A_MANDATORY_FIELD", Loc.get("VALUE")));
            return;
        }
        Footer.startWorking();
        try {
            boolean useParents = codeTableEditorController.checkIfTableContainsParentId(tableName);
            // A null id (fields cleared or never filled from a row) inserts; otherwise the update
            // also gets the user's data tables, which may refer to this code table.
            if (codeTableValue.getId() == null) {
                codeTableEditorController.insertValueOfCodeTable(tableName, codeTableValue, useParents);
            } else {
                codeTableEditorController.updateValueOfCodeTable(tableName, codeTableValue, useParents, getDataManagers());
            }
            Footer.displayConfirmation(Loc.get("SAVED_SUCCESSFULLY"));
            // Reloads on this background thread before the fields are cleared, so the table shows
            // the stored result.
            fillTableWithValues(tableName);
            clearInputFields();
        } catch (StatementNotExecutedException | IOException | NotLoggedInException | NumberFormatException e) {
            logger.error(e);
            Footer.displayError(Loc.get("ERROR_WHILE_SAVING_THE_ENTRY"));
        } finally {
            Footer.stopWorking();
        }
    }

    /**
     * The data tables of the logged in user, which may refer to a code table.
     */
    private ArrayList<IBaseManager> getDataManagers() throws NotLoggedInException {
        ArrayList<IBaseManager> managers = new ArrayList<>();
        // NotLoggedInException from here propagates to saveCodeTableValue, which reports it as a
        // save error.
        for (IBaseManager manager : mainFrame.getController().getLocalManager().getSyncTables()) {
            managers.add(manager);
        }
        return managers;
    }

    /**
     * Example: "  12 " gives "12", while "" or "   " gives null, which getInsertedCodeTableValue
     * treats as no id.
     */
    private static String emptyToNull(String text) {
        return text == null || text.trim().isEmpty() ? null : text.trim();
    }
}
