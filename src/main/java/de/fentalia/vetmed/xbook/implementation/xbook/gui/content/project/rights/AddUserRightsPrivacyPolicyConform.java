/*
 * Edits which users and groups hold read, write and edit project rights on the loaded project.
 * loadRights fills two check box tables from the controller, each paired with an id list whose
 * index equals the table row, and fills the group choice. addUser and addGroup only append rows
 * locally; a user is added only after the controller resolves the typed name. Nothing reaches the
 * controller until saveRights turns every row back into rights information, saves users and
 * groups, and reloads, while the reset button reloads and drops unsaved changes.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.project.rights;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.User;
import de.fentalia.vetmed.xbook.api.datatype.right.Group;
import de.fentalia.vetmed.xbook.api.datatype.right.Rights;
import de.fentalia.vetmed.xbook.api.datatype.right.RightsInformation;
import de.fentalia.vetmed.xbook.api.exception.EntriesException;
import de.fentalia.vetmed.xbook.api.exception.NoRightException;
import de.fentalia.vetmed.xbook.api.exception.NotLoadedException;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.api.framework.swing.layout.StackLayout;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XButton;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XSubTitle;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTextField;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTitle;
import de.fentalia.vetmed.xbook.api.gui.content.AbstractContent;
import de.fentalia.vetmed.xbook.api.gui.content.ButtonPanel;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.api.gui.sidebar.SidebarPanel;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Images;
import de.fentalia.vetmed.xbook.api.helper.ComponentHelper;
import de.fentalia.vetmed.xbook.implementation.xbook.controller.AbstractController;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.ProjectRightManager;
import de.fentalia.vetmed.xbook.implementation.xbook.network.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The rights of users and groups on the loaded project. In line with the privacy policy no list
 * of all users is shown: a user is added by entering the exact user name. Groups are chosen from
 * the groups the server shows the user. Read, write and edit rights are ticked per row and
 * saved together.
 */
public class AddUserRightsPrivacyPolicyConform extends AbstractContent {

    private static final Logger logger = LogManager.getLogger(AddUserRightsPrivacyPolicyConform.class);

    /** The project rights, in the column order of both tables. */
    private static final List<ColumnType> RIGHT_COLUMNS = Arrays.asList(ProjectRightManager.PROJECT_RIGHTS_READ,
            ProjectRightManager.PROJECT_RIGHTS_WRITE, ProjectRightManager.PROJECT_RIGHTS_EDIT_PROJECT);

    private DefaultTableModel userRightsModel;
    /**
     * Ids of the users in userRightsModel at the same index as their row; collectRights pairs them
     * by row.
     */
    private final ArrayList<Integer> userIds = new ArrayList<>();
    private DefaultTableModel groupRightsModel;
    /**
     * Ids of the groups in groupRightsModel at the same index as their row.
     */
    private final ArrayList<Integer> groupIds = new ArrayList<>();

    private XTextField textFieldUserName;
    /**
     * Holds Group objects so addGroup gets the id directly; the renderer below shows only the
     * name.
     */
    private JComboBox<Group> comboGroups;

    public AddUserRightsPrivacyPolicyConform() {
        init();
    }

