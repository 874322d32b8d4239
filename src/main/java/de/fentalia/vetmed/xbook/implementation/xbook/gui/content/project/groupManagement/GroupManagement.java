/*
 * Lets a user browse the groups the controller returns, view each group's ranks with their rights
 * and its members with their rank, and change them. getContent builds a group list on the left and
 * a details panel. Selecting a group calls showGroup, which reloads ranks, rank rights and members
 * from the controller into two tables backed by two parallel lists. It enables the edit buttons
 * and table editing only when the controller reports edit group rights. Each add or remove action
 * calls the controller, reports the result in the footer and calls showGroup again, while
 * saveGroup writes back every rank row and every member rank in one pass.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.project.groupManagement;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.User;
import de.fentalia.vetmed.xbook.api.datatype.right.Group;
import de.fentalia.vetmed.xbook.api.datatype.right.Rank;
import de.fentalia.vetmed.xbook.api.datatype.right.Rights;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.api.framework.swing.layout.StackLayout;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XButton;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XSubTitle;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTitle;
import de.fentalia.vetmed.xbook.api.gui.content.AbstractContent;
import de.fentalia.vetmed.xbook.api.gui.content.ButtonPanel;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.api.gui.sidebar.SidebarPanel;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Images;
import de.fentalia.vetmed.xbook.api.helper.ComponentHelper;
import de.fentalia.vetmed.xbook.implementation.xbook.controller.AbstractController;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.GroupManager;
import de.fentalia.vetmed.xbook.implementation.xbook.network.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Management of the user's groups: creating and deleting groups, the ranks of a group with their
 * rights (read, write, edit project, edit group), and the members with their rank. Members are
 * added on a separate screen by their exact user name. Changes need the edit group right.
 */
public class GroupManagement extends AbstractContent {

    private static final Logger logger = LogManager.getLogger(GroupManagement.class);

    /** The rank rights, in the column order of the rank table. */
    private static final List<ColumnType> RANK_RIGHTS = Arrays.asList(GroupManager.GROUP_RIGHTS_READ,
            GroupManager.GROUP_RIGHTS_WRITE, GroupManager.GROUP_RIGHTS_EDIT_PROJECT, GroupManager.GROUP_RIGHTS_EDIT_GROUP);

    private DefaultListModel<Group> groupListModel;
    private JList<Group> groupList;
    private XSubTitle titleSelectedGroup;

    /**
     * The group shown in the details, or null when none; every group action reads it, and only
     * showGroup and deleteGroup assign it.
     */
    private Group selectedGroup;
    /**
     * Read by both table models' isCellEditable on every call and copied onto the edit buttons by
     * setEditable, so it gates both table edits and button actions.
     */
    private boolean editable;

    /**
     * Ranks of the shown group at the same index as their row in rankModel; removeRank and
     * saveGroup rely on row i being ranks.get(i).
     */
    private final ArrayList<Rank> ranks = new ArrayList<>();
    private DefaultTableModel rankModel;
    private JTable rankTable;

    /**
     * Members of the shown group at the same index as their row in memberModel; removeMember and
     * saveGroup pair rows and users by index.
     */
    private final ArrayList<User> members = new ArrayList<>();
    private DefaultTableModel memberModel;
    private JTable memberTable;
    /**
     * Editor of the member table's rank column, refilled by showGroup with the shown group's rank
     * names, so a member's rank is chosen by name and mapped back by findRank.
     */
    private JComboBox<String> rankEditorCombo;

    /**
     * The four rank and member buttons made by createEditButton, kept so setEditable can enable or
     * disable them together.
     */
    private final ArrayList<XButton> editButtons = new ArrayList<>();

    public GroupManagement() {
        init();
    }

