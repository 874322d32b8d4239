/*
 * Builds the settings screen and saves it from the save button. The reminder check box is stored
 * as a book setting of the logged-in user, while the proxy switch, host and port go to the general
 * configuration. getContent creates the fields and fills them from the stored values, and
 * saveSettings writes them back, so saving relies on the fields that getContent assigns. When
 * nobody is logged in, the reminder box is disabled and unchecked, and saving then leaves that
 * setting untouched.
 */
package com.soldaza.carebook.settings;

import com.soldaza.carebook.CBConfiguration;

import de.fentalia.vetmed.xbook.api.Loc;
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
import de.fentalia.vetmed.xbook.implementation.XBookConfiguration;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The settings: whether the reminder screen of the preventive conservations is shown right after
 * the login (a book setting of the logged-in user, read by the controller at the next login), and
 * the proxy for the server connection (read when the program starts).
 */
public class CBSettings extends AbstractContent {

    private static final Logger logger = LogManager.getLogger(CBSettings.class);

    /**
     * Assigned in getContent; saveSettings reads all four.
     */
    private JCheckBox checkBoxShowReminderScreen;
    private JCheckBox checkBoxUseProxy;
    private XTextField textFieldProxyHost;
    private XTextField textFieldProxyPort;

    public CBSettings() {
        init();
    }

    @Override
    protected JPanel getContent() {
        JPanel wrapper = new JPanel(new BorderLayout());
        wrapper.add(BorderLayout.NORTH, ComponentHelper.wrapComponent(new XTitle(Loc.get("SETTINGS")), 0, 0, 10, 0));

        JPanel settings = new JPanel(new StackLayout());
        checkBoxShowReminderScreen = new JCheckBox(Loc.get("SHOW_REMINDER_SCREEN_AT_START"));
        // the reminder setting belongs to the logged-in user
        checkBoxShowReminderScreen.setEnabled(mainFrame.getController().isLoggedIn());
        // The && skips reading the book setting when the box is disabled, because that read needs
        // a logged-in user.
        checkBoxShowReminderScreen.setSelected(checkBoxShowReminderScreen.isEnabled() && readShowReminderScreen());
        settings.add(checkBoxShowReminderScreen);

        settings.add(ComponentHelper.wrapComponent(new XSubTitle(Loc.get("PROXY")), 16, 0, 4, 0));
        checkBoxUseProxy = new JCheckBox(Loc.get("USE_PROXY"));
        // When nothing is stored, the defaults are no proxy and an empty host and port.
        checkBoxUseProxy.setSelected(XBookConfiguration.configXBook.getBoolean(XBookConfiguration.USE_PROXY, false));
        settings.add(checkBoxUseProxy);
        textFieldProxyHost = new XTextField();
        textFieldProxyHost.setText(XBookConfiguration.configXBook.get(XBookConfiguration.PROXY_HOST, ""));
        settings.add(createLine(Loc.get("PROXY_HOST"), textFieldProxyHost));
        textFieldProxyPort = new XTextField();
        textFieldProxyPort.setText(XBookConfiguration.configXBook.get(XBookConfiguration.PROXY_PORT, ""));
        settings.add(createLine(Loc.get("PROXY_PORT"), textFieldProxyPort));
        wrapper.add(BorderLayout.CENTER, settings);

        ComponentHelper.colorAllChildren(wrapper, Colors.CONTENT_BACKGROUND);
        return wrapper;
    }

    /**
     * A label 120 pixels wide comes before a field 250 pixels wide, so the host and port fields
     * line up under each other.
     */
    private static JPanel createLine(String label, XTextField field) {
        JPanel line = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 2));
        JLabel jLabel = new JLabel(label);
        jLabel.setPreferredSize(new Dimension(120, 28));
        line.add(jLabel);
        field.setPreferredSize(new Dimension(250, 28));
        line.add(field);
        return line;
    }

    /**
     * If the user is no longer logged in, this gives false instead of failing, which leaves the
     * box unchecked.
     */
    private boolean readShowReminderScreen() {
        try {
            return XBookConfiguration.getBookBoolean(CBConfiguration.SHOW_REMINDER_SCREEN_AT_START);
        } catch (NotLoggedInException e) {
            logger.error(e);
            return false;
        }
    }

    private void saveSettings() {
        // The proxy values are set first and outside the try, so they stay set even if the
        // reminder setting fails for lack of a login. Host and port are trimmed, so " proxy " is
        // stored as "proxy".
        XBookConfiguration.configXBook.set(XBookConfiguration.USE_PROXY, String.valueOf(checkBoxUseProxy.isSelected()));
        XBookConfiguration.configXBook.set(XBookConfiguration.PROXY_HOST, textFieldProxyHost.getText().trim());
        XBookConfiguration.configXBook.set(XBookConfiguration.PROXY_PORT, textFieldProxyPort.getText().trim());
        try {
            // Written only when a user was logged in as the screen was built; otherwise the stored
            // value stays as it was.
            if (checkBoxShowReminderScreen.isEnabled()) {
                XBookConfiguration.setBookBoolean(CBConfiguration.SHOW_REMINDER_SCREEN_AT_START,
                        checkBoxShowReminderScreen.isSelected());
            }
            // This shows only if nothing was thrown; a missing login shows an error instead.
            Footer.displayConfirmation(Loc.get("SETTINGS_SAVED"));
        } catch (NotLoggedInException e) {
            logger.error(e);
            Footer.displayError(Loc.get("NOT_LOGGED_IN"));
        }
    }

    @Override
    public ButtonPanel getButtonBar() {
        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.addImageButton(ButtonPanel.Position.NORTH_EAST, Images.BUTTONPANEL_SAVE, Loc.get("SAVE"), 1.7,
                e -> saveSettings());
        return buttonPanel;
    }

    @Override
    public SidebarPanel getSideBar() {
        return new SidebarPanel(Loc.get("SETTINGS"), Loc.get("SIDEBAR_SETTINGS"));
    }

    @Override
    public boolean forceSidebar() {
        return false;
    }
}