    @Override
    protected JPanel getContent() {
        JPanel wrapper = new JPanel(new StackLayout());
        wrapper.add(ComponentHelper.wrapComponent(new XTitle(Loc.get("PROJECT_RIGHTS")), 0, 0, 10, 0));

        // user rights
        wrapper.add(new XSubTitle(Loc.get("USER_RIGHTS")));
        userRightsModel = createRightsModel(Loc.get("USER"));
        wrapper.add(createTablePane(userRightsModel));

        JPanel addUserLine = new JPanel(new FlowLayout(FlowLayout.LEFT));
        addUserLine.add(new JLabel(Loc.get("USER_NAME")));
        textFieldUserName = new XTextField();
        textFieldUserName.setPreferredSize(new Dimension(250, 28));
        addUserLine.add(textFieldUserName);
        XButton buttonAddUser = new XButton(Loc.get("ADD_USER"));
        buttonAddUser.addActionListener(e -> addUser());
        addUserLine.add(buttonAddUser);
        wrapper.add(ComponentHelper.wrapComponent(addUserLine, 4, 0, 16, 0));

        // group rights
        wrapper.add(new XSubTitle(Loc.get("GROUP_RIGHTS")));
        groupRightsModel = createRightsModel(Loc.get("GROUP"));
        wrapper.add(createTablePane(groupRightsModel));

        JPanel addGroupLine = new JPanel(new FlowLayout(FlowLayout.LEFT));
        addGroupLine.add(new JLabel(Loc.get("GROUP")));
        comboGroups = new JComboBox<>();
        comboGroups.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                String name = value instanceof Group ? ((Group) value).getName() : "";
                return super.getListCellRendererComponent(list, name, index, isSelected, cellHasFocus);
            }
        });
        comboGroups.setPreferredSize(new Dimension(250, 28));
        addGroupLine.add(comboGroups);
        XButton buttonAddGroup = new XButton(Loc.get("ADD_GROUP"));
        buttonAddGroup.addActionListener(e -> addGroup());
        addGroupLine.add(buttonAddGroup);
        wrapper.add(ComponentHelper.wrapComponent(addGroupLine, 4, 0, 0, 0));

        // Called once both models and the combo exist, since it fills all three.
        loadRights();

        // Placed in the north of a BorderLayout so the stack keeps its preferred height at the
        // top.
        JPanel content = new JPanel(new BorderLayout());
        content.add(BorderLayout.NORTH, wrapper);
        ComponentHelper.colorAllChildren(content, Colors.CONTENT_BACKGROUND);
        return content;
    }

    /**
     * A table model with a name column and one check box column per right.
     */
    private static DefaultTableModel createRightsModel(String nameHeadline) {
        ArrayList<String> headlines = new ArrayList<>();
        headlines.add(nameHeadline);
        for (ColumnType right : RIGHT_COLUMNS) {
            headlines.add(right.getDisplayName());
        }
        return new DefaultTableModel(headlines.toArray(new String[0]), 0) {
            @Override
            public Class<?> getColumnClass(int columnIndex) {
                // Boolean column classes make JTable render the right cells as check boxes.
                return columnIndex == 0 ? String.class : Boolean.class;
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                // Names are fixed; only the right cells can be ticked.
                return column > 0;
            }
        };
    }

    private static JScrollPane createTablePane(DefaultTableModel model) {
        JTable table = new JTable(model);
        table.setFillsViewportHeight(true);
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(600, 160));
        return scrollPane;
    }

    /**
     * Fills both tables with the rights stored for the loaded project and the group choice with
     * the groups the user can see.
     */
    private void loadRights() {
        AbstractController<?, ?> controller = controller();
        try {
            // If a load throws, the later steps are skipped and the group choice keeps its earlier
            // items.
            fillModel(userRightsModel, userIds, controller.getNewUserRights());
            fillModel(groupRightsModel, groupIds, controller.getNewGroupRights());
            comboGroups.removeAllItems();
            for (Group group : controller.getGroups()) {
                comboGroups.addItem(group);
            }
        } catch (NotLoadedException e) {
            // A missing project only shows a message; the other failures are logged as well.
            Footer.displayError(Loc.get("NO_PROJECT_IS_LOADED"));
        } catch (NotLoggedInException | StatementNotExecutedException | NoRightException e) {
            logger.error(e);
            Footer.displayError(Loc.get("ERROR_WHILE_LOADING_RIGHTS"));
        }
    }

    private static void fillModel(DefaultTableModel model, ArrayList<Integer> ids, ArrayList<RightsInformation> rightsInformation) {
        // Model and id list are emptied together so row i and ids.get(i) stay paired.
        model.setRowCount(0);
        ids.clear();
        for (RightsInformation information : rightsInformation) {
            Object[] row = new Object[RIGHT_COLUMNS.size() + 1];
            row[0] = information.getName();
            for (int i = 0; i < RIGHT_COLUMNS.size(); i++) {
                row[i + 1] = hasRight(information.getRights(), RIGHT_COLUMNS.get(i));
            }
            model.addRow(row);
            ids.add(information.getID());
        }
    }

    /**
     * The first entry with the column type decides; a right missing from the list counts as not
     * granted.
     */
    private static boolean hasRight(ArrayList<Rights> rights, ColumnType columnType) {
        for (Rights right : rights) {
            if (right.getColumnType().equals(columnType)) {
                return right.hasRight();
            }
        }
        return false;
    }

    /**
     * Looks up the user by the exact user name and adds a row with read right only.
     */
    private void addUser() {
        String userName = textFieldUserName.getText().trim();
        if (userName.isEmpty()) {
            Footer.displayWarning(Loc.get("ENTER_USER_NAME"));
            return;
        }
        try {
            User user = controller().getUserInformation(userName);
            // A null user means no user has this exact name; the typed name stays in the field for
            // correction.
            if (user == null) {
                Footer.displayError(Loc.get("USER_NOT_FOUND"));
                return;
            }
            addRow(userRightsModel, userIds, user.getId(), user.getDisplayName());
            // The field is cleared even when addRow refused a duplicate.
            textFieldUserName.setText("");
        } catch (NotLoggedInException | EntriesException e) {
            logger.error(e);
            Footer.displayError(Loc.get("USER_NOT_FOUND"));
        }
    }

    private void addGroup() {
        Group group = (Group) comboGroups.getSelectedItem();
        if (group == null) {
            Footer.displayWarning(Loc.get("NO_GROUP_SELECTED"));
            return;
        }
        addRow(groupRightsModel, groupIds, group.getId(), group.getName());
    }

    /**
     * Adds a row for the id unless it is listed already.
     */
    private static void addRow(DefaultTableModel model, ArrayList<Integer> ids, Integer id, String name) {
        // addRow never adds a second row for an id already listed, whatever name it is shown with.
        if (ids.contains(id)) {
            Footer.displayWarning(Loc.get("ALREADY_IN_LIST", name));
            return;
        }
        Object[] row = new Object[RIGHT_COLUMNS.size() + 1];
        row[0] = name;
        // New rows grant read only: with three rights the row is [name, TRUE, FALSE, FALSE].
        row[1] = Boolean.TRUE;
        for (int i = 2; i < row.length; i++) {
            row[i] = Boolean.FALSE;
        }
        model.addRow(row);
        ids.add(id);
    }

    private static ArrayList<RightsInformation> collectRights(DefaultTableModel model, ArrayList<Integer> ids) {
        ArrayList<RightsInformation> result = new ArrayList<>();
        // Reads rows in table order and takes the id at the same index; an unticked cell or any
        // non-Boolean value counts as no right.
        for (int row = 0; row < model.getRowCount(); row++) {
            ArrayList<Rights> rights = new ArrayList<>();
            for (int i = 0; i < RIGHT_COLUMNS.size(); i++) {
                rights.add(new Rights(RIGHT_COLUMNS.get(i), Boolean.TRUE.equals(model.getValueAt(row, i + 1))));
            }
            result.add(new RightsInformation((String) model.getValueAt(row, 0), ids.get(row), rights));
        }
        return result;
    }

    /**
     * Saves the rights of both tables.
     */
    private void saveRights() {
        AbstractController<?, ?> controller = controller();
        try {
            // Both lists are saved before either result is checked, so a failed user save does not
            // stop the group save.
            Message userMessage = controller.saveNewUserRights(collectRights(userRightsModel, userIds));
            Message groupMessage = controller.saveNewGroupRights(collectRights(groupRightsModel, groupIds));
            if (isSuccessful(userMessage) && isSuccessful(groupMessage)) {
                Footer.displayConfirmation(Loc.get("RIGHTS_SAVED"));
            } else {
                Footer.displayError(Loc.get("ERROR_WHILE_SAVING_RIGHTS"));
            }
            // Reached only when no exception was thrown; after one, the tables keep the unsaved
            // edits.
            loadRights();
        } catch (NoRightException e) {
            Footer.displayError(Loc.get("ERROR_MESSAGE>NO_RIGHTS"));
        } catch (NotLoadedException e) {
            Footer.displayError(Loc.get("NO_PROJECT_IS_LOADED"));
        } catch (NotLoggedInException | StatementNotExecutedException | IOException e) {
            logger.error(e);
            Footer.displayError(Loc.get("ERROR_WHILE_SAVING_RIGHTS"));
        }
    }

    private static boolean isSuccessful(Message message) {
        return message.getResult().wasSuccessful();
    }

    private AbstractController<?, ?> controller() {
        return mainFrame.getController();
    }

    @Override
    public ButtonPanel getButtonBar() {
        ButtonPanel buttonPanel = new ButtonPanel();
        // Reset reloads from the controller, dropping rows and ticks that were not saved.
        buttonPanel.addImageButton(ButtonPanel.Position.NORTH_WEST, Images.BUTTONPANEL_CLEAR, Loc.get("RESET"), e -> loadRights());
        buttonPanel.addImageButton(ButtonPanel.Position.NORTH_EAST, Images.BUTTONPANEL_SAVE, Loc.get("SAVE"), 1.7, e -> saveRights());
        return buttonPanel;
    }

    @Override
    public SidebarPanel getSideBar() {
        return new SidebarPanel(Loc.get("PROJECT_RIGHTS"), Loc.get("SIDEBAR_PROJECT_RIGHTS"));
    }

    @Override
    public boolean forceSidebar() {
        return false;
    }
}