    @Override
    protected JPanel getContent() {
        JPanel wrapper = new JPanel(new BorderLayout());
        wrapper.add(BorderLayout.NORTH, ComponentHelper.wrapComponent(new XTitle(Loc.get("GROUP_MANAGEMENT")), 0, 0, 10, 0));

        groupListModel = new DefaultListModel<>();
        groupList = new JList<>(groupListModel);
        groupList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        groupList.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                // Shows the group's name in the list; any value that is not a Group renders as an
                // empty label.
                String name = value instanceof Group ? ((Group) value).getName() : "";
                return super.getListCellRendererComponent(list, name, index, isSelected, cellHasFocus);
            }
        });
        groupList.addListSelectionListener(e -> {
            // Only the final event of a selection change is handled, so showGroup and its
            // controller queries run once per change.
            if (!e.getValueIsAdjusting()) {
                showGroup(groupList.getSelectedValue());
            }
        });
        JScrollPane groupScrollPane = new JScrollPane(groupList);
        groupScrollPane.setPreferredSize(new Dimension(220, 400));
        wrapper.add(BorderLayout.WEST, groupScrollPane);

        wrapper.add(BorderLayout.CENTER, ComponentHelper.wrapComponent(createGroupDetails(), 0, 20, 0, 0));

        // Runs after createGroupDetails because loadGroups and showGroup fill the tables and combo
        // created there.
        loadGroups();
        ComponentHelper.colorAllChildren(wrapper, Colors.CONTENT_BACKGROUND);
        return wrapper;
    }

    private JPanel createGroupDetails() {
        JPanel details = new JPanel(new StackLayout());
        titleSelectedGroup = new XSubTitle(Loc.get("NO_GROUP_SELECTED"));
        details.add(titleSelectedGroup);

        // ranks
        details.add(new XSubTitle(Loc.get("RANKS")));
        ArrayList<String> rankHeadlines = new ArrayList<>();
        rankHeadlines.add(Loc.get("RANK"));
        for (ColumnType right : RANK_RIGHTS) {
            rankHeadlines.add(right.getDisplayName());
        }
        // Boolean column classes make JTable render check boxes; all columns, the rank name
        // included, are editable while editable is true, so renamed ranks are saved by saveGroup.
        rankModel = new DefaultTableModel(rankHeadlines.toArray(new String[0]), 0) {
            @Override
            public Class<?> getColumnClass(int columnIndex) {
                return columnIndex == 0 ? String.class : Boolean.class;
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                return editable;
            }
        };
        rankTable = new JTable(rankModel);
        rankTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        details.add(createScrollPane(rankTable));
        JPanel rankButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        rankButtons.add(createEditButton(Loc.get("ADD_RANK"), this::addRank));
        rankButtons.add(createEditButton(Loc.get("REMOVE_RANK"), this::removeRank));
        details.add(rankButtons);

        // members
        details.add(new XSubTitle(Loc.get("MEMBERS")));
        // Only the rank column can be edited; the user column shows display names and users are
        // matched by row index, not by that text.
        memberModel = new DefaultTableModel(new String[] { Loc.get("USER"), Loc.get("RANK") }, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return editable && column == 1;
            }
        };
        memberTable = new JTable(memberModel);
        memberTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        rankEditorCombo = new JComboBox<>();
        memberTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(rankEditorCombo));
        details.add(createScrollPane(memberTable));
        JPanel memberButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        memberButtons.add(createEditButton(Loc.get("ADD_MEMBER"), this::addMember));
        memberButtons.add(createEditButton(Loc.get("REMOVE_MEMBER"), this::removeMember));
        details.add(memberButtons);

        // Buttons start disabled until showGroup finds a group with edit group rights.
        setEditable(false);
        return details;
    }

    private static JScrollPane createScrollPane(JTable table) {
        table.setFillsViewportHeight(true);
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(500, 150));
        return scrollPane;
    }

    private XButton createEditButton(String label, Runnable action) {
        XButton button = new XButton(label);
        button.addActionListener(e -> action.run());
        editButtons.add(button);
        return button;
    }

    /**
     * The table models read the field at each isCellEditable call, so only the buttons need to be
     * updated here.
     */
    private void setEditable(boolean editable) {
        this.editable = editable;
        for (XButton button : editButtons) {
            button.setEnabled(editable);
        }
    }

    /**
     * Reloads the list of groups and keeps the selected group selected if it still exists.
     */
    private void loadGroups() {
        // The id is taken before clearing because removing the selected element can fire the
        // selection listener, which calls showGroup(null) and resets selectedGroup.
        Integer selectedId = selectedGroup == null ? null : selectedGroup.getId();
        try {
            ArrayList<Group> groups = controller().getGroups();
            groupListModel.clear();
            Group toSelect = null;
            for (Group group : groups) {
                groupListModel.addElement(group);
                // Matching by id keeps the selection across a reload; when no group matches, for
                // example after a delete, the details are emptied instead.
                if (selectedId != null && selectedId.equals(group.getId())) {
                    toSelect = group;
                }
            }
            if (toSelect != null) {
                // Selecting fires the list listener, which calls showGroup with this group.
                groupList.setSelectedValue(toSelect, true);
            } else {
                showGroup(null);
            }
        } catch (NotLoggedInException | StatementNotExecutedException e) {
            logger.error(e);
            Footer.displayError(Loc.get("ERROR_WHILE_LOADING_GROUPS"));
        }
    }

    /**
     * Shows the ranks and members of the group; null empties the details.
     */
    public void showGroup(Group group) {
        // Lists, tables and combo are cleared first, so a failed load below leaves the details
        // empty rather than showing the previous group's rows.
        selectedGroup = group;
        ranks.clear();
        members.clear();
        rankModel.setRowCount(0);
        memberModel.setRowCount(0);
        rankEditorCombo.removeAllItems();
        if (group == null) {
            titleSelectedGroup.setText(Loc.get("NO_GROUP_SELECTED"));
            setEditable(false);
            return;
        }
        titleSelectedGroup.setText(Loc.get("GROUP") + ": " + group.getName());
        AbstractController<?, ?> controller = controller();
        try {
            setEditable(controller.hasEditGroupRights(group.getId()));

            ranks.addAll(controller.getRankOfGroup(group.getId()));
            for (Rank rank : ranks) {
                ArrayList<Rights> rights = controller.getRankRights(group.getId(), rank.getId());
                // Row layout is the rank name followed by one Boolean per right; with four rights
                // a row is [name, read, write, edit project, edit group].
                Object[] row = new Object[RANK_RIGHTS.size() + 1];
                row[0] = rank.getName();
                for (int i = 0; i < RANK_RIGHTS.size(); i++) {
                    row[i + 1] = hasRight(rights, RANK_RIGHTS.get(i));
                }
                rankModel.addRow(row);
                // Rank names enter the combo in rank order, and these are the only values the
                // member rank editor offers.
                rankEditorCombo.addItem(rank.getName());
            }

            members.addAll(controller.getUsersOfGroup(group.getId()));
            for (User member : members) {
                memberModel.addRow(new Object[] { member.getDisplayName(), getRankName(controller, member, group) });
            }
        } catch (NotLoggedInException | StatementNotExecutedException e) {
            logger.error(e);
            Footer.displayError(Loc.get("ERROR_WHILE_LOADING_GROUPS"));
        }
    }

    /**
     * The name of the member's rank, or "" when the member has none (e.g. after the rank was
     * removed).
     */
    private String getRankName(AbstractController<?, ?> controller, User member, Group group)
            throws NotLoggedInException {
        // Only StatementNotExecutedException is taken as no rank and logged at info level;
        // NotLoggedInException reaches showGroup's handler.
        try {
            return controller.getRankOfUser(member.getId(), group.getId()).getName();
        } catch (StatementNotExecutedException e) {
            logger.info("No rank of user " + member.getId() + " in group " + group.getId() + ": " + e.getMessage());
            return "";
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

    private void createGroup() {
        String name = JOptionPane.showInputDialog(this, Loc.get("NAME_OF_THE_NEW_GROUP"), Loc.get("NEW_GROUP"),
                JOptionPane.QUESTION_MESSAGE);
        // Cancelling the dialog gives null and blank input is ignored; the stored name is trimmed.
        if (name == null || name.trim().isEmpty()) {
            return;
        }
        try {
            report(controller().createGroup(name.trim()), "GROUP_CREATED");
            // Reloads the list so the new group shows up while the current selection is kept by
            // id.
            loadGroups();
        } catch (IOException | NotLoggedInException e) {
            logger.error(e);
            Footer.displayError(Loc.get("ERROR_MESSAGE>ERROR"));
        }
    }

    private void deleteGroup() {
        if (selectedGroup == null) {
            Footer.displayWarning(Loc.get("NO_GROUP_SELECTED"));
            return;
        }
        int answer = JOptionPane.showConfirmDialog(this, Loc.get("SURE_TO_DELETE_GROUP", selectedGroup.getName()),
                Loc.get("WARNING"), JOptionPane.YES_NO_OPTION);
        if (answer != JOptionPane.YES_OPTION) {
            return;
        }
        try {
            report(controller().deleteGroup(selectedGroup.getId()), "GROUP_DELETED");
            // Cleared so loadGroups has no id to reselect and empties the details through
            // showGroup(null).
            selectedGroup = null;
            loadGroups();
        } catch (IOException | NotLoggedInException e) {
            logger.error(e);
            Footer.displayError(Loc.get("ERROR_MESSAGE>NO_RIGHTS"));
        }
    }

    /**
     * Adds a rank with the next free rank number and the read right.
     */
    private void addRank() {
        String name = JOptionPane.showInputDialog(this, Loc.get("NAME_OF_THE_NEW_RANK"), Loc.get("ADD_RANK"),
                JOptionPane.QUESTION_MESSAGE);
        if (name == null || name.trim().isEmpty()) {
            return;
        }
        // The new rank id is one above the highest existing id and at least 1: ids 1 and 3 give 4,
        // a group without ranks gives 1.
        int nextRank = 1;
        for (Rank rank : ranks) {
            nextRank = Math.max(nextRank, rank.getId() + 1);
        }
        ArrayList<Rights> rights = new ArrayList<>();
        for (ColumnType right : RANK_RIGHTS) {
            rights.add(new Rights(right, right.equals(GroupManager.GROUP_RIGHTS_READ)));
        }
        try {
            report(controller().adjustRank(selectedGroup.getId(), nextRank, name.trim(), rights), "RANK_SAVED");
        } catch (IOException | NotLoggedInException e) {
            logger.error(e);
            Footer.displayError(Loc.get("ERROR_MESSAGE>ERROR"));
        }
        // Reloads even after a failed call so the tables show what the controller now holds.
        showGroup(selectedGroup);
    }

    private void removeRank() {
        int row = rankTable.getSelectedRow();
        if (row < 0) {
            Footer.displayWarning(Loc.get("NO_ENTRY_SELECTED"));
            return;
        }
        // Maps the view row to the model row, which indexes ranks because both were filled in the
        // same loop.
        Rank rank = ranks.get(rankTable.convertRowIndexToModel(row));
        try {
            report(controller().removeRank(selectedGroup.getId(), rank.getId()), "RANK_REMOVED");
        } catch (IOException | NotLoggedInException e) {
            logger.error(e);
            Footer.displayError(Loc.get("ERROR_MESSAGE>ERROR"));
        }
        showGroup(selectedGroup);
    }

    private void addMember() {
        if (selectedGroup == null) {
            Footer.displayWarning(Loc.get("NO_GROUP_SELECTED"));
            return;
        }
        // Members are added on the main frame's separate screen, which gets this content and the
        // selected group.
        mainFrame.displayAddUserToGroupScreen(this, selectedGroup);
    }

    private void removeMember() {
        int row = memberTable.getSelectedRow();
        if (row < 0) {
            Footer.displayWarning(Loc.get("NO_ENTRY_SELECTED"));
            return;
        }
        // The model row indexes members because showGroup added rows in list order.
        User member = members.get(memberTable.convertRowIndexToModel(row));
        try {
            report(controller().removeUserFromGroup(member.getId(), selectedGroup.getId()), "MEMBER_REMOVED");
        } catch (IOException | NotLoggedInException e) {
            logger.error(e);
            Footer.displayError(Loc.get("ERROR_MESSAGE>ERROR"));
        }
        showGroup(selectedGroup);
    }

    /**
     * Saves the names and rights of all ranks and the rank of every member.
     */
    private void saveGroup() {
        if (selectedGroup == null || !editable) {
            return;
        }
        // Commits a cell still being edited into the model; otherwise the value being typed or
        // chosen would be missing from the reads below.
        if (memberTable.isEditing()) {
            memberTable.getCellEditor().stopCellEditing();
        }
        if (rankTable.isEditing()) {
            rankTable.getCellEditor().stopCellEditing();
        }
        int groupId = selectedGroup.getId();
        AbstractController<?, ?> controller = controller();
        try {
            // ok is and-ed over every call, so one failure does not stop the remaining saves and
            // one footer message sums up the result.
            boolean ok = true;
            for (int row = 0; row < ranks.size(); row++) {
                ArrayList<Rights> rights = new ArrayList<>();
                for (int i = 0; i < RANK_RIGHTS.size(); i++) {
                    rights.add(new Rights(RANK_RIGHTS.get(i), Boolean.TRUE.equals(rankModel.getValueAt(row, i + 1))));
                }
                // The name is read from column 0, so a renamed rank is saved with its old id and
                // its new name.
                ok &= isSuccessful(controller.adjustRank(groupId, ranks.get(row).getId(), (String) rankModel.getValueAt(row, 0), rights));
            }

            for (int row = 0; row < members.size(); row++) {
                // The rank cell holds a name; a member whose cell matches no loaded rank, such as
                // a member without a rank, is left unchanged.
                Rank rank = findRank((String) memberModel.getValueAt(row, 1));
                if (rank != null) {
                    ok &= isSuccessful(controller.updateUserRank(groupId, members.get(row).getId(), rank.getId()));
                }
            }
            if (ok) {
                Footer.displayConfirmation(Loc.get("GROUP_SAVED"));
            } else {
                Footer.displayError(Loc.get("ERROR_MESSAGE>ERROR"));
            }
        } catch (IOException | NotLoggedInException e) {
            logger.error(e);
            Footer.displayError(Loc.get("ERROR_MESSAGE>ERROR"));
        }
        // Reloads so the tables show the stored state after the save.
        showGroup(selectedGroup);
    }

    /**
     * Returns the first rank with this name, so with duplicate names the earlier rank wins; null
     * when none matches.
     */
    private Rank findRank(String name) {
        for (Rank rank : ranks) {
            if (rank.getName() != null && rank.getName().equals(name)) {
                return rank;
            }
        }
        return null;
    }

    /**
     * Shows the confirmation text for the key when the message reports success, else a generic
     * error.
     */
    private static void report(Message message, String confirmationKey) {
        if (isSuccessful(message)) {
            Footer.displayConfirmation(Loc.get(confirmationKey));
        } else {
            Footer.displayError(Loc.get("ERROR_MESSAGE>ERROR"));
        }
    }

    private static boolean isSuccessful(Message message) {
        return message.getResult().wasSuccessful();
    }

    /**
     * The controller is fetched from the main frame on every call rather than kept in a field.
     */
    private AbstractController<?, ?> controller() {
        return mainFrame.getController();
    }

    @Override
    public ButtonPanel getButtonBar() {
        ButtonPanel buttonPanel = new ButtonPanel();
        // Creating and deleting groups stay reachable whatever setEditable has set, since these
        // buttons are not in editButtons.
        buttonPanel.addImageButton(ButtonPanel.Position.NORTH_WEST, Images.BUTTONPANEL_NEWFILE, Loc.get("NEW_GROUP"),
                e -> createGroup());
        buttonPanel.addImageButton(ButtonPanel.Position.NORTH_WEST, Images.BUTTONPANEL_DELETE, Loc.get("DELETE_GROUP"),
                e -> deleteGroup());
        buttonPanel.addImageButton(ButtonPanel.Position.NORTH_EAST, Images.BUTTONPANEL_SAVE, Loc.get("SAVE"), 1.7,
                e -> saveGroup());
        return buttonPanel;
    }

    @Override
    public SidebarPanel getSideBar() {
        return new SidebarPanel(Loc.get("GROUP_MANAGEMENT"), Loc.get("SIDEBAR_GROUP_MANAGEMENT"));
    }

    @Override
    public boolean forceSidebar() {
        return false;
    }
}
