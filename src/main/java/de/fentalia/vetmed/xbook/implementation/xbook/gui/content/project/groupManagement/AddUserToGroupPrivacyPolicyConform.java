/*
 * Adds one member to a group: a user name is typed, a rank is picked from the group's ranks, and
 * the controller looks up the user and sets that rank in the group. The rank list is filled once
 * while the form is built. The add button reads both inputs, resolves the name to a user, and
 * sends the rank update. On success the footer confirms, and the passed group management content
 * becomes current and shows the same group again.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.project.groupManagement;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.User;
import de.fentalia.vetmed.xbook.api.datatype.right.Group;
import de.fentalia.vetmed.xbook.api.datatype.right.Rank;
import de.fentalia.vetmed.xbook.api.exception.EntriesException;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.api.framework.swing.layout.StackLayout;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTextField;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTitle;
import de.fentalia.vetmed.xbook.api.gui.content.AbstractContent;
import de.fentalia.vetmed.xbook.api.gui.content.ButtonPanel;
import de.fentalia.vetmed.xbook.api.gui.content.Content;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.api.gui.sidebar.SidebarPanel;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Images;
import de.fentalia.vetmed.xbook.api.helper.ComponentHelper;
import de.fentalia.vetmed.xbook.implementation.xbook.controller.AbstractController;
import de.fentalia.vetmed.xbook.implementation.xbook.network.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Adds a user to a group with a chosen rank. In line with the privacy policy the user is found
 * only by the exact user name; no list of users is shown. Afterwards the group management shows
 * the group again.
 */
public class AddUserToGroupPrivacyPolicyConform extends AbstractContent {

    private static final Logger logger = LogManager.getLogger(AddUserToGroupPrivacyPolicyConform.class);

    /**
     * The screen to return to and the group that receives the member; both stay fixed for the life
     * of this form.
     */
    private final GroupManagement groupManagement;
    private final Group group;

    private XTextField textFieldUserName;
    private JComboBox<Rank> comboRanks;

    public AddUserToGroupPrivacyPolicyConform(GroupManagement groupManagement, Group group) {
        this.groupManagement = groupManagement;
        this.group = group;
        init();
    }

    @Override
    protected JPanel getContent() {
        JPanel panel = new JPanel(new BorderLayout());
        JPanel inputFields = new JPanel(new StackLayout());
        inputFields.setPreferredSize(new Dimension(300, 300));
        inputFields.add(ComponentHelper.wrapComponent(new XTitle(Loc.get("ADD_MEMBER") + ": " + group.getName()), 0, 0, 14, 0));

        inputFields.add(ComponentHelper.wrapComponent(new JLabel(Loc.get("USER_NAME")), 0, 0, 4, 0));
        textFieldUserName = new XTextField();
        textFieldUserName.setPreferredSize(new Dimension(300, 32));
        inputFields.add(ComponentHelper.wrapComponent(textFieldUserName, 0, 0, 8, 0));

        inputFields.add(ComponentHelper.wrapComponent(new JLabel(Loc.get("RANK")), 0, 0, 4, 0));
        comboRanks = new JComboBox<>();
        comboRanks.setPreferredSize(new Dimension(300, 32));
        // The combo holds Rank objects, so the renderer shows each rank's name, and an empty text
        // for anything else, including the null value of an empty combo.
        comboRanks.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                String name = value instanceof Rank ? ((Rank) value).getName() : "";
                return super.getListCellRendererComponent(list, name, index, isSelected, cellHasFocus);
            }
        });
        // Ranks load synchronously while the form is built; if loading fails the combo stays empty
        // and addUser later warns that no rank is available.
        loadRanks();
        inputFields.add(ComponentHelper.wrapComponent(comboRanks, 0, 0, 8, 0));

        panel.add(BorderLayout.WEST, inputFields);
        ComponentHelper.colorAllChildren(panel, Colors.CONTENT_BACKGROUND);
        return panel;
    }

    private void loadRanks() {
        try {
            // Ranks are added in the order the controller returns them, and the first added item
            // becomes the selected one.
            for (Rank rank : controller().getRankOfGroup(group.getId())) {
                comboRanks.addItem(rank);
            }
        } catch (NotLoggedInException | StatementNotExecutedException e) {
            logger.error(e);
            Footer.displayError(Loc.get("ERROR_WHILE_LOADING_GROUPS"));
        }
    }

    /**
     * Finds the user by name and makes them a member with the chosen rank.
     */
    private void addUser() {
        // The name is trimmed, so " anna " looks up "anna"; the name check comes first, so with
        // both inputs missing only the name warning appears.
        String userName = textFieldUserName.getText().trim();
        Rank rank = (Rank) comboRanks.getSelectedItem();
        if (userName.isEmpty()) {
            Footer.displayWarning(Loc.get("ENTER_USER_NAME"));
            return;
        }
        if (rank == null) {
            Footer.displayWarning(Loc.get("NO_RANK_AVAILABLE"));
            return;
        }
        AbstractController<?, ?> controller = controller();
        try {
            // Both a null answer and an EntriesException end in the same user-not-found message.
            User user = controller.getUserInformation(userName);
            if (user == null) {
                Footer.displayError(Loc.get("USER_NOT_FOUND"));
                return;
            }
            // Membership is set through updateUserRank with the group, user and rank ids; no
            // separate add call is made here.
            Message message = controller.updateUserRank(group.getId(), user.getId(), rank.getId());
            if (message.getResult().wasSuccessful()) {
                Footer.displayConfirmation(Loc.get("MEMBER_ADDED", user.getDisplayName()));
                // The group management becomes the content before it is told to show this group,
                // so the view reappears for the same group.
                Content.setContent(groupManagement);
                groupManagement.showGroup(group);
            } else {
                // An unsuccessful result shows a generic error and leaves this form open with its
                // entries.
                Footer.displayError(Loc.get("ERROR_MESSAGE>ERROR"));
            }
        } catch (EntriesException e) {
            Footer.displayError(Loc.get("USER_NOT_FOUND"));
        } catch (NotLoggedInException | IOException e) {
            logger.error(e);
            Footer.displayError(Loc.get("ERROR_MESSAGE>ERROR"));
        }
    }

    private AbstractController<?, ?> controller() {
        // The controller is fetched from the main frame on each call, not kept in a field.
        return mainFrame.getController();
    }

    @Override
    public ButtonPanel getButtonBar() {
        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.addImageButton(ButtonPanel.Position.NORTH_WEST, Images.BUTTONPANEL_BACK, Loc.get("BACK"),
                e -> Content.setContent(groupManagement));
        buttonPanel.addImageButton(ButtonPanel.Position.NORTH_EAST, Images.BUTTONPANEL_SAVE, Loc.get("ADD_MEMBER"), 1.7,
                e -> addUser());
        return buttonPanel;
    }

    @Override
    public SidebarPanel getSideBar() {
        return new SidebarPanel(Loc.get("ADD_MEMBER"), Loc.get("SIDEBAR_ADD_USER_TO_GROUP"));
    }

    @Override
    public boolean forceSidebar() {
        return false;
    }
}
