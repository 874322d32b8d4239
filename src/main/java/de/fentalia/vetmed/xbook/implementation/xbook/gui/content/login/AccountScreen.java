/*
 * Builds the account page from the profile the controller returns and turns its three buttons into
 * controller calls: saving the profile, changing the password and deleting the account. getContent
 * creates the input fields and keeps the loaded User in profile. The button actions read those
 * fields when clicked, so they rely on getContent having run. Saving and changing the password go
 * through RegisterWithPrivacyPolicyForwarding.sendInBackground. Deleting starts its own thread
 * and, when the controller reports success, queues the logout on the Swing event thread.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.login;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.User;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.framework.swing.layout.StackLayout;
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

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The account of the logged-in user: the profile (display name, organisation, whether others may
 * find the user), changing the password and deleting the account, after which the login screen is
 * shown.
 */
public class AccountScreen extends AbstractContent {

    private static final Logger logger = LogManager.getLogger(AccountScreen.class);

    /**
     * The profile as last loaded or saved; saveProfile takes the id and user name from here,
     * because neither can be edited on this screen.
     */
    private User profile;
    private XTextField textFieldDisplayName;
    private XTextField textFieldOrganisation;
    private JCheckBox checkBoxAllowPublicSearch;
    private JPasswordField textFieldPasswordOld;
    private JPasswordField textFieldPasswordNew;
    private JPasswordField textFieldPasswordRepeat;
    private JPasswordField textFieldPasswordDelete;

    public AccountScreen() {
        init();
    }

    @Override
    protected JPanel getContent() {
        try {
            profile = controller().getUserProfile();
        } catch (NotLoggedInException e) {
            // Without a login the form is still built, from a placeholder user with id -1, empty
            // names and public search off.
            logger.error(e);
            profile = new User(-1, "", "", "", false);
        }
        JPanel panel = new JPanel(new BorderLayout());
        JPanel inputFields = new JPanel(new StackLayout());
        inputFields.add(ComponentHelper.wrapComponent(new XTitle(Loc.get("ACCOUNT")), 0, 0, 14, 0));

        inputFields.add(ComponentHelper.wrapComponent(new XSubTitle(Loc.get("PROFILE")), 0, 0, 8, 0));
        textFieldDisplayName = new XTextField();
        textFieldDisplayName.setText(profile.getDisplayName());
        textFieldOrganisation = new XTextField();
        textFieldOrganisation.setText(profile.getOrganisation());
        checkBoxAllowPublicSearch = new JCheckBox(Loc.get("ALLOW_PUBLIC_SEARCH"), profile.isAllowPublicSearch());
        // The user name is shown as a plain label, so it cannot be changed here.
        RegisterWithPrivacyPolicyForwarding.addInputField(inputFields, Loc.get("USER_NAME"), new JLabel(profile.getUserName()));
        RegisterWithPrivacyPolicyForwarding.addInputField(inputFields, Loc.get("DISPLAY_NAME"), textFieldDisplayName);
        RegisterWithPrivacyPolicyForwarding.addInputField(inputFields, Loc.get("ORGANISATION"), textFieldOrganisation);
        inputFields.add(ComponentHelper.wrapComponent(checkBoxAllowPublicSearch, 0, 0, 8, 0));

        inputFields.add(ComponentHelper.wrapComponent(new XSubTitle(Loc.get("CHANGE_PASSWORD")), 16, 0, 8, 0));
        textFieldPasswordOld = new JPasswordField();
        textFieldPasswordNew = new JPasswordField();
        textFieldPasswordRepeat = new JPasswordField();
        RegisterWithPrivacyPolicyForwarding.addInputField(inputFields, Loc.get("PASSWORD_OLD"), textFieldPasswordOld);
        RegisterWithPrivacyPolicyForwarding.addInputField(inputFields, Loc.get("PASSWORD_NEW"), textFieldPasswordNew);
        RegisterWithPrivacyPolicyForwarding.addInputField(inputFields, Loc.get("PASSWORD_REPEAT"), textFieldPasswordRepeat);

        inputFields.add(ComponentHelper.wrapComponent(new XSubTitle(Loc.get("DELETE_ACCOUNT")), 16, 0, 8, 0));
        textFieldPasswordDelete = new JPasswordField();
        RegisterWithPrivacyPolicyForwarding.addInputField(inputFields, Loc.get("PASSWORD"), textFieldPasswordDelete);

        // In BorderLayout WEST the stack keeps its preferred width instead of being stretched
        // across the content.
        panel.add(BorderLayout.WEST, inputFields);
        // Runs after all components are added, so the colouring reaches the fields and labels
        // built above.
        ComponentHelper.colorAllChildren(panel, Colors.CONTENT_BACKGROUND, true);
        return panel;
    }

