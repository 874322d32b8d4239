package com.soldaza.carebook.settings;

import com.soldaza.carebook.CBConfiguration;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.framework.swing.layout.StackLayout;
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

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The CareBook settings of the logged in user: whether the reminder screen of the preventive
 * conservations is shown right after the login. The setting is stored as a book setting and read
 * by the controller at the next login.
 */
public class CBSettings extends AbstractContent {

    private static final Logger logger = LogManager.getLogger(CBSettings.class);

    private JCheckBox checkBoxShowReminderScreen;

    public CBSettings() {
        init();
    }

    @Override
    protected JPanel getContent() {
        JPanel wrapper = new JPanel(new BorderLayout());
        wrapper.add(BorderLayout.NORTH, ComponentHelper.wrapComponent(new XTitle(Loc.get("SETTINGS")), 0, 0, 10, 0));

        JPanel settings = new JPanel(new StackLayout());
        checkBoxShowReminderScreen = new JCheckBox(Loc.get("SHOW_REMINDER_SCREEN_AT_START"));
        checkBoxShowReminderScreen.setSelected(readShowReminderScreen());
        settings.add(checkBoxShowReminderScreen);
        wrapper.add(BorderLayout.CENTER, settings);

        ComponentHelper.colorAllChildren(wrapper, Colors.CONTENT_BACKGROUND);
        return wrapper;
    }

    /**
     * The stored value; false when it cannot be read because nobody is logged in.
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
        try {
            XBookConfiguration.setBookBoolean(CBConfiguration.SHOW_REMINDER_SCREEN_AT_START,
                    checkBoxShowReminderScreen.isSelected());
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
        SidebarPanel sidebar = new SidebarPanel();
        sidebar.addTitle(Loc.get("SETTINGS"));
        sidebar.addTextBlock(Loc.get("SIDEBAR_SETTINGS"));
        return sidebar;
    }

    @Override
    public boolean forceSidebar() {
        return false;
    }
}
