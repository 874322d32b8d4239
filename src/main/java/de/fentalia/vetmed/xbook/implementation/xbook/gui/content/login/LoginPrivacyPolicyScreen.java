/*
 * Shows a privacy policy whose text each subclass supplies through getPrivacyPolicyText, with a
 * back button that calls Content.setPreviousContent. The panel comes from the static
 * createPrivacyPolicyPanel. RegisterPrivacyPolicyScreen in the same package reuses that panel and
 * adds an accept checkbox to it.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.login;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTextBlock;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTitle;
import de.fentalia.vetmed.xbook.api.gui.content.AbstractContent;
import de.fentalia.vetmed.xbook.api.gui.content.ButtonPanel;
import de.fentalia.vetmed.xbook.api.gui.content.Content;
import de.fentalia.vetmed.xbook.api.gui.sidebar.SidebarPanel;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Images;
import de.fentalia.vetmed.xbook.api.helper.ComponentHelper;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows the privacy policy of the book from the login screen; the back button returns there.
 * Books supply the text.
 */
public abstract class LoginPrivacyPolicyScreen extends AbstractContent {

    public LoginPrivacyPolicyScreen() {
        init();
    }

    /**
     * The privacy policy shown on this screen.
     */
    protected abstract String getPrivacyPolicyText();

    @Override
    protected JPanel getContent() {
        return createPrivacyPolicyPanel(getPrivacyPolicyText());
    }

    /**
     * A panel with the privacy policy title and the scrollable policy text.
     */
    static JPanel createPrivacyPolicyPanel(String privacyPolicyText) {
        // Title goes NORTH and the scrolling text CENTER, which leaves SOUTH free; the
        // registration screen puts its checkbox there.
        JPanel wrapper = new JPanel(new BorderLayout());
        wrapper.add(BorderLayout.NORTH, ComponentHelper.wrapComponent(new XTitle(Loc.get("PRIVACY_POLICY")), 0, 0, 10, 0));
        XTextBlock text = new XTextBlock(privacyPolicyText);
        JScrollPane scrollPane = new JScrollPane(text);
        // Without the scroll pane border the text sits flush on the content background.
        scrollPane.setBorder(null);
        wrapper.add(BorderLayout.CENTER, scrollPane);
        // Called last so the colouring covers the title and the scroll pane added above.
        ComponentHelper.colorAllChildren(wrapper, Colors.CONTENT_BACKGROUND, true);
        return wrapper;
    }

    @Override
    public ButtonPanel getButtonBar() {
        ButtonPanel buttonPanel = new ButtonPanel();
        // The back action is not tied to the login screen: it returns to whatever content
        // setPreviousContent restores.
        buttonPanel.addImageButton(ButtonPanel.Position.NORTH_WEST, Images.BUTTONPANEL_BACK, Loc.get("BACK"),
                e -> Content.setPreviousContent());
        return buttonPanel;
    }

    @Override
    public SidebarPanel getSideBar() {
        return new SidebarPanel(Loc.get("PRIVACY_POLICY"), Loc.get("SIDEBAR_PRIVACY_POLICY"));
    }

    @Override
    public boolean forceSidebar() {
        return false;
    }
}