    @Override
    public ButtonPanel getButtonBar() {
        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.addImageButton(ButtonPanel.Position.NORTH_WEST, Images.BUTTONPANEL_DELETE, Loc.get("DELETE_ACCOUNT"),
                1.7, e -> deleteAccount());
        buttonPanel.addImageButton(ButtonPanel.Position.NORTH_EAST, Images.BUTTONPANEL_EDIT, Loc.get("CHANGE_PASSWORD"),
                1.7, e -> changePassword());
        buttonPanel.addImageButton(ButtonPanel.Position.NORTH_EAST, Images.BUTTONPANEL_SAVE, Loc.get("SAVE_PROFILE"),
                1.7, e -> saveProfile());
        return buttonPanel;
    }

    private void saveProfile() {
        // Display name and organisation are trimmed, so "  Lab  " is saved as "Lab"; id and user
        // name are copied from profile.
        User changed = new User(profile.getId(), profile.getUserName(), textFieldDisplayName.getText().trim(),
                textFieldOrganisation.getText().trim(), checkBoxAllowPublicSearch.isSelected());
        RegisterWithPrivacyPolicyForwarding.sendInBackground(() -> controller().saveUserProfile(changed), () -> {
            // profile takes the new values only in this second action passed to sendInBackground,
            // so after a failed save it still holds the previous values.
            profile = changed;
            Footer.displayConfirmation(Loc.get("PROFILE_SAVED"));
        }, "PROFILE_NOT_SAVED");
    }

    private void changePassword() {
        String passwordOld = new String(textFieldPasswordOld.getPassword());
        String passwordNew = new String(textFieldPasswordNew.getPassword());
        // Old and new password must both be non-empty; they are not trimmed, so a password made of
        // spaces passes this check.
        if (passwordOld.isEmpty() || passwordNew.isEmpty()) {
            Footer.displayError(Loc.get("FILL_ALL_MANDATORY_FIELDS"));
            return;
        }
        // The repeat only has to equal the new password: new "abc" with repeat "abd", or with an
        // empty repeat, stops here with an error.
        if (!passwordNew.equals(new String(textFieldPasswordRepeat.getPassword()))) {
            Footer.displayError(Loc.get("PASSWORDS_DO_NOT_MATCH"));
            return;
        }
        RegisterWithPrivacyPolicyForwarding.sendInBackground(() -> controller().changePassword(passwordOld, passwordNew),
                () -> {
                    // invokeLater puts the clearing of the three password fields on the Swing
                    // event thread; they are emptied only on this success path.
                    SwingUtilities.invokeLater(() -> {
                        textFieldPasswordOld.setText("");
                        textFieldPasswordNew.setText("");
                        textFieldPasswordRepeat.setText("");
                    });
                    Footer.displayConfirmation(Loc.get("PASSWORD_CHANGED"));
                }, "PASSWORD_NOT_CHANGED");
    }

    /**
     * Deletes the account after the user confirmed it; the controller reports the result in the
     * footer. Afterwards the user is logged out.
     */
    private void deleteAccount() {
        // The delete password must be non-empty before the confirmation dialog appears; any answer
        // but Yes, including closing the dialog, cancels.
        String password = new String(textFieldPasswordDelete.getPassword());
        if (password.isEmpty()) {
            Footer.displayError(Loc.get("FILL_ALL_MANDATORY_FIELDS"));
            return;
        }
        int answer = JOptionPane.showConfirmDialog(this, Loc.get("SURE_TO_DELETE_ACCOUNT"), Loc.get("WARNING"),
                JOptionPane.YES_NO_OPTION);
        if (answer != JOptionPane.YES_OPTION) {
            return;
        }
        // The deletion runs on a new thread so the event thread is not blocked. stopWorking in
        // finally ends the working indicator even if deleteCurrentUser throws. The logout is
        // queued on the event thread only when deleteCurrentUser returns true; otherwise this
        // screen stays as it is.
        new Thread(() -> {
            Footer.startWorking();
            try {
                if (controller().deleteCurrentUser(password)) {
                    SwingUtilities.invokeLater(controller()::logout);
                }
            } finally {
                Footer.stopWorking();
            }
        }).start();
    }

    /**
     * Looks the controller up from mainFrame on every call instead of keeping a reference.
     */
    private AbstractController<?, ?> controller() {
        return mainFrame.getController();
    }

    @Override
    public SidebarPanel getSideBar() {
        return new SidebarPanel(Loc.get("ACCOUNT"), Loc.get("SIDEBAR_ACCOUNT"));
    }

    @Override
    public boolean forceSidebar() {
        return false;
    }
}
