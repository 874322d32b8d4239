/*
 * A registration step that shows a subclass's privacy policy above an acceptance checkbox and
 * leads back to one shared register screen. The accept button stays disabled until the checkbox is
 * ticked. Accepting displays the register screen again and then calls its privacyPolicyAccepted;
 * back only displays it.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.login;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.gui.content.AbstractContent;
import de.fentalia.vetmed.xbook.api.gui.content.ButtonPanel;
import de.fentalia.vetmed.xbook.api.gui.content.Content;
import de.fentalia.vetmed.xbook.api.gui.sidebar.SidebarPanel;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Images;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XImageButton;
import de.fentalia.vetmed.xbook.api.helper.ComponentHelper;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The privacy policy step of the registration. The user has to confirm the policy; accepting
 * forwards to the register screen, which then creates the account. Going back returns to the
 * register screen without registering. Books supply the text.
 */
public abstract class RegisterPrivacyPolicyScreen extends AbstractContent {

    /**
     * The same register screen instance is shown again on back and on accept, rather than a new
     * one.
     */
    private final RegisterWithPrivacyPolicyForwarding registerScreen;
    private JCheckBox checkBoxAccept;
    private XImageButton buttonAccept;

    public RegisterPrivacyPolicyScreen(RegisterWithPrivacyPolicyForwarding registerScreen) {
        this.registerScreen = registerScreen;
        init();
    }

    /**
     * The privacy policy shown on this screen.
     */
    protected abstract String getPrivacyPolicyText();

    @Override
    public ButtonPanel getButtonBar() {
        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.addImageButton(ButtonPanel.Position.NORTH_WEST, Images.BUTTONPANEL_BACK, Loc.get("BACK"),
                e -> Content.setContent(registerScreen));
        buttonAccept = buttonPanel.addImageButton(ButtonPanel.Position.NORTH_EAST, Images.BUTTONPANEL_EXECUTE,
                Loc.get("ACCEPT_AND_REGISTER"), 1.7, e -> accept());
        // Starts disabled; only the checkbox listener in getContent enables it.
        buttonAccept.setEnabled(false);
        return buttonPanel;
    }

    @Override
    protected JPanel getContent() {
        JPanel wrapper = LoginPrivacyPolicyScreen.createPrivacyPolicyPanel(getPrivacyPolicyText());
        checkBoxAccept = new JCheckBox(Loc.get("PRIVACY_POLICY_READ_AND_ACCEPTED"));
        checkBoxAccept.addActionListener(e -> {
            // buttonAccept is assigned in getButtonBar; the null check covers a click on the
            // checkbox before that has happened.
            if (buttonAccept != null) {
                buttonAccept.setEnabled(checkBoxAccept.isSelected());
            }
        });
        wrapper.add(BorderLayout.SOUTH, ComponentHelper.wrapComponent(checkBoxAccept, 10, 0, 0, 0));
        // Coloured again after adding the checkbox, since createPrivacyPolicyPanel coloured only
        // the components it had built.
        ComponentHelper.colorAllChildren(wrapper, Colors.CONTENT_BACKGROUND, true);
        return wrapper;
    }

    private void accept() {
        // Checks the box again, so accept does nothing unless the policy is ticked at the moment
        // of the call.
        if (!checkBoxAccept.isSelected()) {
            return;
        }
        // The register screen is displayed first, and privacyPolicyAccepted is called on it
        // afterwards.
        Content.setContent(registerScreen);
        registerScreen.privacyPolicyAccepted();
    }

    @Override
    public SidebarPanel getSideBar() {
        return new SidebarPanel(Loc.get("PRIVACY_POLICY"), Loc.get("SIDEBAR_REGISTER_PRIVACY_POLICY"));
    }

    @Override
    public boolean forceSidebar() {
        return false;
    }
}
